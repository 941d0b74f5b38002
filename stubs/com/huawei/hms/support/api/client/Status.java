// Stand-in for the HMS status: a code, a message and an optional resolution intent to start.
package com.huawei.hms.support.api.client;

import android.app.Activity;
import android.content.Intent;

public class Status {
    private final int code;
    private final String message;
    private final Intent resolution;

    public Status(int code) { this(code, null, null); }

    public Status(int code, String message) { this(code, message, null); }

    public Status(int code, String message, Intent resolution) {
        this.code = code;
        this.message = message;
        this.resolution = resolution;
    }

    public int getStatusCode() { return code; }

    public String getStatusMessage() { return message; }

    public boolean hasResolution() { return resolution != null; }

    /**
     * Starts the Intent through startActivityForResult and throws no checked exception, unlike
     * HMS, where IntentSender.SendIntentException is declared.
     */
    public void startResolutionForResult(Activity activity, int requestCode) {
        if (resolution != null) activity.startActivityForResult(resolution, requestCode);
    }

    @Override
    public String toString() {
        return "Status{statusCode=" + code + ", statusMessage=" + message + ", resolution=" + resolution + "}";
    }
}
