package Bluepin.lib;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * 암호화된 동영상 파일: 32바이트 머리말 ("kyc " 또는 "bwk " + 원본 길이 16자리 hex, 공백, '\n')
 * 뒤에 원본 MP4 전체를 AES/CTR 로 암호화 (키: 엔진의 키 문자열, 카운터 시작값: 엔진의 iv).
 * mode 0 "kyc" = 앱 키 (getAESKey, 기기에 받아둔 콘텐츠), mode 1 "bwk" = 동영상 키 (getMovieKey, 스트리밍 중 저장).
 */
public class encrypt {
	public static final int HEADER = 32;
	public static final int MODE_CONTENTS = 0;
	public static final int MODE_STREAM = 1;
	private static final String[] MAGIC = { "kyc", "bwk" };

	/** dir+src 가 평문 MP4 (첫 줄에 ftyp) 이면 암호화해서 dir+des 로 저장한다. 이미 암호화된 파일은 그대로 둔다. */
	public static void movie(String dir, String src, String des, int mode) {
		File in = new File(dir, src), out = new File(dir, des), tmp = new File(dir, des + ".enc");
		try {
			RandomAccessFile raf = new RandomAccessFile(in, "r");
			String firstline = raf.readLine();
			raf.close();
			// An empty file or one whose first line lacks "ftyp" (e.g. already encrypted) is left
			// as it is.
			if (firstline == null || !firstline.contains("ftyp"))
				return;
			Cipher cipher = cipher(Cipher.ENCRYPT_MODE, key(mode), NativeMethod.getaesiv().getBytes(), 0);
			InputStream is = new FileInputStream(in);
			OutputStream os = null;
			try {
				os = new FileOutputStream(tmp);
				// The header records the plain file's length.
				os.write(header(mode, in.length()));
				byte[] buff = new byte[AES.BUFFER_SIZE];
				int byread;
				while ((byread = is.read(buff)) != -1)
					os.write(cipher.update(buff, 0, byread));
			} finally {
				is.close();
				if (os != null)
					os.close();
			}
			// The output is written to des + ".enc" and renamed only when complete, so des never
			// holds a partial file; any failure deletes the temp file.
			if (!tmp.renameTo(out))
				throw new IOException("rename " + tmp);
		} catch (Exception e) {
			tmp.delete();
			Log.e("encrypt", "movie " + in + " : " + e);
		}
	}

	public static String key(int mode) {
		return mode == MODE_CONTENTS ? NativeMethod.getAESKey() : NativeMethod.getMovieKey();
	}

	public static byte[] header(int mode, long length) {
		// e.g. mode 0 and length 1000 give "kyc 00000000000003e8", padded with spaces to 31
		// characters and then '\n', 32 bytes in all; a mode other than 0 or 1 throws.
		StringBuilder sb = new StringBuilder(MAGIC[mode]).append(' ').append(String.format("%016x", length));
		while (sb.length() < HEADER - 1)
			sb.append(' ');
		return sb.append('\n').toString().getBytes();
	}

	/** 머리말의 원본 길이. 암호화된 동영상이 아니면 -1 */
	public static long length(RandomAccessFile file) throws IOException {
		byte[] h = new byte[HEADER];
		// Reads from offset 0 and leaves the file pointer at 32.
		if (file.length() < HEADER)
			return -1;
		file.seek(0);
		file.readFully(h);
		String s = new String(h, "ISO-8859-1");
		// Either magic word is accepted; the mode is not checked.
		if (h[HEADER - 1] != '\n' || !(s.startsWith(MAGIC[0] + " ") || s.startsWith(MAGIC[1] + " ")))
			return -1;
		try {
			// Characters 4 to 19 are the 16 hex digits after the magic word and its space.
			return Long.parseLong(s.substring(4, 20), 16);
		} catch (NumberFormatException e) {
			return -1;
		}
	}

	/** 원본의 pos 바이트 위치부터 암/복호화하는 AES/CTR */
	public static Cipher cipher(int opmode, String key, byte[] iv, long pos) throws Exception {
		byte[] counter = iv.clone();
		// The counter is the iv plus pos/16, added as a big-endian number; e.g. pos 40 gives the
		// iv plus 2.
		long block = pos / 16;
		for (int i = counter.length - 1, carry = 0; i >= 0; i--) {
			int sum = (counter[i] & 0xff) + (int) (block & 0xff) + carry;
			counter[i] = (byte) sum;
			carry = sum >> 8;
			block >>>= 8;
		}
		Cipher cipher = Cipher.getInstance("AES/CTR/NoPadding");
		// The key string's bytes are the key, so it must be 16, 24 or 32 bytes long.
		cipher.init(opmode, new SecretKeySpec(key.getBytes(), "AES"), new IvParameterSpec(counter));
		// Discards pos % 16 keystream bytes to reach pos inside its block, e.g. 8 for pos 40.
		cipher.update(new byte[(int) (pos % 16)]);
		return cipher;
	}
}
