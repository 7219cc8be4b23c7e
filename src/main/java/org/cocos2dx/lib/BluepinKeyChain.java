/*
 * Stores string key/value pairs as an AES-encrypted XML file on external storage. SetValue loads
 * any existing file through LoadXMLinMap, adds or replaces one pair, writes the whole map as plain
 * XML to temp.xml, then encryptFile encrypts temp.xml into BluepinData.xml and deletes the plain
 * copy. getValue runs the same load path and reads one key. LoadXMLinMap decrypts through
 * decodeAES. Both cipher paths build their key from the bytes of encrypt.getAESKey() and use the
 * same all-zero 16-byte IV, so a file can only be read with the key it was written with.
 */
package org.cocos2dx.lib;

import android.os.Environment;
import android.util.Log;
import android.util.Xml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

public class BluepinKeyChain {
    public static final String BLUEPINDATA_FILE = "BluepinData.xml";
    static {

        // Runs once at class initialization, before any method can reach the native getAESKey; if
        // the library cannot be found, the class fails to initialize.
        System.loadLibrary("encrypt");

    }
    /**
     * Resolved once, at class load, from the external storage root; both the data file and the
     * temporary plain file live in this folder.
     */
    public static final String BLUEPINDATA_FOLDER = Environment.getExternalStorageDirectory() + "/data/buepin";
    /**
     * Returns "" if the file is absent, if loading fails, or if the key is not stored, so callers
     * cannot tell a missing key from a stored empty string. Each call decrypts and parses the
     * whole file again.
     */
    public String getValue(String Key){

        String Value = "";
        HashMap<String, String> XmlMap = new HashMap<String, String>();
        File xmlfile = new File(BLUEPINDATA_FOLDER+"/"+BLUEPINDATA_FILE);


        if(!xmlfile.exists()){
            return Value;
        }
        boolean isSuc = LoadXMLinMap(XmlMap, BLUEPINDATA_FOLDER+"/"+BLUEPINDATA_FILE);
        if(!isSuc) return  Value;
        Value = XmlMap.get(Key);
        if(Value == null) Value = "";

        return Value;

    }

    /**
     * Encrypts one file, or each file found recursively under a directory, to the path made by
     * replacing src with des in its absolute path. Recursive calls pass false, so only files
     * directly under the top-level argument are deleted. Any exception stops the walk and is only
     * logged.
     */
    public void encryptFile(File file,String src,String des,boolean isdelete) {

        byte[] iv = {0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

        File[] subfile = file.listFiles();
        // listFiles returns null for a plain file, so a single file is wrapped in a one-element
        // array. A path that is neither a file nor a directory leaves subfile null, and the
        // NullPointerException at subfile.length is caught below.
        if (file.isFile() && subfile == null) {
            subfile = new File[1];
            subfile[0] = file;
        }

        try {
            SecretKey secret = new SecretKeySpec(encrypt.getAESKey().getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec(iv);
            // Needs a provider registered as "BC". PKCS7 padding rounds output up to the next
            // 16-byte block: 100 bytes become 112, and exactly 32 become 48.
            final Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.ENCRYPT_MODE, secret, ivspec);

             int length = subfile.length;
            for(int i=0; i<length;  i++){

                File sub = subfile[i];
                if (sub.isDirectory()==true){
                    encryptFile(sub,src,des,false);
                }else if(sub.isFile() == true){

                    // replace swaps every occurrence of src, so src must match the absolute-path
                    // form. From SetValue, the full temp.xml path becomes the full BluepinData.xml
                    // path.
                    String path = sub.getAbsolutePath().replace(src,des);
                    String parentpath = sub.getParent().replace(src,des);

                    InputStream input = new BufferedInputStream(new FileInputStream(sub));

                    // Creates the destination folders first, because FileOutputStream fails when
                    // the parent directory is missing.
                    new File(parentpath).mkdirs();

                    final int BUFFER = 5120;
                    byte[] buff = new byte[BUFFER];
                    FileOutputStream fileOut = new FileOutputStream(new File(path));
                    try {
                        int byread;
                        while ((byread = input.read(buff)) != -1) {
                            // update can hold back a partial block and return fewer bytes than it
                            // was given. doFinal writes that remainder plus padding, and it also
                            // resets the cipher, so the same instance can encrypt the next file.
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
                    // Runs only after both streams are closed. From SetValue, this removes the
                    // plain temp.xml.
                    if(isdelete) {
                        sub.delete();
                    }
                }
            }

        } catch (Exception e) {

            Log.d("!", "encryptFile e : " + e.getMessage());

        }

    }


    /**
     * Reads the whole source into memory, decrypts it with the same key and IV that encryptFile
     * uses, and returns the plaintext as an in-memory stream. Any failure, such as a wrong key or
     * bad padding, returns null. The source stream is left open.
     */
    public InputStream decodeAES(InputStream source) {
        final int BUFFER = 5120;
        ByteArrayOutputStream output = null;
        try {
            SecretKey secret = new SecretKeySpec(encrypt.getAESKey().getBytes(), "AES");
            IvParameterSpec ivspec = new IvParameterSpec( new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0});
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS7PADDING", "BC");
            cipher.init(Cipher.DECRYPT_MODE, secret, ivspec);
            byte[] buff = new byte[BUFFER];
            try {

                output = new ByteArrayOutputStream();

                int byread;
                while ((byread = source.read(buff)) != -1) {
                    output.write(cipher.update(buff, 0, byread));
                }

                output.write(cipher.doFinal());

            } finally {
                if (output != null) {
                    try {
                        output.close();
                    } catch (IOException e) {
                    }
                }


            }
        } catch (Exception e) {
            System.out.println("NAME"+e);
            return null;

        }
        // The success path always assigned output, and ByteArrayOutputStream still returns its
        // bytes after close.
        return new ByteArrayInputStream(output.toByteArray());
    }

    /**
     * Keeps the name of the most recent start tag and stores each text event under it. For
     * example, <root><score>10</score></root> puts score -> "10". If a tag repeats, the last value
     * wins. Any exception returns false, and the map may already be partly filled.
     */
    public boolean LoadXMLinMap(HashMap<String,String> XmlMap, String Path){

        try{
            XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
            XmlPullParser myparser = xmlFactoryObject.newPullParser();
            // Closed at the end only on success.
            FileInputStream fis = new FileInputStream(Path);
            InputStream is = decodeAES(fis);
            myparser.setInput(is, null);

            int event = myparser.getEventType();
            String StartTag = "";
            while (event != XmlPullParser.END_DOCUMENT)
            {
                String name= myparser.getName();

                switch(event)
                {
                    case XmlPullParser.START_TAG:
                        StartTag = name;
                        break;

                    case XmlPullParser.END_TAG:
                        // Clearing on the matching end tag stops the whitespace between sibling
                        // elements from overwriting the value of the previous element.
                        if(StartTag.equals(name)){
                            StartTag = "";
                        }
                        break;

                    case XmlPullParser.TEXT:
                        // Text directly inside root, such as the serializer's indentation, is
                        // ignored.
                        if(StartTag.equals("root")){
                        }
                        else if(StartTag.length() > 0){
                            XmlMap.put(StartTag, myparser.getText());
                        }
                        break;
                }
                event = myparser.next();
            }
            fis.close();
            return true;
        }catch (Exception e){
            return false;
        }


    }

    /**
     * Reads, changes and rewrites the entire file for each call. If an existing file cannot be
     * loaded, it returns without writing anything, so a file that cannot be read blocks all
     * further writes.
     */
    public void SetValue(String Key,String Value){
        HashMap<String,String> XmlMap = new HashMap<String, String>();
        File Folder = new File(BLUEPINDATA_FOLDER);
        if(!new File(BLUEPINDATA_FOLDER).exists()){
            Folder.mkdirs();
        }
        String Temp_AES = "temp.xml";

        File newxmlfile = new File(BLUEPINDATA_FOLDER+"/"+Temp_AES);
        if(new File(BLUEPINDATA_FOLDER+"/"+BLUEPINDATA_FILE).exists()){
            boolean isSuc = LoadXMLinMap(XmlMap, BLUEPINDATA_FOLDER+"/"+BLUEPINDATA_FILE);
            if(!isSuc) return;
            newxmlfile.delete();
        }
        XmlMap.put(Key, Value);
        try{
            // createNewFile does not empty an existing file, but the FileOutputStream opened next
            // truncates it.
            newxmlfile.createNewFile();
        }catch(IOException e){
            Log.e("IOException","exception in createNewFile() method");
        }
        //we have to bind the new file with a FileOutputStream
        FileOutputStream fileos = null;
        try{
            fileos = new FileOutputStream(newxmlfile);
        }catch(FileNotFoundException e){
            Log.e("FileNotFoundException","can't create FileOutputStream");
        }
        //we create a XmlSerializer in order to write xml data
        XmlSerializer serializer = Xml.newSerializer();
        try {
            //we set the FileOutputStream as output for the serializer, using UTF-8 encoding
            serializer.setOutput(fileos, "UTF-8");
            //Write <?xml declaration with encoding (if encoding not null) and standalone flag (if standalone not null)
            serializer.startDocument(null, true);
            //set indentation option
            serializer.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            //start a tag called "root"
            serializer.startTag(null, "root");


            // Each key becomes an element name, so keys must be valid XML names. Values pass
            // through text(), which escapes them. HashMap iteration order is unspecified, so
            // element order can change between writes.
            for(Map.Entry<String, String> e : XmlMap.entrySet()){
                serializer.startTag(null, e.getKey());
                serializer.text(e.getValue());
                serializer.endTag(null, e.getKey());
            }
            //end tag "root"
            serializer.endTag(null, "root");
            serializer.endDocument();

            //write xml data into the FileOutputStream
            serializer.flush();
            //finally we close the file stream
            fileos.close();
        }catch (Exception e) {
            Log.e("Exception","error occurred while creating xml file");
        }
        // Overwrites BluepinData.xml with the encrypted temp.xml and deletes temp.xml. Because src
        // and des are full paths, the replace swaps the whole path.
        encryptFile(newxmlfile,BLUEPINDATA_FOLDER+"/"+Temp_AES,BLUEPINDATA_FOLDER+"/"+BLUEPINDATA_FILE,true);

    }
}
