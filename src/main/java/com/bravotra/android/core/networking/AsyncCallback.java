package com.bravotra.android.core.networking;

import java.util.List;
import java.util.Map;

/**
 * Result of a BravoTraRequest, delivered on the main thread: the HTTP status code, the body as a
 * String and the response headers, or the exception that ended the request.
 */
public interface AsyncCallback {
    void onComplete(int code, Object data, Map<String, List<String>> headers);

    void onError(Exception e);
}
