/*
 * Callback for Manager's requests: it gets the reply body, or null when there was none, on the
 * request's own thread.
 */
package com.wz.senddata.cj;

public interface ResultInterface {
    void result(String result);
}
