/*
 * Reports whether the device has an active network that is connected or still connecting, by
 * asking the context's connectivity service.
 */
package com.allator.cucumbia.extras;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Check Internet connection
 * 
 */

public class CheckInternetConnection {
    private Context mContext;

    public CheckInternetConnection(Context context) {
        this.mContext = context;
    }

    // check network connection
    public boolean isConnectingToInternet() {
        ConnectivityManager connectivity = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service or no active network falls through to false instead of throwing.
        if (connectivity != null) {
            NetworkInfo info = connectivity.getActiveNetworkInfo();
            // A network that is still connecting also counts, so true does not promise data can
            // flow yet.
            if (info != null)
                if (info.isConnectedOrConnecting())
                    return true;

        }
        return false;
    }
}
