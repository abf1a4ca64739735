// Stand-in for Google Play services' ConnectionResult: handed to OnConnectionFailedListener (never, here).
package com.google.android.gms.common;

public class ConnectionResult {
}
