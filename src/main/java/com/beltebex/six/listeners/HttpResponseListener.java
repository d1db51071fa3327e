/*
 * Callbacks for an HTTP call: response text, failure, or no network.
 */
package com.beltebex.six.listeners;

public interface HttpResponseListener {

/**
 * 自定义http回调接口
 */
    void onResponse(String response);
    void onFailure(String error);
    void noNetwork(String error);

}
