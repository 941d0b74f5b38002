// Stand-in for the HUAWEI ID sign-in result: parsed from the sign-in page's JSON answer.
package com.huawei.hms.support.hwid.result;

import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

public class HuaweiIdAuthResult {
    private Status status;
    private AuthHuaweiId huaweiId;

    /**
     * Only the status and the display name are read, unlike the real fuller parse.
     */
    public HuaweiIdAuthResult fromJson(String json) throws JSONException {
        JSONObject result = new JSONObject(json);
        JSONObject s = result.getJSONObject("status");
        status = new Status(s.getInt("statusCode"), s.optString("statusMessage", null));
        JSONObject id = result.optJSONObject("huaweiId");
        huaweiId = id == null ? null : new AuthHuaweiId(id.optString("displayName", null));
        return this;
    }

    public Status getStatus() { return status; }

    public AuthHuaweiId getHuaweiId() { return huaweiId; }
}
