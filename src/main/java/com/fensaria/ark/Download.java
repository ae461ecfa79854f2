/*
 * Downloads a file from a URL into the Download folder of external storage on a background thread,
 * shows the percent done in a horizontal progress dialog, and opens the package installer when the
 * saved file has an apk extension. onPreExecute builds and shows the dialog. doInBackground first
 * resolves the file name with a separate request, then streams the body. onProgressUpdate passes
 * each percentage to the dialog, and onPostExecute dismisses it and may call installAPK. filename
 * and fileExtension are set in the background and read afterwards on the main thread.
 */
package com.fensaria.ark;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class Download extends AsyncTask<Void, String, String> {
    /**
     * Created in onPreExecute, so it is null until the task runs; onProgressUpdate and
     * onPostExecute both rely on it.
     */
    ProgressDialog mProgressDialog;
    Context context;
    String message,url, filename, fileExtension;

    public Download(Context c, String u,String m) {
        this.context = c;
        this.url = u;
        message = m;
        // Both stay empty until retrievefilename runs inside doInBackground.
        filename = "";
        fileExtension = "";
    }

    private void installAPK(String apkname) {
    try {
        // Called from onPostExecute on the main thread, so the 500 ms sleep that follows blocks
        // that thread.
        Activity a = ArkUtil.getActivity();
        a.finish();
        Thread.sleep(500);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        String path = Environment.getExternalStorageDirectory() + "/Download/";
        // The path is rebuilt here and must match the folder doInBackground wrote to; the MIME
        // type routes the file to the package installer.
        intent.setDataAndType(Uri.parse("file:///" + path + apkname), "application/vnd.android.package-archive");
        ArkUtil.getContext().startActivity(intent);
    }
    catch (Exception ex) {
        ex.getMessage();
    }
    }

    private void retrievefilename() {

        URL u;
        HttpURLConnection conn;
        String name = "";
        String extension = "";
        try {
            u = new URL(url);
            conn = (HttpURLConnection) u.openConnection();
            // Redirects are not followed, so for a redirecting URL the header comes from the
            // redirect response itself.
            conn.setInstanceFollowRedirects(false);
            conn.connect();
            String contentDisposition = conn.getHeaderField("Content-Disposition");
            conn.disconnect();

            if (contentDisposition != null && contentDisposition.contains("filename=")) { //Check if file name is in the header
                // Example: for attachment; filename="app.apk" the part after filename= is
                // "app.apk" with quotes, which are stripped to app.apk; without the header, the
                // last URL path segment is used.
                name = contentDisposition.split("filename=")[1].replace("filename=", "").replace("\"", "").trim();
            }
            else {
                name = url.substring(url.lastIndexOf("/") + 1, url.length());
            }
            // Keeps only the last path component, so a name like dir/app.apk becomes app.apk.
            name = new File(name).getName();

            // With no dot, lastIndexOf returns -1, so the whole name becomes the extension; if the
            // request fails, both values stay empty.
            extension = name.substring(name.lastIndexOf(".") + 1, name.length());

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        filename = name;
        fileExtension = extension;
    }
        @Override
        protected String doInBackground(Void... param) {
            try {
                //Get File name
                retrievefilename();

                //Open Url
                URL url_ = new URL(url);
                HttpURLConnection c = (HttpURLConnection) url_.openConnection();
                c.setRequestMethod("GET");
                // Only the connect step is bounded, at 10 seconds.
                c.setConnectTimeout(10000);
                c.connect();
                if (c.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    // Is -1 when the server sends no length; then no progress is published and the
                    // dialog stays at zero.
                    int fileSize = c.getContentLength();
                    String PATH = Environment.getExternalStorageDirectory() + "/Download/";
                    Log.v("","PATH:" + PATH);
                    File file = new File(PATH);
                    file.mkdirs();
                    File outputFile = new File(file, filename);
                    FileOutputStream fos = new FileOutputStream(outputFile);
                    InputStream is = c.getInputStream();
                    byte[] buffer = new byte[1024];
                    int len1 = 0;
                    long totalBytesRead = 0;
                    long progress;
                    try {
                        while ((len1 = is.read(buffer)) != -1) {
                            totalBytesRead += len1;
                            if (fileSize > 0) {
                                // Example: 512 of 2048 bytes read gives 512*100/2048 = 25; the
                                // long product avoids int overflow on large files.
                                progress = (totalBytesRead * 100) / fileSize;
                                publishProgress("" + (int) progress);
                            }
                            fos.write(buffer, 0, len1);
                        }
                    } finally {
                        // Runs even if a read or write throws, so both streams are closed; the
                        // exception still reaches the outer catch, which yields failed.
                        fos.close();
                        is.close();
                    }
                    return "done";
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            // Reached on a non-200 response or on any caught exception.
            return "failed";
        }
        @Override
        protected void onPostExecute(String result) {
            mProgressDialog.dismiss();
            if(result.equals("done")){

            // Only a done result whose extension is apk, in any letter case, starts installation;
            // other files just stay in the Download folder.
            if(fileExtension.toLowerCase().equals("apk"))
                installAPK(filename);

            }
        }
        @Override
        protected void onPreExecute() {
            mProgressDialog = new ProgressDialog(context);
            mProgressDialog.setMessage(message);
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.setMax(100);
            mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
            mProgressDialog.setCancelable(false);
            mProgressDialog.show();

        }
        protected void onProgressUpdate(String... progress) {
            // Values arrive as strings from publishProgress and are parsed back to the 0 to 100
            // integer the dialog uses.
            mProgressDialog.setProgress(Integer.parseInt(progress[0]));
        }
    }
