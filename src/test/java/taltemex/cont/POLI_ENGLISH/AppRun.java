package taltemex.cont.POLI_ENGLISH;

import static org.robolectric.Shadows.shadowOf;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.cocos2d.nodes.CCDirector;
import org.cocos2d.nodes.CCNode;
import org.cocos2d.types.CGPoint;
import org.cocos2d.types.CGSize;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;

import IU.Interface.BundleButtonInfo;
import IU.Layer.SingleScene;
import LORLEVIO.Manager.BmaManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

/** Starts the container as the launcher does and drives it: looper time, taps on the cocos2d screen. */
public abstract class AppRun {
	protected ActivityController<ContainerActivity> controller;
	protected ContainerActivity app;

	@Before
	public void clearStatics() throws Exception {
		// Every MediaPlayer source reports a 1000 ms duration and no preparation delay, so
		// playback needs no real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// the terms were agreed to on an earlier start; the fixed http:// URLs go to a closed port on this machine
		RuntimeEnvironment.getApplication().getSharedPreferences("agreementcomplete", 0).edit().putBoolean("agreementcomplete", true).commit();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", "1");
		// These statics outlive an Activity, so they are reset before every start. BundleListTest
		// calls this again between two starts.
		BmaManager.CONTAINER_LOAD_TYPE = BmaManager.LOADTY_KEY_MAIN;
		BmaManager.CONTANTS_SHOW_COUNT = 0;
		IU.Util.Setting.IS_STARTVIEW = false;
		// Nulls each singleton so the next start builds fresh ones. A renamed field fails the test
		// instead of silently leaving old state behind.
		for (String[] f : new String[][] { { "LORLEVIO.Manager.BmaManager", "frame" }, { "LORLEVIO.Manager.BmaManager", "singleton" },
				{ "org.cocos2d.nodes.CCDirector", "theApp" }, { "IU.Util.Setting", "instance" }, { "LORLEVIO.Util.BmaPageOption", "singleton" },
				{ "IU.Purchase.PurchaseAdapter", "purchaseAdapter" }, { "billing.db.DbAdapter", "dbAdapter" },
				{ "LORLEVIO.Util.SoundManager", "soundManager" }, { "IU.agreement.Agreementlayer", "_agreementlayer" } }) {
			try {
				Field field = Class.forName(f[0]).getDeclaredField(f[1]);
				field.setAccessible(true);
				field.set(null, null);
			} catch (NoSuchFieldException e) {
				throw new AssertionError(f[0] + "." + f[1]);
			}
		}
	}

	@After
	public void endDirector() {
		// Ends the shared director so its scenes do not carry into the next test.
		CCDirector.sharedDirector().end();
		System.clearProperty("http.proxyHost");
		System.clearProperty("http.proxyPort");
	}

	/** onCreate to the main screen: the data set-up 2 s later, then the start view. */
	protected ContainerActivity start() {
		controller = Robolectric.buildActivity(ContainerActivity.class).setup();
		app = controller.get();
		// The main screen counts as ready when the app has started, a SingleScene is running and
		// the splash has been released.
		waitFor(() -> app.is_AppStart && running(SingleScene.class).size() > 0
				&& LORLEVIO.Util.BmaPageOption.getinstance().shareSplash == null, 30);
		return app;
	}

	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** Lets looper time run (and worker threads finish) until the condition holds. */
	protected void waitFor(BooleanSupplier condition, int seconds) {
		// The deadline is wall-clock time. Each pass advances the looper 100 ms and sleeps 10 ms,
		// so worker threads get to post their results.
		long end = System.currentTimeMillis() + seconds * 1000L;
		while (!condition.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				throw new AssertionError("timed out");
			idle(100);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The running scene's nodes of that class, depth first. */
	@SuppressWarnings("unchecked")
	protected <T> List<T> running(Class<T> type) {
		List<T> found = new ArrayList<>();
		collect(CCDirector.sharedDirector().getRunningScene(), type, found);
		return found;
	}

	@SuppressWarnings("unchecked")
	private <T> void collect(CCNode node, Class<T> type, List<T> found) {
		if (node == null)
			return;
		if (type.isInstance(node))
			found.add((T) node);
		if (node.getChildren() != null)
			for (CCNode child : new ArrayList<CCNode>(node.getChildren()))
				collect(child, type, found);
	}

	/** The content button of that bundle on the running page. */
	protected BundleButtonInfo button(int id) {
		for (BundleButtonInfo b : running(BundleButtonInfo.class))
			if (b.getCurrent_DB_ID() == id)
				return b;
		throw new AssertionError("no bundle " + id);
	}

	/** A field the class declares, read from the object whatever its access. */
	@SuppressWarnings("unchecked")
	protected static <T> T field(Class<?> c, Object o, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return (T) f.get(o);
	}

	/** Taps that page's tab and waits for its page. */
	protected void tapTab(int page) {
		// Taps every tab item carrying that tag. If none matches, the waitFor below times out
		// after 10 s.
		for (CCNode n : running(SingleScene.class).get(0).m_Taplayer.menu.getChildren())
			if (n.getTag() == page)
				tap(n);
		waitFor(() -> BmaManager.currentPageIndex == page, 10);
	}

	/** What the screen holds: the frame's views, then the running scene's nodes as a tree. */
	protected String screen() {
		StringBuilder out = new StringBuilder("frame:");
		for (int i = 0; i < BmaManager.frame.getChildCount(); i++)
			out.append(' ').append(BmaManager.frame.getChildAt(i).getClass().getName());
		out.append("\nscene:\n");
		tree(CCDirector.sharedDirector().getRunningScene(), "  ", out);
		return out.toString();
	}

	private void tree(CCNode node, String indent, StringBuilder out) {
		out.append(indent).append(node.getClass().getName()).append(node.getVisible() ? "" : " (hidden)").append(" at ")
				.append((int) node.getPosition().x).append(',').append((int) node.getPosition().y).append('\n');
		if (node.getChildren() != null)
			for (CCNode child : node.getChildren())
				tree(child, indent + "  ", out);
	}

	/** Taps the middle of the node, as a finger on the screen. */
	protected void tap(CCNode node) {
		press(node, 50);
	}

	/** Holds a finger on the middle of the node for that long. */
	protected void press(CCNode node, long ms) {
		CGSize size = node.getContentSize();
		CGPoint p = node.convertToWorldSpace(size.width / 2, size.height / 2);
		BmaManager view = BmaManager.getInstance();
		CGSize win = CCDirector.sharedDirector().winSize();
		// cocos2d's origin is bottom-left and the view's is top-left, so y is flipped, then both
		// axes are scaled to view pixels. With a win height of 480 and a view height of 960, point
		// y 100 gives 760.
		float x = p.x * view.getWidth() / win.width, y = (win.height - p.y) * view.getHeight() / win.height;
		long t = SystemClock.uptimeMillis();
		// Down and up share the down time t. The up is stamped ms later to match the hold.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		idle(ms);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x, y, 0));
		// The extra 100 ms lets handlers posted by the release run.
		idle(100);
	}
}
