/*
 * Process-wide holder of the Application and its base context, set from the application's
 * lifecycle hooks, plus an event reporter. XGInfo reads the context kept here, so
 * onApplicationAttachBaseContext has to run before any setting is read. onEvent collects the event
 * parameters, has SignUtils turn them into a signed body and posts it to the recharge URL's /event
 * path, only logging what comes back.
 */
package com.syverio.client.api;

import android.app.Application;
import android.content.Context;

import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.HttpUtils;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;
import com.syverio.client.core.utils.SignUtils;
import com.syverio.client.huawei.channel.ReportUtil;

import java.util.LinkedList;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class SYVERIO {

    /**
     * Created when the class loads, so getInstance never returns null.
     */
    private static final SYVERIO INSTANCE = new SYVERIO();

    private Context context;

    private Application application;

    private SYVERIO() {
    }

    public static SYVERIO getInstance() {
        return INSTANCE;
    }

    public void onApplicationAttachBaseContext(Context base) {
        this.context = base;
    }

    public void onApplicationCreate(Application app) {
        this.application = app;
    }

    public void onApplicationTerminate(Context context) {
        // Only the Application is cleared; the base context stays set, so XGInfo lookups keep
        // working after termination.
        this.application = null;
    }

    public Context getContext() {
        return context;
    }

    public Application getApplication() {
        return application;
    }

    public void onEvent(RoleInfo roleInfo, String event, String eventDesc, int eventType, JSONObject extraData) {
        LinkedList<NameValuePair> params = new LinkedList<>();
        SignUtils.addParam(params, "appId", XGInfo.getXGAppId());
        SignUtils.addParam(params, "event", event);
        SignUtils.addParam(params, "eventDesc", eventDesc);
        SignUtils.addParam(params, "eventType", String.valueOf(eventType));
        // The role and the extra data travel together as one JSON string in the data parameter.
        SignUtils.addParam(params, "data",
                ReportUtil.buildJSONObject("role", roleInfo, "extra", extraData).toString());
        String body;
        try {
            body = SignUtils.generateSignRequestContent(params);
        } catch (Exception e) {
            XGLog.e("onEvent " + event + " not sent, sign failed: " + e.getMessage());
            // If signing fails the event is dropped and only logged; nothing is sent unsigned.
            return;
        }
        // The callback runs on the HTTP worker thread rather than the main looper, and it only
        // logs the status and body.
        HttpUtils.executeHttpPost(XGInfo.getXGRechargeUrl() + "/event", body, false,
                (code, data) -> XGLog.d("onEvent " + event + " -> " + code + " " + data));
    }
}
