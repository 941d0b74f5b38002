// Stand-in for the HMS API failure: carries the Status; its message is the status message.
package com.huawei.hms.common;

import com.huawei.hms.support.api.client.Status;

public class ApiException extends Exception {
    private final Status status;

    public ApiException(Status status) {
        super(status.getStatusMessage());
        this.status = status;
    }

    public int getStatusCode() { return status.getStatusCode(); }

    public Status getStatus() { return status; }
}
