/*
 * Wraps a Runnable body so that it runs only when condition() allows it, and any Exception or
 * Throwable it throws is reported through BravoTraReport with the given context instead of
 * propagating.
 */
package com.bravotra.android.core.utils;

import android.content.Context;

import com.bravotra.android.core.logging.BravoTraReport;

public  abstract class BravoTraRunnable implements Runnable {

    Context context;

    public BravoTraRunnable(Context context) {
        this.context = context;
    }

    public abstract void bravoTraRun();

    /**
     * Subclasses can override this gate to skip bravoTraRun; by default the body always runs.
     */
    protected boolean condition(){
        return true;
    }

    @Override
    public void run() {
        try {
            if (condition()) {
                bravoTraRun();
            }
        } catch (Exception err) {
            BravoTraReport.postException(context, err, null);
        } catch (Throwable err) {
            BravoTraReport.postException(context, err, null);
        }
    }
}
