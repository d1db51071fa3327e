/*
 * Single-method callback taking fileRead, contentLength and a done flag.
 */
package com.beltebex.six.http;

public interface HttpProgressListener {

    void update(long fileRead, long contentLength, boolean done);
}
