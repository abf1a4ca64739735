// Stand-in for the Facebook SDK's FacebookSdk: nothing to set up, there is no Facebook here.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private FacebookSdk() {
    }

    public static void sdkInitialize(Context context) {
    }
}
