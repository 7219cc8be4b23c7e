/*
 * Decrypts streams and files with AES in CBC mode with PKCS7 padding from the "BC" provider,
 * encrypts a whole directory tree into a mirrored tree, and adds small helpers for date text,
 * stream-to-string reading and RAM-based buffer sizing. Every cipher here uses the same static
 * 16-byte iv. The streaming methods read chunks, pass each to cipher.update and end with doFinal.
 * FileSave chooses between cipher decryption and a first-chunk masking copy, and calls
 * FileWriteRead.pauseTime_start, which the chosen helper pairs with pauseTime_stop. BUFFER_SIZE is
 * set once at class load from getRambyRate.
 */
package LORLEVIO.Util;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES2 {

	 /**
	  * Scales with device RAM: with 4000 MB, getRambyRate gives round(4000/80.3)=50, so chunks are
	  * 51200 bytes; if /proc/meminfo can't be read the fallback 1000 gives 12, so 12288 bytes.
	  */
	 public static final int BUFFER_SIZE = 1024*getRambyRate();
	 /**
	  * AES in CBC needs a 16-byte IV; data only decrypts here if it was encrypted with this same
	  * IV.
	  */
	 static byte[] iv = {'I','v','a','n',' ','M','e','d','v','e','d','e','v','d','e','v'};
	 private static int rambyrate = 0;
	 
    /**
     * Decrypts the whole stream into memory and returns it as a new stream; the key's bytes must
     * be 16, 24 or 32 long for AES, and any failure prints the exception and returns null. The
     * input stream is left open for the caller to close.
     */
    public static InputStream inputsreamcrypt(InputStream is ,String key) {
        ByteArrayOutputStream output = null;
        try {
            SecretKey skeySpec = new SecretKeySpec(key.getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            // Throws when the "BC" provider is not installed, which ends in the null return.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING" ,"BC");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            byte[] buff = new byte[BUFFER_SIZE];
            try {
                 output = new ByteArrayOutputStream();
                while (true) {
                    int byread = is.read(buff);
                    if (byread == -1) {
                        break;
                    }
                    // In decryption the cipher holds back the last block until doFinal, so it can
                    // strip the padding.
                    output.write ( cipher.update(buff, 0, byread) );
                }
                // doFinal throws if the total length is not a multiple of 16 or the padding is
                // invalid, which also yields null.
                output.write ( cipher.doFinal());
            } finally {
                if(output != null)
                    try {
                        output.close();
                    }catch (IOException ignore){
                    }
            }
        } catch(Exception e) {
        	System.out.println("NAME" + e);
        	return null;
        }
        // Closing a ByteArrayOutputStream has no effect, so its bytes are still readable here.
        return new ByteArrayInputStream(output.toByteArray());
    }

    /**
     * Writes the result to a new file in the BMA folder, named by elapsedRealtime plus ".BMA", and
     * returns that path even when the helper caught an error, since both helpers swallow
     * exceptions. Example: "intro.mp4" takes the masking copy, "page.png" the AES decryption.
     */
    public static String FileSave(String path) {
        FileWriteRead.pauseTime_start();
        File d = new File(FileWriteRead.getExternalStorageDirectory() + "/BMA");
        d.mkdirs();
        File uri = new File(d, SystemClock.elapsedRealtime() + ".BMA");
            // True for any path without ".mp4" anywhere in it.
            boolean VideoCall = path.contains(".mp4")?false:true;

            if(VideoCall){
                InputStream in = FileWriteRead.read( path);
                FileSaveDecrypt(d, uri, in ,false);
            }
            else{
                InputStream in = FileWriteRead.read( path);
                Log.d("AES", "FileSave Decrypt Thread Start !");
                FileSaveXOR(d, uri, in ,true);
            }
        return uri.getAbsolutePath();
    }

    /**
     * Masks the array in place, repeating the key cyclically: with a 4-byte key, byte 5 uses
     * key[1]; the same array is returned.
     */
    private static byte[] XOR(byte []in, byte []key){
        int key_length = key.length;
        for(int i = 0; i < in.length; i++){
            in[i] ^= key[i % key_length];
        }
        return in;
    }

    /**
     * Copies the stream to the file, masking only the bytes of the first read; count tells the
     * first chunk from later ones. Both streams are closed on every path.
     */
    private static void FileSaveXOR(File dir, File file, InputStream in,final boolean mode) {
        try {
            OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
            // The masked part is whatever the first read returned, which can be fewer than 5120
            // bytes; only those byread bytes are written.
            byte[] buff = new byte[5120];

            try {
                int byread;
                int count = 0;
                while (true) {
                    byread = in.read(buff);
                    if (byread == -1) {
                        break;
                    }
                    // only the first block is XOR-masked
                    if(count ==0)
                        output.write(XOR(buff, "".getBytes()), 0, byread);
                    else
                        output.write(buff, 0, byread);
                    count++;
                }
            } finally {
                if(output != null){
                    try {
                        output.close();
                    }catch (IOException ignore){
                    }
                }
                if(in!= null){
                    try {
                        in.close();
                    }catch (IOException ignore){
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Runs after success and failure alike, since all exceptions are caught above.
        FileWriteRead.pauseTime_stop();
    }

    /**
     * Same chunked decryption as inputsreamcrypt, but streamed straight to the file instead of
     * memory, and it closes the input.
     */
    private static void FileSaveDecrypt(File dir, File file, InputStream in,boolean mode) {
        try {
            SecretKey skeySpec = new SecretKeySpec("".getBytes(), "AES");
            IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING" ,"BC");
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivParameterSpec);
            OutputStream output = new BufferedOutputStream(new FileOutputStream(file));
            byte[] buff = new byte[BUFFER_SIZE];

            try {
                int byread;
                while (true) {
                    byread = in.read(buff);
                    if (byread == -1) {
                        break;
                    }

                    output.write (cipher.update(buff, 0, byread));
                }
                // If padding checks fail here, the chunks already written stay in the file and the
                // exception is only printed.
                output.write(cipher.doFinal());
            } finally {
                if(output != null){
                    try {
                        output.close();
                    }catch (IOException ignore){
                    }
                }
                if(in!= null){
                    try {
                        in.close();
                    }catch (IOException ignore){
                    }
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        FileWriteRead.pauseTime_stop();
    }

    /**
     * Recursively encrypts every regular file under file, writing each to the same path with
     * "Normal" replaced by "Encrypt", and returns false at the first failure. One Cipher serves
     * every file: doFinal resets it to its initial state, so each file starts again with the same
     * key and IV.
     */
    public static boolean encryptFile( File file){
    	// Returns null when file is not a listable directory; the loop then throws, which is
    	// caught and gives false.
    	File[] subfile = file.listFiles();
	InputStream input;
	FileOutputStream byteArray  = null;
	try {	
		SecretKey skeySpec = new SecretKeySpec("".getBytes(), "AES");
		IvParameterSpec ivParameterSpec = new IvParameterSpec(iv);
		Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING" ,"BC");
		cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivParameterSpec);
		for(File sub : subfile) {
			if(sub.isDirectory()){
				if(!encryptFile(sub))
					return false;
			} else if(sub.isFile()){
				// replace changes every "Normal" in the path: "/x/Normal/a.png" becomes
				// "/x/Encrypt/a.png".
				String path = sub.getAbsolutePath().replace("Normal", "Encrypt");
				String parentpath = sub.getParent().replace("Normal", "Encrypt");
                input = new BufferedInputStream(new FileInputStream(sub));
                // The mirrored folder must exist before the FileOutputStream below can create the
                // file.
                new File(parentpath).mkdirs();
                byte[] buff = new byte[BUFFER_SIZE];
                byteArray = new FileOutputStream(new File(path));
                try {
                    int byread;
                    while (true) {
                        byread = input.read(buff);
                        if (byread == -1) {
                            break;
                        }
                        byteArray.write ( cipher.update(buff, 0, byread) );
                    }
                    byteArray.write ( cipher.doFinal() );
                }finally {
                    if(input!= null){
                        input.close();
                    }
                    if(byteArray != null){
                        byteArray.flush();
                        byteArray.close();
                    }
                }
			}
		}	
	} catch (Exception e){Log.d("!", "encryptFile e : " + e.getMessage()); return false;}
	return true;
	}

    /**
     * Formats epoch milliseconds in the default time zone; 0 gives "1970-01-01 00:00:00" when that
     * zone is UTC.
     */
    public static String parseDate(final long time){

        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return timeFormat.format(new Date(time));
    }

     
    /**
     * Reads the whole stream as text in the platform default charset and closes the stream even on
     * failure; the local BUFFER_SIZE hides the class field.
     */
    public static String writeF(InputStream date) throws IOException {
        final int  BUFFER_SIZE = 1024;
        int n = 0;
        Writer writer = new StringWriter();
        char[] buffer = new char[BUFFER_SIZE];
        try {
            Reader reader = new BufferedReader(new InputStreamReader(date));
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        }finally {
            date.close();
        }
        return writer.toString();
    }
    
    /**
     * Derives a buffer multiplier from total RAM and keeps it in rambyrate so later calls skip the
     * file read.
     */
    public static int getRambyRate() {
		int readTotalRam = 1000;
		if (rambyrate != 0) {
			readTotalRam = rambyrate;
		} else {
			try {
				RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
				String load = reader.readLine();
				// For "MemTotal:  3868000 kB", cutting at " kB" and splitting on spaces leaves
				// "3868000" as the last token.
				String[] totrm = load.split(" kB")[0].split(" ");
				readTotalRam = Integer.parseInt(totrm[totrm.length - 1]);
				// kB to MB
				readTotalRam = Math.round(readTotalRam / 1024);

				Log.i("!", "< readTotalRam() >" + readTotalRam);
			} catch (Exception ex) {
                ex.printStackTrace();
            }
			
	    	readTotalRam = Math.round(readTotalRam/80.3f);
	    	rambyrate = readTotalRam;
		}
		return readTotalRam;
	}
}
