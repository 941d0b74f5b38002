/*
 * Turns loose name/value arguments into a JSON event body and sends Huawei ad attribution through
 * the SYVERIO event call. buildJSONObject walks the arguments in pairs and hands each value to a
 * typed put helper. String, Integer and JSONObject values are stored under the pair's name, while
 * RoleInfo, PayInfo and PayResult are flattened into top-level keys of the same object. Because
 * JSONObject.put replaces an existing key, a later pair wins on a clash; for example, RoleInfo and
 * then PayInfo both write accountId, and the PayInfo value stays. reportChannelInfo reads a track
 * id from ChannelUtils, builds a two-key body and forwards it through reportEvent.
 */
package com.syverio.client.huawei.channel;

import android.app.Activity;
import android.text.TextUtils;

import com.syverio.client.api.SYVERIO;
import com.syverio.client.api.entity.PayInfo;
import com.syverio.client.api.entity.PayResult;
import com.syverio.client.api.entity.RoleInfo;
import com.syverio.client.api.utils.XGInfo;
import com.syverio.client.api.utils.XGLog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds JSON event bodies and sends attribution reports through SYVERIO.
 */
public class ReportUtil {
    /**
     * Arguments are read as (name, value) pairs, and each name must be non-null because toString
     * is called on it. For example, ("a","x","b",null,"c") yields only {"a":"x"}: "b" is skipped
     * for its null value and "c" has no partner. A null or empty array gives an empty object.
     */
    public static JSONObject buildJSONObject(Object... datas) {
        JSONObject json = new JSONObject();
        if (datas != null) {
            for (int i = 0; i < datas.length; i += 2) {
                if ((i + 1) < datas.length && datas[i + 1] != null) {
                    String name = datas[i].toString();
                    Object value = datas[i + 1];
                    // Null and empty strings are dropped by putString, so the key is left absent
                    // rather than stored as "".
                    if (value instanceof String) {
                        putString(json, name, (String) value);
                    } else if (value instanceof Integer) {
                        putInt(json, name, (Integer) value);
                    } else if (value instanceof RoleInfo) {
                        putRoleInfo(json, (RoleInfo) value);
                    } else if (value instanceof PayInfo) {
                        putPayInfo(json, (PayInfo) value);
                    } else if (value instanceof PayResult) {
                        putPayResult(json, (PayResult) value);
                    } else if (value instanceof JSONObject) {
                        putJson(json, name, (JSONObject) value);
                    } else {
                        try {
                            json.put(name, value);
                        } catch (JSONException e) {
                            XGLog.e("when add name:" + name + ",value:" + value + ",failed, with->" + e.getMessage());
                        }
                    }
                }
            }
        }
        // The whole body is logged at debug level, including any account and role fields.
        XGLog.d("body:" + json.toString());
        return json;
    }

    private static void putInt(JSONObject json, String name, int value) {
        try {
            json.put(name, value);
        } catch (JSONException e) {
            XGLog.e("when add name:" + name + ",value:" + value + ",failed, with->" + e.getMessage());
        }
    }

    private static void putJson(JSONObject json, String name, JSONObject value) {
        if (value != null) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                XGLog.e("when add name:" + name + ",value:" + value + ",failed, with->" + e.getMessage());
            }
        }
    }

    /**
     * Keys differ from the getters: uid goes to accountId, serverId to server, currencyName to
     * currency and productUnit to gold. rechargeChannel comes from XGInfo and not from PayInfo. A
     * JSONException stops the remaining fields, but keys already written stay.
     */
    private static void putPayInfo(JSONObject json, PayInfo payInfo) {
        if (payInfo != null) {
            try {
                if (!TextUtils.isEmpty(payInfo.getZoneId())) {
                    json.put("zoneId", payInfo.getZoneId());
                }
                if (!TextUtils.isEmpty(payInfo.getServerId())) {
                    json.put("server", payInfo.getServerId());
                }
                if (!TextUtils.isEmpty(payInfo.getUid())) {
                    json.put("accountId", payInfo.getUid());
                }
                if (!TextUtils.isEmpty(payInfo.getRoleId())) {
                    json.put("roleId", payInfo.getRoleId());
                }
                if (!TextUtils.isEmpty(payInfo.getRoleName())) {
                    json.put("roleName", payInfo.getRoleName());
                }
                if (!TextUtils.isEmpty(payInfo.getRoleLevel())) {
                    json.put("roleLevel", payInfo.getRoleLevel());
                }
                if (!TextUtils.isEmpty(payInfo.getRoleVipLevel())) {
                    json.put("roleVipLevel", payInfo.getRoleVipLevel());
                }

                if (!TextUtils.isEmpty(XGInfo.getChannelId())) {
                    json.put("rechargeChannel", XGInfo.getChannelId());
                }

                if (!TextUtils.isEmpty(payInfo.getCurrencyName())) {
                    json.put("currency", payInfo.getCurrencyName());
                }
                // money is written even when empty or zero, unlike the optional fields around it.
                json.put("money", payInfo.getPayAmount());

                if (!TextUtils.isEmpty(payInfo.getProductUnit())) {
                    json.put("gold", payInfo.getProductUnit());
                }

                if (!TextUtils.isEmpty(payInfo.getPartyName())) {
                    json.put("partyName",  payInfo.getPartyName());
                }

                if (!TextUtils.isEmpty(payInfo.getGameTradeNo())) {
                    json.put("gameTradeNo",  payInfo.getGameTradeNo());
                }
            } catch (JSONException e) {
                XGLog.e("when send PayInfo failed,roleId:" + payInfo.getRoleId() + ",failed, with->" + e.getMessage());
            }
        }
    }

    /**
     * code is always written, and the text fields only when they are non-empty. A JSONException
     * keeps whatever was written before it.
     */
    private static void putPayResult(JSONObject json, PayResult payResult) {
        if (payResult != null) {
            try {
                json.put("code", payResult.getCode());
                if (!TextUtils.isEmpty(payResult.getMsg())) {
                    json.put("msg", payResult.getMsg());
                }

                if (!TextUtils.isEmpty(payResult.getGameTradeNo())) {
                    json.put("gameTradeNo", payResult.getGameTradeNo());
                }

                if (!TextUtils.isEmpty(payResult.getXgTradeNo())) {
                    json.put("xgTradeNo", payResult.getXgTradeNo());
                }

                if (!TextUtils.isEmpty(payResult.getChannelCode())) {
                    json.put("channelCode", payResult.getChannelCode());
                }

                if (!TextUtils.isEmpty(payResult.getChannelMsg())) {
                    json.put("channelMsg", payResult.getChannelMsg());
                }
            } catch (JSONException e) {
                XGLog.e("when send PayResult failed,code:" + payResult.getCode() + ",failed, with->" + e.getMessage());

            }
        }
    }

    /**
     * Zone goes under "zone" here but under "zoneId" in putPayInfo, so one body can hold both
     * keys.
     */
    private static void putRoleInfo(JSONObject json, RoleInfo roleInfo) {
        if(roleInfo == null)
        {
            return;
        }
        try {
            if (!TextUtils.isEmpty(roleInfo.getUid())) {
                json.put("accountId", roleInfo.getUid());
            }
            if (!TextUtils.isEmpty(roleInfo.getRoleId())) {
                json.put("roleId", roleInfo.getRoleId());
            }
            if (!TextUtils.isEmpty(roleInfo.getRoleName())) {
                json.put("roleName", roleInfo.getRoleName());
            }
            if (!TextUtils.isEmpty(roleInfo.getRoleType())) {
                json.put("roleType", roleInfo.getRoleType());
            }
            if (!TextUtils.isEmpty(roleInfo.getZoneId())) {
                json.put("zone", roleInfo.getZoneId());
            }
            if (!TextUtils.isEmpty(roleInfo.getZoneName())) {
                json.put("zoneName", roleInfo.getZoneName());
            }
            if (!TextUtils.isEmpty(roleInfo.getServerId())) {
                json.put("server", roleInfo.getServerId());
            }
            if (!TextUtils.isEmpty(roleInfo.getServerName())) {
                json.put("serverName", roleInfo.getServerName());
            }
            if (!TextUtils.isEmpty(roleInfo.getRoleLevel())) {
                // roleLevel is sent as a number: "12" becomes 12, while any text that fails to
                // parse, such as "abc", becomes 0 instead of being left out.
                try {
                    json.put("roleLevel", Integer.parseInt(roleInfo.getRoleLevel()));
                } catch (Exception levelError) {
                    json.put("roleLevel", 0);
                }
            }

            if (!TextUtils.isEmpty(roleInfo.getRoleVipLevel())) {
                json.put("roleVipLevel", roleInfo.getRoleVipLevel());
            }

            if (!TextUtils.isEmpty(roleInfo.getGender())) {
                json.put("gender", roleInfo.getGender());
            }

            if (!TextUtils.isEmpty(roleInfo.getPartyName())) {
                json.put("partyName", roleInfo.getPartyName());
            }
            // Each age field and roleFigure has its own try, so a value that won't parse is logged
            // as a warning and only that key is left out. The fields that follow are still
            // written.
            try {
                if (!TextUtils.isEmpty(roleInfo.getAgeInGame())) {
                    json.put("ageInGame", Integer.parseInt(roleInfo.getAgeInGame()));
                }
            } catch (Throwable ageError) {
                XGLog.w("warn when set AgeInGame." + "msg:" + ageError.getMessage());
            }
            try {
                if (!TextUtils.isEmpty(roleInfo.getAccountAgeInGame())) {
                    json.put("accountAgeInGame", Integer.parseInt(roleInfo.getAccountAgeInGame()));
                }

            } catch (Throwable accountAgeError) {
                XGLog.w("warn when set AccountAgeInGame." + "msg:" + accountAgeError.getMessage());
            }


            try {
                if (!TextUtils.isEmpty(roleInfo.getRoleFigure())) {
                    json.put("roleFigure", roleInfo.getRoleFigure());
                }
            } catch (Throwable figureError) {
                XGLog.w("warn when set RoleFigure." + "msg:" + figureError.getMessage());
            }
        } catch (JSONException e) {
            // Only a JSONException from the unguarded puts reaches here, and it skips every field
            // after the one that failed.
            XGLog.e("when add roleId:" + roleInfo.getRoleId() + ",failed, with->" + e.getMessage());
        }
    }

    private static void putString(JSONObject json, String name, String value) {
        if (!TextUtils.isEmpty(value)) {
            try {
                json.put(name, value);
            } catch (JSONException e) {
                XGLog.e("when add name:" + name + ",value:" + value + ",failed, with->" + e.getMessage());
            }
        }
    }
    /**
     * 华为广告归因上报
     */
    public static void reportChannelInfo(Activity activity, RoleInfo roleInfo){
        // The track id may be null when the app market provider gives no row or too few columns.
        String trackId = ChannelUtils.getTrackId(activity, XGInfo.getPackageName());
        XGLog.d("reportChannelInfo:"+trackId);

        // With no track id the body is {"channel_pos":"1","trackId":"自然"}; with an id such as
        // "abc" it is {"channel_pos":"2","trackId":"abc"}. roleInfo is not added to the body and
        // is only passed on to onEvent.
        reportEvent(roleInfo,"huawei.ad", "华为广告归因",
                buildJSONObject("channel_pos", TextUtils.isEmpty(trackId)?"1":"2",
                        "trackId", TextUtils.isEmpty(trackId)?"自然":trackId)
        );

    }

    /**
     * The arguments are forwarded unchanged, with a fixed 0 as the fourth onEvent argument.
     */
    public static void reportEvent(RoleInfo roleInfo,String event, String eventDesc, JSONObject extraData){
        SYVERIO.getInstance().onEvent(roleInfo,event,eventDesc, 0, extraData);
    }


}
