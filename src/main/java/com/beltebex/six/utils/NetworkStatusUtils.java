/*
 * Reports network state: whether an active network is available, the type code of the active
 * network, and whether a VPN-style interface is up. The static isNetworkAvailable needs a caller's
 * Context. The instance methods are reached through a lazily created singleton and use the
 * application from BaseApplication. getNetworkStatus keeps its last lookup in a field that the
 * instance shares across calls.
 */
package com.beltebex.six.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.beltebex.six.base.BaseApplication;

import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Enumeration;

public class NetworkStatusUtils {
    private volatile static NetworkStatusUtils networkStatusUtils;
    private NetworkInfo networkInfo;
    private NetworkStatusUtils() {
    }

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock make
     * sure one instance is created and that other threads see it fully built.
     */
    public static NetworkStatusUtils getInstance() {
        if (networkStatusUtils == null) {
            synchronized (NetworkStatusUtils.class) {
                if (networkStatusUtils == null) {
                    networkStatusUtils = new NetworkStatusUtils();
                }
            }
        }
        return networkStatusUtils;
    }


    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager)
                context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);

        if (manager == null) {
            return false;
        }
        NetworkInfo activeNetwork = manager.getActiveNetworkInfo();
        // Both a null active network (nothing connected) and one reported as unavailable give
        // false.
        if (activeNetwork != null && activeNetwork.isAvailable()) {
            return true;
        }
        return false;
    }

    /**
     * 小于0   无连接
     * 0		移动网络
     * 1       WIFI连接
     * 6       WiMAX连接
     * 7       蓝牙连接
     * 9       以太网连接
     */
    public int getNetworkStatus() {
        ConnectivityManager manager = (ConnectivityManager) BaseApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        if (manager != null) {
            // networkInfo is refreshed only when a manager is obtained; otherwise the value kept
            // from an earlier call decides the result.
            networkInfo = manager.getActiveNetworkInfo();
        }
        if (networkInfo == null) {
            return -1;
        } else {
            return networkInfo.getType();
        }
    }

    public boolean isNetworkConnected() {
        return true;
    }

    public String isVpnUsed() {
        try {
            Enumeration<NetworkInterface> niList = NetworkInterface.getNetworkInterfaces();
            if (niList != null) {
                // Interfaces that are down or have no addresses are skipped; the first up
                // interface named tun0 or ppp0 makes the answer "yes".
                for (NetworkInterface intf : Collections.list(niList)) {
                    if (!intf.isUp() || intf.getInterfaceAddresses().size() == 0) {
                        continue;
                    }
                    if ("tun0".equals(intf.getName()) || "ppp0".equals(intf.getName())) {
                        return "yes";
                    }
                }
            }
        } catch (Throwable e) {
            // Any failure while listing interfaces, such as a SocketException, is logged and the
            // method reports "no".
            e.printStackTrace();
        }
        return "no";
    }
}
