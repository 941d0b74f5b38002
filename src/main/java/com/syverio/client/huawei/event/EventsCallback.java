/*
 * Callback pair that EventsUtils.gameBegin invokes with its submission outcome.
 */
package com.syverio.client.huawei.event;

public interface EventsCallback {
    void onCallback(String traceId);
    void onUnnamedCallback();
}
