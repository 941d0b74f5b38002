/*
 * Submits begin and end player events to the HMS Games players client and keeps a session
 * identifier between them. gameBegin creates a random UUID and submits a GAMEBEGIN event. On
 * success it stores the transactionId from the JSON reply in a static field and passes it to the
 * callback. gameEnd reuses that stored value for its GAMEEND event, so a successful gameBegin must
 * come first. Failures reach the callback only when the task fails with an ApiException.
 */
package com.syverio.client.huawei.event;

import android.app.Activity;
import android.text.TextUtils;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.Games;
import com.syverio.client.api.utils.XGLog;

import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class EventsUtils {
    /**
     * Shared by both methods: set only when a GAMEBEGIN reply parses, and read by gameEnd, which
     * returns early while it is still null or empty.
     */
    private static String mSessionId;

    public static void gameBegin(final Activity activity, final String playerId,  final EventsCallback callback) {

        // A null or empty player id skips submission, and the callback is never invoked.
        if (TextUtils.isEmpty(playerId)) {
            XGLog.d("EventsUtils--->GetCurrentPlayer first.");
            return;
        }
        // A fresh value per call; the server-returned transactionId, not this value, is what gets
        // stored.
        String sessionId = UUID.randomUUID().toString();
        Task<String> task = Games.getPlayersClient(activity).submitPlayerEvent(playerId, sessionId, "GAMEBEGIN");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String jsonRequest) {
                // Default message, logged only if JSON parsing fails below.
                String result = "EventsUtils-->parse jsonArray meet json exception";
                // A null reply only logs; neither mSessionId nor the callback is touched.
                if (jsonRequest == null) {
                    result = "EventsUtils-->jsonRequest is null";
                } else {
                    try {
                        JSONObject jsonObject = new JSONObject(jsonRequest);
                        // getString throws if the key is missing, so the assignment and callback
                        // are skipped and mSessionId keeps its previous value.
                        mSessionId = jsonObject.getString("transactionId");
                        if(null  != callback){
                            callback.onCallback(mSessionId);
                        }
                    } catch (JSONException e) {
                        XGLog.d(result);
                        return;
                    }
                    // The raw reply is logged only after the callback has already run.
                    result = "EventsUtils-->submitPlayerEvent traceId: " + jsonRequest;
                }
                XGLog.d(result);
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        if (e instanceof ApiException) {

                            ApiException apiException = (ApiException) e;
                            int rtnCode = apiException.getStatusCode();
                            String result = "rtnCode:" + rtnCode;
                            XGLog.d("EventsUtils-->" + result);
                            // Status 7021 routes to onUnnamedCallback; any other ApiException code
                            // reports a null id through onCallback, and non-ApiException failures
                            // reach neither.
                            if (rtnCode == 7021) {
                                if(callback != null){
                                    callback.onUnnamedCallback();
                                }
                            }else{
                                if(callback != null){
                                    callback.onCallback(null);
                                }
                            }
                        }
                    }
                });
    }

    public static void gameEnd(Activity activity, String playerId) {
        if (TextUtils.isEmpty(playerId)) {
            XGLog.d("EventsUtils-->GetCurrentPlayer first.");
            return;
        }
        // mSessionId is never cleared, so repeated gameEnd calls after one gameBegin reuse the
        // same id.
        if (TextUtils.isEmpty(mSessionId)) {
            XGLog.d("EventsUtils-->SessionId is empty.");
            return;
        }
        Task<String> task = Games.getPlayersClient(activity).submitPlayerEvent(playerId, mSessionId, "GAMEEND");
        task.addOnSuccessListener(new OnSuccessListener<String>() {
            @Override
            public void onSuccess(String traceId) {
                XGLog.d("EventsUtils-->submitPlayerEvent addOnSuccessListener .traceId: " + traceId);
            }
        })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Only ApiException failures produce a log line here.
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            int rtnCode = apiException.getStatusCode();
                            String result = "rtnCode:" + rtnCode;
                            XGLog.d("EventsUtils-->submitPlayerEvent onFailure:" + result);
                        }
                    }
                });
    }
}
