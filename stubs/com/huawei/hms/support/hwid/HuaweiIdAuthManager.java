// Stand-in for the HUAWEI ID auth manager: the signed-in account a test sets, and the sign-in page's answers.
package com.huawei.hms.support.hwid;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.api.client.Status;
import com.huawei.hms.support.hwid.request.HuaweiIdAuthParams;
import com.huawei.hms.support.hwid.result.AuthHuaweiId;
import com.huawei.hms.support.hwid.service.HuaweiIdAuthService;

import org.json.JSONObject;

public class HuaweiIdAuthManager {
    private static volatile AuthHuaweiId signedIn;
    private static volatile int silentFailCode = 2002;

    /**
     * The activity and params are ignored: every service signs in silently from this class's
     * static state, not from an account chosen by the params.
     */
    public static HuaweiIdAuthService getService(Activity activity, HuaweiIdAuthParams params) {
        return new HuaweiIdAuthService(HuaweiIdAuthManager::silentSignIn);
    }

    public static void signIn(AuthHuaweiId id) { signedIn = id; }

    public static void failSilentSignIn(int code) { silentFailCode = code; }

    public static Intent answerSignInPage(int statusCode) {
        AuthHuaweiId id = statusCode != 0 ? null : signedIn != null ? signedIn : new AuthHuaweiId("player");
        String json = "{\"status\":{\"statusCode\":" + statusCode + ",\"statusMessage\":"
                + JSONObject.quote(statusCode == 0 ? "success" : "sign in failed: " + statusCode) + "}"
                + (id == null ? "" : ",\"huaweiId\":{\"displayName\":" + JSONObject.quote(id.getDisplayName()) + "}")
                + "}";
        return new Intent().putExtra("HUAWEIID_SIGNIN_RESULT", json);
    }

    public static void reset() {
        signedIn = null;
        silentFailCode = 2002;
    }

    private static Task<AuthHuaweiId> silentSignIn() {
        AuthHuaweiId id = signedIn;
        return id != null ? Task.forResult(id)
                : Task.forException(new ApiException(new Status(silentFailCode, "silent sign in failed")));
    }
}
