/*
 * Wraps a Context for a connectivity check and passes item clicks on to a listener the caller
 * gives. isNetworkAvailable is true only when an active network exists and reports itself
 * connected. Only the two-argument constructor sets the listener, and clickListener calls it
 * without a check.
 */
package com.app.radiosdelPeruenvivo.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class Tools {

    private Context context;
    private onItemClickListener onItemClickListener;

    public Tools(Context context) {
        this.context = context;
    }

    public Tools(Context context, onItemClickListener onItemClickListener) {
        this.context = context;
        this.onItemClickListener = onItemClickListener;
    }

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public void clickListener(int position, String title) {
        onItemClickListener.onClick(position, title);
    }

    public interface onItemClickListener {
        void onClick(int idx, String title);
    }
}
