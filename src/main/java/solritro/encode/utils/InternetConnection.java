/*
 * One stateless check that asks ConnectivityManager for the active network and reports whether it
 * is connected.
 */
package solritro.encode.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network check that every screen runs before it loads ads.
 */
public class InternetConnection {
    /**
     * True when the device has an active network that is connected, of any kind (Wi-Fi or
     * mobile).
     */
    public static boolean checkMobileInternetConnect(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which counts as offline.
        return info != null && info.isConnected();
    }
}
