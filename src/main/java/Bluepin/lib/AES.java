/*
 * Provides AES/CBC encryption and decryption for byte streams, whole files or directory trees, and
 * Base64 strings, plus small helpers for date text, stream-to-string reading and a RAM-based scale
 * factor. Each instance only stores key, movie-key and IV strings; the static crypto helpers all
 * read the key and IV from the instance returned by NDKActivity.BSC_Activity.getBluepinKey(), so
 * setBluepinKey and setiv must be called on that instance before any of them run. Most helpers ask
 * the "BC" provider for the cipher, and each builds a fresh Cipher per call, so no cipher state is
 * shared between calls.
 */
package Bluepin.lib;

import android.util.Base64;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.ref.WeakReference;
import java.sql.Date;
import java.text.SimpleDateFormat;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AES {
    /**
     * Its default-charset bytes become the CBC IV, which AES requires to be exactly 16 bytes, or
     * cipher init throws.
     */
    private String m_iv ="";
    /**
     * Its bytes are the AES key, so they must be 16, 24 or 32 bytes long.
     */
    private String m_bluepinAESKey ="";
    private String m_bluepinMovieAESkey ="";

    public void setBluepinKey(String key)
    {
        m_bluepinAESKey = key;
    }

    public void setMovieKey(String key)
    {
        m_bluepinMovieAESkey = key;
    }

    public String getMovieKey()
    {
        return m_bluepinMovieAESkey;
    }

    public String getBluepinKey()
    {
        return m_bluepinAESKey;
    }


    public void setiv(String ndkiv)
    {
        m_iv = ndkiv;
    }

    public byte[] getiv()
    {
        // Uses the platform default charset and returns a new array on every call.
        return m_iv.getBytes();
    }

    /**
     * Chunk size of 5120 bytes for streaming reads.
     */
    public static final int BUFFER_SIZE = 1024 * 5;


    /**
     * Decrypts the whole stream into memory and returns a ByteArrayInputStream over the plaintext,
     * or null on any failure such as a wrong key, bad padding or a read error; the caller still
     * owns and must close the input stream.
     */
    public static InputStream inputsreamcrypt(InputStream file) {
        ByteArrayOutputStream byteArray = null;
        try {
            String aeskey = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
            SecretKey secret = new SecretKeySpec(aeskey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv());
            // PKCS7 padding is stripped by doFinal, so the ciphertext length must be a multiple of
            // 16.
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secret, ivspec);
            byte[] buff = new byte[BUFFER_SIZE];
            try {
                byteArray = new ByteArrayOutputStream();
                int byteread;
                while ((byteread = file.read(buff)) != -1) {
                    // In decrypt mode with padding the cipher holds back the last block until
                    // doFinal, so update may output less than it was given.
                    byteArray.write(cipher.update(buff, 0, byteread));
                }
                byteArray.write(cipher.doFinal());
            } finally {
                if (byteArray != null) {
                    try {
                        // Closing a ByteArrayOutputStream has no effect, so toByteArray below
                        // still works after this.
                        byteArray.close();
                    } catch (java.io.IOException e) {
                        // tmp ignore
                    }
                }
            }
        } catch (Exception e) {
            System.out.println("NAME" + e);
            return null;
        }
        return new ByteArrayInputStream(byteArray.toByteArray());
    }

    /**
     * Uses no padding, so the input must be a multiple of 16 bytes and the result is the same
     * length, with any padding bytes left in; failures are thrown, not turned into null.
     */
    public static byte[] decrypt(byte[] encrypted) throws Exception {

        SecretKeySpec skeySpec = new SecretKeySpec(NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey().getBytes(), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");

        IvParameterSpec ivspec =new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv());

        cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivspec);
        return cipher.doFinal(encrypted);
    }

    /**
     * Encrypts one file, or every file under a directory, writing each result beside its source.
     * The output name comes from the last path segment with its leading slash: for /a/b/photo.jpg
     * with src ".jpg" and des ".enc", "/photo.jpg" becomes "/photo.enc" and the output is
     * /a/b/photo.enc. Returns false at the first failure, leaving files already written in place.
     */
    public static boolean encryptFile(File file, String src,String des,boolean isdelete)
    {
        File[] subfile = null;
        if (file.exists() && file.isDirectory()) {
            subfile = file.listFiles();
        }

        // A path that is neither a directory nor a file leaves subfile null, so the loop throws
        // and the catch returns false; an empty directory returns true with nothing written.
        if(file.isFile() && subfile == null)
        {
            subfile = new File[1];
            subfile[0] = file;
        }

        FileWriteRead.Log("i","!!!!!!!","!!!!!!!! PHOTO SAVE1 : "+src);
        FileWriteRead.Log("i","!!!!!!!","!!!!!!!! PHOTO SAVE2 : "+des);
        try {
            String aeskey = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
            SecretKey secret = new SecretKeySpec(aeskey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            // One cipher serves every file at this level, because doFinal resets it to its freshly
            // initialised state with the same IV; recursive calls build their own.
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivspec);

            for(File sub : subfile)
            {
                if (sub.isDirectory()) {
                    // Recursion always passes false for isdelete, so sources inside subdirectories
                    // are kept.
                    if (!encryptFile(sub, src,des,false))
                        return false;
                }else if(sub.isFile()) {
                    int lastslash = sub.getAbsolutePath().lastIndexOf("/");
                    String filepath = sub.getAbsolutePath().substring(lastslash,sub.getAbsolutePath().length());
                    filepath = filepath.replace(src,des);
                    FileWriteRead.Log("i","!!!!!!!","!!!!!!!! PHOTO SAVE2-1 : "+filepath);
                    String parentpath = sub.getParent();

                    String path = parentpath+filepath;
                    FileWriteRead.Log("i", "!!!!!!!", "!!!!!!!! PHOTO SAVE3 : " + path);
                    FileWriteRead.Log("i","!!!!!!!","!!!!!!!! PHOTO SAVE4 : "+parentpath);

                    InputStream input = new BufferedInputStream(new FileInputStream(sub));
                    File d = new File(parentpath);
                    d.mkdirs();
                    byte[] buff = new byte[BUFFER_SIZE];
                    FileOutputStream fileOut = new FileOutputStream(new File(path));
                    try {
                        int byread;
                        while ((byread = input.read(buff)) != -1) {
                            fileOut.write(cipher.update(buff, 0, byread));
                        }
                        fileOut.write(cipher.doFinal());
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                        if (fileOut != null) {
                            fileOut.flush();
                            fileOut.close();
                        }
                    }
                    // The source is deleted only after its output is flushed and closed; the
                    // delete result is not checked.
                    if(isdelete)
                        sub.delete();
                }
            }

        } catch (Exception e) {
            Log.d("!", "encryptFile e : " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * Returns the ciphertext as Base64 with no line breaks, or null on any failure; for example a
     * 5-byte string pads to one 16-byte block and encodes to 24 characters.
     */
    public static String encryptString(String str) {

        String encryptedString = null;

        try {
            String aeskey = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
            SecretKey secret = new SecretKeySpec(aeskey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivspec);
            byte[] temp = cipher.doFinal(str.getBytes());
            encryptedString = Base64.encodeToString(temp,Base64.NO_WRAP);
        } catch (Exception e) {
        }
        return encryptedString;
    }

    public static String decryptString(String str) {
        String returnValue = null;
        try {
            byte[] txtByte = Base64.decode(str,Base64.NO_WRAP);
            String aeskey = NDKActivity.BSC_Activity.getBluepinKey().getBluepinKey();
            SecretKey secret = new SecretKeySpec(aeskey.getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(NDKActivity.BSC_Activity.getBluepinKey().getiv());
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secret, ivspec);
            byte[] temp = cipher.doFinal(txtByte);
            // Decodes with the platform default charset, matching getBytes in encryptString.
            returnValue = new String(temp, 0, temp.length);
        } catch (Exception e) {
            // Input that cannot be decrypted is returned unchanged
            returnValue = str;
        }
        return returnValue;
    }


    /**
     * Formats epoch milliseconds in the device's default time zone, using a new formatter on each
     * call.
     */
    public static String parseDate(long date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Date dd = new Date(date);

        return sdf.format(dd);
    }


    /**
     * Reads the whole stream as default-charset text and closes it even when reading fails.
     */
    public static String writeF(InputStream is) throws IOException {
        Writer writer = new StringWriter();

        char[] buffer = new char[1024];
        try {
            Reader reader = new BufferedReader(
                    new InputStreamReader(is));
            int n;
            while ((n = reader.read(buffer)) != -1) {
                writer.write(buffer, 0, n);
            }
        } finally {
            is.close();
        }
        return writer.toString();
    }

    // Scale factor from total RAM in /proc/meminfo, cached after the first nonzero result
    public static int getRambyRate() {
        // Zero means not yet computed, so a result that rounds to zero is recomputed on each call.
        if(rambyrate != 0)
            return rambyrate;

        int tm = 1000;
        try {
            RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
            // Takes the first line of /proc/meminfo, e.g. "MemTotal:  3903848 kB", cuts at " kB"
            // and keeps the last space-separated token, "3903848".
            String trm = reader.readLine().split(" kB")[0];
            String[] trf = trm.split(" ");

            tm = Integer.parseInt(trf[trf.length-1]);
            // Integer division gives megabytes: 3903848 / 1024 = 3812.
            tm = Math.round(tm / 1024);
            Log.i("!", "< readTotalRam() >" + tm);
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        // 3812 / 80.3 ≈ 47.47, which rounds to 47; if reading fails, tm stays 1000 and the result
        // is 12.
        rambyrate  = Math.round(tm / 80.3f);
        return rambyrate;
    }


    static private int rambyrate = 0;

}
