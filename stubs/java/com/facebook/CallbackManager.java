// Stand-in for the Facebook SDK's CallbackManager: turns the stand-in login's activity result into a callback.
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import com.facebook.login.LoginResult;

public class CallbackManager {

    // LoginButton starts ACTION_LOGIN for LOGIN_REQUEST_CODE; the login page answers RESULT_OK with EXTRA_ID and EXTRA_NAME.
    public static final String ACTION_LOGIN = "com.facebook.STAND_IN_LOGIN";
    public static final int LOGIN_REQUEST_CODE = 64206;
    public static final String EXTRA_ID = "id";
    public static final String EXTRA_NAME = "name";

    private FacebookCallback<LoginResult> loginCallback;

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    public void registerLoginCallback(FacebookCallback<LoginResult> callback) {
        loginCallback = callback;
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != LOGIN_REQUEST_CODE) {
            return false;
        }
        if (loginCallback == null) {
            return true;
        }
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getStringExtra(EXTRA_ID) != null && data.getStringExtra(EXTRA_NAME) != null) {
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_ID), data.getStringExtra(EXTRA_NAME));
            AccessToken.setCurrentAccessToken(token);
            loginCallback.onSuccess(new LoginResult(token));
        } else {
            // Any failed or incomplete result reports a cancel here; the Facebook SDK reports
            // login errors through onError instead.
            loginCallback.onCancel();
        }
        return true;
    }
}
