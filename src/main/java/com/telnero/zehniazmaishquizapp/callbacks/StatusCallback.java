/*
 * Receives a boolean result, a text message, or a cancellation.
 */
package com.telnero.zehniazmaishquizapp.callbacks;

public interface StatusCallback {
    void onResult(boolean success);
    void onMessage(String text);
    void onCancel();
}
