/*
 * Shows short or long toasts from text or a string resource id, through a lazily created
 * singleton. Every method uses the application instance from BaseApplication as its context.
 */
package com.beltebex.six.utils;

import android.content.Context;
import android.widget.Toast;

import com.beltebex.six.base.BaseApplication;

public class ToastUtils {
    private volatile static ToastUtils toastUtils;

    private ToastUtils() {
    }

    public static ToastUtils getInstance() {
        if (toastUtils == null) {
            synchronized (ToastUtils.class) {
                if (toastUtils == null) {
                    toastUtils = new ToastUtils();
                }
            }
        }
        return toastUtils;
    }

    /**
     * Using the application rather than a caller's Activity lets these methods be called without a
     * Context argument.
     */
    private Context getContext() {
        return BaseApplication.getInstance();
    }

    public void showShortMessage(CharSequence charSequence) {
        Toast.makeText(getContext(), charSequence, Toast.LENGTH_SHORT).show();
    }

    public void showShortMessage(int messageRessId) {
        Toast.makeText(getContext(), messageRessId, Toast.LENGTH_SHORT).show();
    }

    public void showLongMessage(CharSequence charSequence) {
        Toast.makeText(getContext(),charSequence,Toast.LENGTH_LONG).show();
    }

    public void showLongMessage(int messageRessId) {
        Toast.makeText(getContext(),messageRessId,Toast.LENGTH_LONG).show();
    }
}
