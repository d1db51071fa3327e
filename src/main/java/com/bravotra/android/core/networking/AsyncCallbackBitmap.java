package com.bravotra.android.core.networking;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;

/**
 * Result of BravoTraRequest.getBitmap, delivered on the main thread: the HTTP status code, the
 * decoded image and the response headers, or the exception that ended the request.
 */
public interface AsyncCallbackBitmap {
    void onComplete(int code, Bitmap data, Map<String, List<String>> headers);

    void onError(Exception e);
}
