/*
 * Downloads one URL on an AsyncTask background thread into temp/<segmentId>.zip under the folder
 * from AppUtils.StoragePaths. Each read of up to 1024 bytes is written out and then reported to
 * the listener as a percentage and a running count of reads. Both listener calls run on the
 * background thread. Any exception ends the download with onProgress(-1). onPostExecute only
 * passes to the superclass, so completion is not signalled to the listener here.
 */
package com.telnero.zehniazmaishquizapp.utils;

import android.os.AsyncTask;

import com.telnero.zehniazmaishquizapp.callbacks.DownloadListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class DownloadTask extends AsyncTask<Void, Integer, Void> {
    private final String url;
    private final int segmentId;
    private final DownloadListener listener;

    public DownloadTask(DownloadListener listener, String url, int segmentId) {
        this.listener = listener;
        this.url = url;
        this.segmentId = segmentId;
    }

    @Override
    protected Void doInBackground(Void... params) {
        return downloadFile(params);
    }

    @Override
    protected void onPostExecute(Void result) {
        finish(result);
    }

    protected Void downloadFile(Void... params) {
        int len;
        long count = 0;
        long total = 0;
        try {
            URLConnection connection = new URL(url).openConnection();
            // Requesting the uncompressed encoding keeps the received byte count in step with the
            // Content-Length used for the percentage.
            connection.setRequestProperty("Accept-Encoding", "identity");
            connection.connect();
            // this will be useful so that you can show a typical 0-100% progress bar
            int lengthOfFile = connection.getContentLength();
            // download the file
            File file = new File(AppUtils.StoragePaths.getTempPath() + segmentId + ".zip");
            File path = file.getParentFile();
            // Creates the temp folder on first use; mkdirs also creates any missing parent
            // folders.
            if (!path.exists()) {
                path.mkdirs();
            }

            if (!file.exists())
                file.createNewFile();

            InputStream input = new BufferedInputStream(connection.getInputStream());
            // FileOutputStream truncates an earlier zip for the same segment, so a rerun starts
            // from an empty file.
            OutputStream output = new FileOutputStream(file);

            byte data[] = new byte[1024];
            while ((len = input.read(data)) != -1) {
                total += len;
                count++;
                // writing data to file
                output.write(data, 0, len);

                // publishing the progress....
                // For example, 2048 of 8192 bytes gives 25. An unknown length (-1) reports 0.
                int percentage = lengthOfFile > 0 ? (int) ((total * 100) / lengthOfFile) : 0;
                listener.onProgress(percentage);
                // count is the number of reads so far, not bytes; total is what holds the byte
                // count.
                listener.onBytesRead(count);
            }

            // flushing output
            output.flush();

            // closing streams
            output.close();
            input.close();

            return null;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, since the success path returns above, so -1 tells the
        // listener the download failed.
        listener.onProgress(-1);
        return null;
    }

    protected void finish(Void v){
        super.onPostExecute(v);
    }
}
