/*
 * A JSONArray whose put, length checks, clearing and snapshot copy all lock on the array itself,
 * so several threads can append entries while another thread reads a copy.
 */
package com.bravotra.android.dmp;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;

public class SyncJsonArray extends JSONArray {

    public JSONArray getDataArray(){
        String dataString;
        synchronized (this) {
            // Serializing under the lock and then reparsing outside it gives callers an
            // independent copy. If parsing fails, an empty array is returned.
            dataString = this.toString();
        }
        JSONArray data;
        try {
            data = new JSONArray(dataString);
        } catch (JSONException e) {
            data = new JSONArray();
        }
        return  data;
    }

    public boolean hasData() {
        synchronized (this) {
            return this.length() > 0;
        }
    }

    @Override
    public JSONArray put(Object value) {
        synchronized (this) {
            return super.put(value);
        }
    }

    public void emptyData() {
        // JSONArray.remove exists only from API 19, so on older devices this leaves the array
        // unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            synchronized (this) {
                while (this.length() > 0) {
                    super.remove(0);
                }
            }
        }
    }
}
