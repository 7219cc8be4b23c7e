/*
 * Fetches remote data on background threads and reports results through a MessageListener.
 * networkFiledata reads a text resource line by line and posts the joined text, or "" on timeout
 * or error, as a Message to the handler `instance`; handleMessage then forwards String payloads to
 * the listener. Imgdownload decodes a remote image, saves it as a PNG under saveDir, and then runs
 * UnZip on the saved path. Both methods overwrite the single shared messageListener, so results go
 * to the most recently supplied listener. The TimeOut flag is set from outside and polled by the
 * worker threads.
 */
package IU.notipopup;

import LORLEVIO.Util.DownloadClass;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Message;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLConnection;

public class brandDownloadClass extends DownloadClass{

    /**
     * Gates UnZip. It is set by the constructor and switched on for good by a completed
     * Imgdownload.
     */
    boolean is_unzip = false;
    /**
     * Read by the worker threads without synchronization. When it is true, pending results turn
     * into "".
     */
    boolean TimeOut = false;
    /**
     * Shared by both download methods, so a later call redirects the results of an earlier one
     * still running.
     */
    MessageListener messageListener = null;


    public brandDownloadClass(boolean unZip){
        is_unzip = unZip;
    }

    @Override
    public void UnZip(String src_url, String dest_url){
        // Delegates to the superclass only while is_unzip is true; otherwise nothing happens.
        if( is_unzip ) {
            super.UnZip(src_url,dest_url);
        }
    }

    public boolean isTimeOut() {
        return TimeOut;
    }

    public void setTimeOut(boolean timeOut) {
        TimeOut = timeOut;
    }

    public void networkFiledata(final String datafile, MessageListener message){
        messageListener = message;
        try{

            new Thread() {

                public void run() {

                    try {

                        URL url = new URL(datafile);
                        URLConnection cn = url.openConnection();
                        // Only the connect phase is limited to 3000 ms; reads have no timeout set
                        // here.
                        cn.setConnectTimeout(3000);
                        cn.connect();
                        InputStream input = cn.getInputStream();

                        InputStreamReader inputreader = new InputStreamReader(input);
                        BufferedReader bufferedReader = new BufferedReader(inputreader);

                        StringBuilder sb = new StringBuilder();
                        while (true) {
                            String data = bufferedReader.readLine();
                            if (data == null)
                                break;
                            else {
                                // The timeout flag is checked only after a line arrives, so a
                                // blocked read is not interrupted.
                                if(isTimeOut()){
                                    data = "";
                                    bufferedReader.close();
                                    Message msg = Message.obtain(instance, 0, data);
                                    instance.sendMessage(msg);
                                    return;
                                }
                                // Lines are appended without separators, e.g. "a" and "b" become
                                // "ab".
                                sb.append(data);
                            }

                        }

                        String jsonData = sb.toString();
                        Message msg = Message.obtain(instance, 0, jsonData);
                        instance.sendMessage(msg);

                        inputreader.close();
                        input.close();



                    } catch (Exception e) {
                        e.printStackTrace();
                        // Failures report an empty string, the same value a timeout produces.
                        Message msg = Message.obtain(instance, 0, "");
                        instance.sendMessage(msg);
                    }
                }
            }.start();
        } catch (Exception e1) {
            // Covers failures while creating or starting the thread itself.
            Message msg = Message.obtain(instance, 0, "");
            instance.sendMessage(msg);
        }


    }


    public void Imgdownload(final String Url, final String saveDir, final String filename, MessageListener MessageListener) {

        try{

            messageListener = MessageListener;

            new Thread(){

                public void run(){
                    super.run();
                    try {
                        URL url = new URL(Url);
                        URLConnection cn = url.openConnection();
                        cn.setConnectTimeout(3000);
                        cn.connect();
                        // The bytes come from url.openStream(), a stream separate from the cn
                        // connection configured above.
                        InputStream input = url.openStream();


                        // decodeStream returns null for undecodable data; compress then throws,
                        // and the catch reports "".
                        Bitmap bit = BitmapFactory.decodeStream(input);

                        // The timeout is checked once, after the whole image has been decoded.
                        if(!isTimeOut()){
                            File file = new File(saveDir, filename);
                            File dir = new File(saveDir);
                            if(!dir.exists()){
                                dir.mkdirs();
                            }
                            FileOutputStream output = new FileOutputStream(file);


                            // PNG is lossless, so the quality value 100 has no effect.
                            bit.compress(Bitmap.CompressFormat.PNG, 100, output);

                            output.flush();
                            output.close();
                            input.close();

                            StringBuilder sb = new StringBuilder();
                            // The path is joined by plain concatenation, unlike the File(saveDir,
                            // filename) used for writing.
                            sb.append(saveDir).append(filename);
                            String path = sb.toString();
                            // Forces UnZip to run even if the instance was built with false; the
                            // flag stays true afterwards.
                            is_unzip = true;
                            UnZip(path, path);

                        } else {
                            messageListener.sendImgPath("");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        messageListener.sendImgPath("");
                    }
                }
            }.start();


        }catch (Exception e){
            e.printStackTrace();
            messageListener.sendImgPath("");
        }

    }






    @Override
    public void handleMessage(android.os.Message msg) {
        // Only String payloads reach the listener; messages from both fetch paths carry a String.
        if(msg.obj instanceof String){
            String data = (String)msg.obj;
            messageListener.sendMessage(data);
        }
    }

}
