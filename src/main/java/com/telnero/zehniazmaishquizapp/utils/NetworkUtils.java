package com.telnero.zehniazmaishquizapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Vibrator;

public class NetworkUtils {
    /**
     * Checks for an active network and, if requested, vibrates briefly when there is none.
     *
     * @param context context used to look up system services
     * @return true if a network is connected or connecting (false otherwise)
     */
    public static boolean isConnectedOrVibrate(Context context, boolean vibrate) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // With no active network, the result is false.
        boolean isNetworkAvailable = networkInfo != null && (networkInfo.isConnectedOrConnecting());
        if (!isNetworkAvailable && vibrate) {
            // Vibrator.hasVibrator needs API 11. Older devices skip the vibration but still get
            // false.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                Vibrator v = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                if (v.hasVibrator()) {
                    // A single 125 ms pulse.
                    v.vibrate(125);
                }
            }
        }
        return isNetworkAvailable;
    }
}
