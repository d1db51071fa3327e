/*
 * Exposes the shared MFXStorage preferences to page JavaScript as typed create, read, update and
 * delete calls. Each call forwards its key and value to MFXStorage.sharedInstance, using the
 * context given at construction. MFXStorage lowercases every key, so "Volume" and "volume" name
 * the same entry, and a key should be read back with the type it was written with. Create and
 * update perform the same write. Reads fall back to false, "" or 0 for missing keys, and only
 * readString may substitute asset file contents.
 */
package com.bravotra.android.JSInterface;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.bravotra.android.core.MFXStorage;
import com.bravotra.android.core.MFXUtils;

public class StorageAPI {

    /**
     * Used only to reach the shared store; the first context passed to sharedInstance fixes which
     * preferences file is used.
     */
    private Context myContext;


    public StorageAPI(Context ctx) {
        this.myContext = ctx;
    }

    // <editor-fold desc="Delete">
    @JavascriptInterface
    public void deleteBool(String k) {
        MFXStorage.sharedInstance(myContext).deletePrefBool(k);
    }

    @JavascriptInterface
    public void deleteString(String k) {
        MFXStorage.sharedInstance(myContext).deletePrefString(k);
    }

    @JavascriptInterface
    public void deleteInt(String k) {
        MFXStorage.sharedInstance(myContext).deletePrefInt(k);
    }

    @JavascriptInterface
    public void deleteDouble(String k) {
        MFXStorage.sharedInstance(myContext).deletePrefDouble(k);
    }

    @JavascriptInterface
    public void deleteLong(String k) {
        MFXStorage.sharedInstance(myContext).deletePrefLong(k);
    }
    // </editor-fold>

    // <editor-fold desc="Create">
    @JavascriptInterface
    public void createBool(String k, boolean v) {
        MFXStorage.sharedInstance(myContext).setPrefBool(k, v);
    }

    @JavascriptInterface
    public void createString(String k, String v) {
        MFXStorage.sharedInstance(myContext).setPrefString(k, v);
    }

    @JavascriptInterface
    public void createInt(String k, int v) {
        MFXStorage.sharedInstance(myContext).setPrefInt(k, v);
    }

    @JavascriptInterface
    public void createDouble(String k, double v) {
        MFXStorage.sharedInstance(myContext).setPrefDouble(k, v);
    }

    @JavascriptInterface
    public void createLong(String k, long v) {
        MFXStorage.sharedInstance(myContext).setPrefLong(k, v);
    }
    // </editor-fold>

    // <editor-fold desc="Read">
    @JavascriptInterface
    public boolean readBool(String k) {
        // A missing key yields false, so JavaScript cannot tell an absent entry from a stored
        // false.
        return MFXStorage.sharedInstance(myContext).getPrefBool(k, false);
    }

    @JavascriptInterface
    public String readString(String k) {
        // A null key throws inside MFXStorage before the asset check is reached, since the key is
        // lowercased there.
        String stored = MFXStorage.sharedInstance(myContext).getPrefString(k, "");
        // For these two names, in any case, a readable asset with the lowercased name wins over
        // any stored copy; e.g. "Tag.HTML" loads asset "tag.html", and only a null result keeps
        // the stored string.
        if (k.equalsIgnoreCase("tag.html") || k.equalsIgnoreCase("player.html")) {
            String t = MFXUtils.readFileContentFromAssetsFolder(myContext, k.toLowerCase());
            if (t != null) {
                stored = t;
            }
        }
        return stored;
    }

    @JavascriptInterface
    public int readInt(String k) {
        return MFXStorage.sharedInstance(myContext).getPrefInt(k, 0);
    }

    @JavascriptInterface
    public double readDouble(String k) {
        // Doubles are held as floats, so a value written with createDouble comes back with about
        // seven significant digits.
        return MFXStorage.sharedInstance(myContext).getPrefDouble(k, 0);
    }

    @JavascriptInterface
    public long readLong(String k) {
        return MFXStorage.sharedInstance(myContext).getPrefLong(k, 0);
    }
    // </editor-fold>

    // <editor-fold desc="Update">
    @JavascriptInterface
    public void updateBool(String k, boolean v) {
        // Same write as createBool; the store does not distinguish creating an entry from
        // replacing it.
        MFXStorage.sharedInstance(myContext).setPrefBool(k, v);
    }

    @JavascriptInterface
    public void updateString(String k, String v) {
        MFXStorage.sharedInstance(myContext).setPrefString(k, v);
    }

    @JavascriptInterface
    public void updateInt(String k, int v) {
        MFXStorage.sharedInstance(myContext).setPrefInt(k, v);
    }

    @JavascriptInterface
    public void updateDouble(String k, double v) {
        MFXStorage.sharedInstance(myContext).setPrefDouble(k, v);
    }

    @JavascriptInterface
    public void updateLong(String k, long v) {
        MFXStorage.sharedInstance(myContext).setPrefLong(k, v);
    }
    // </editor-fold>
}
