/*
 * Receives a login attempt's outcome with the account fields and message.
 */
package com.telnero.zehniazmaishquizapp.callbacks;

public interface LoginCallback {
    void onLoginComplete(boolean success, int loginType, String name, String password, String email, String message);
}
