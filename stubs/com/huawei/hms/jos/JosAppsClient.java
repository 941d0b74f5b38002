// Stand-in for the JOS apps client: init keeps the callback and fails with the next queued code, if any.
package com.huawei.hms.jos;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;

public class JosAppsClient {
    public Task<Void> init(AppParams params) {
        Integer code;
        synchronized (JosApps.class) {
            JosApps.antiAddictionCallback = params.getAntiAddictionCallback();
            code = JosApps.initFailures.poll();
        }
        return code == null ? Task.forResult(null) : Task.forException(new ApiException(new Status(code)));
    }
}
