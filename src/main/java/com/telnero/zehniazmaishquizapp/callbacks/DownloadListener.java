/*
 * Receives progress values, a running read count and a completion signal.
 */
package com.telnero.zehniazmaishquizapp.callbacks;

public interface DownloadListener {
    void onProgress(int progress);

    void onBytesRead(long bytes);

    void onDone();
}
