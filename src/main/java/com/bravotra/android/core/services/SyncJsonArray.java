package com.bravotra.android.core.services;

import android.os.Build;

import org.json.JSONArray;
import org.json.JSONException;

class SyncJsonArray extends JSONArray {

    public JSONArray getDataArray() {
        JSONArray dataArray;
        synchronized (this) {
            String arrStr = this.toString();

            try {
                dataArray = new JSONArray(arrStr);
            } catch (JSONException e) {
                dataArray = new JSONArray();
            }
        }
        return dataArray;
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
        if (Build.VERSION.SDK_INT >= 19) {
            synchronized (this) {
                while (this.length() > 0) {
                    super.remove(0);
                }
            }
        }
    }
}
