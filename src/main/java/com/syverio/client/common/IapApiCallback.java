/*
 * Asynchronous callback reporting either a typed result or a failure exception.
 */
package com.syverio.client.common;

public interface IapApiCallback<T> {
    void onSuccess(T result);

    void onFail(Exception e);
}
