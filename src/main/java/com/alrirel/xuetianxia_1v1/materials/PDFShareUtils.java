/*
 * Downloads a PDF from a URL into the app's external files directory and, when that succeeds,
 * passes the file to ShareUtils to share to WeChat. loadPDF runs download inside an AsyncTask.
 * download returns the written File, or null on any failure, and onPostExecute shares nothing when
 * it gets null.
 */
package com.alrirel.xuetianxia_1v1.materials;

import android.content.Context;
import android.os.AsyncTask;

import com.alrirel.xuetianxia_1v1.utils.AppLog;
import com.alrirel.xuetianxia_1v1.utils.ShareUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PDFShareUtils {
    /**
     * pdfName becomes the file name under getExternalFilesDir(""), so a later download with the
     * same name replaces the earlier file.
     */
    public static void loadPDF(Context context, String pdfName, String pdfUrl) {
        new AsyncTask<String, Void, File>() {
            @Override
            protected File doInBackground(String... params) {
                String url = params[0];
                File folder = new File(context.getExternalFilesDir("").getPath());
                if (!folder.exists()) {
                    folder.mkdir();
                }
                // The download blocks, so it runs on the AsyncTask worker thread rather than the
                // main thread, where Android forbids network access.
                return download(url, new File(context.getExternalFilesDir(""), pdfName));
            }

            @Override
            protected void onPostExecute(File file) {
                // nothing to share when the download failed
                if (file == null) {
                    return;
                }
                ShareUtils.shareFileToWechat(context, file,0);
            }
        }.execute(pdfUrl);
    }

    /**
     * Blocking call. It returns a new File at the same path only when the response is 200 and the
     * copy finishes; any exception is caught and printed, and the result is then null.
     */
    public static File download(String httpUrl, File file) {
        String urlFilePath = null;
        HttpURLConnection conn = null;
        try {
            URL url = new URL(httpUrl);
            conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            // Timeouts are in milliseconds: 8 s to connect and 5 s of waiting on any single read.
            // A timeout throws, reaches the catch, and the method returns null.
            conn.setConnectTimeout(8 * 1000);
            conn.setReadTimeout(5 * 1000);
            conn.connect();
            // Any status other than 200 skips writing and leaves urlFilePath null, so the method
            // returns null.
            if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
                InputStream is = conn.getInputStream();
                try {
                    // The old file is deleted and recreated so the copy always starts from an
                    // empty file.
                    if (file.exists()) {
                        file.delete();
                    }
                    file.createNewFile();
                    FileOutputStream fos = new FileOutputStream(file);
                    // The copied flag lets the finally block tell a normal finish from an
                    // exception mid-copy. On failure it closes the stream and deletes the partial
                    // file, and the exception then falls through to the outer catch.
                    boolean copied = false;
                    try {
                        byte[] tmpBuf = new byte[1024];
                        int readBytes = -1;
                        // read returns -1 at end of stream, and only readBytes bytes are written.
                        // For a 2348-byte body the chunks are 1024, 1024 and then 300.
                        while ((readBytes = is.read(tmpBuf)) != -1) {
                            fos.write(tmpBuf, 0, readBytes);
                        }
                        fos.flush();
                        fos.close();
                        copied = true;
                    } finally {
                        if (!copied) {
                            fos.close();
                            file.delete();
                        }
                    }
                } finally {
                    // Closes the response stream whether or not the copy succeeded.
                    is.close();
                }
                // This line is reached only if both inner try blocks complete without throwing, so
                // urlFilePath serves as the success marker tested below.
                urlFilePath = file.getPath();
                AppLog.i("result=" + "Download OK." + "\n"
                        + "From: " + httpUrl + "\n"
                        + "To: " + file.getPath());
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Disconnecting in finally releases the connection on every path, including failures.
            if (conn != null) {
                conn.disconnect();
            }
        }
        if (urlFilePath == null) {
            return null;
        }
        return new File(urlFilePath);
    }
}
