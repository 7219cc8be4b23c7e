// Stand-in for the content server and popup service: serves a folder over HTTP on this machine.
// Also answers proxy-form requests ("GET http://host/path"), so http.proxyHost/Port can carry fixed URLs here.
package poli.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.nio.file.Files;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class StandInServer {
	private HttpServer server;
	private ExecutorService pool;

	/** Serves root on the loopback port (0: a free one); returns the port. */
	public int start(File root, int port) throws IOException {
		final File base = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", ex -> serve(base, ex));
		server.setExecutor(pool = Executors.newCachedThreadPool());
		server.start();
		return server.getAddress().getPort();
	}

	public void stop() {
		if (server != null) server.stop(0);
		if (pool != null) pool.shutdownNow();
		server = null;
	}

	private static void serve(File base, HttpExchange ex) throws IOException {
		try (ex) {
			// getPath() is the path part for both "/p" and proxy-form "http://host/p"
			File f = new File(base, ex.getRequestURI().getPath()).getCanonicalFile();
			boolean ok = f.isFile() && f.getPath().startsWith(base.getPath() + File.separator);
			if (!ok || !"GET".equals(ex.getRequestMethod())) {
				ex.sendResponseHeaders(ok ? 405 : 404, -1);
				return;
			}
			String type = URLConnection.guessContentTypeFromName(f.getName());
			ex.getResponseHeaders().set("Content-Type", type != null ? type : "application/octet-stream");
			ex.sendResponseHeaders(200, f.length());	// sets Content-Length
			try (OutputStream out = ex.getResponseBody()) {
				Files.copy(f.toPath(), out);
			}
		}
	}

	public static void main(String[] args) throws IOException {
		int port = new StandInServer().start(new File(args.length > 0 ? args[0] : "."), args.length > 1 ? Integer.parseInt(args[1]) : 8080);
		System.out.println("serving on http://127.0.0.1:" + port + "/");
	}
}
