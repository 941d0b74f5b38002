package com.syverio.client.core.service;

import com.syverio.client.api.utils.XGInfo;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthService {

    /**
     * The login credentials handed to the game, as a JSON string; the game's server verifies them.
     */
    public static String authInfo(String accessToken, String unionId, String level, String ext) throws JSONException {
        JSONObject json = new JSONObject();
        json.put("channelId", XGInfo.getChannelId());
        json.put("appId", XGInfo.getXGAppId());
        json.put("accessToken", accessToken);
        json.put("unionId", unionId);
        json.put("level", level);
        json.put("ext", ext);
        return json.toString();
    }
}
