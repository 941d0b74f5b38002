/*
 * Receives an HTTP status and body from HttpUtils, or -1 and the error text.
 */
package com.syverio.client.api.utils;

public interface IHttpExecuteCallback {

    void callback(int code, String data);
}
