/*
 * Collects name/value pairs through addParam and turns them into the body the order server
 * verifies. The key is read from XGInfo's appKey setting on every call, so changing that setting
 * changes every signature produced afterwards.
 */
package com.syverio.client.core.utils;

import com.syverio.client.api.utils.XGInfo;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The signed form the order server checks: the parameters sorted by name and URL-encoded,
 * then "&sign=" + hex HmacSHA256 of that content under the app key.
 */
public class SignUtils {

    public static void addParam(List<NameValuePair> params, String name, String value) {
        params.add(new BasicNameValuePair(name, value));
    }

    public static String generateSignRequestContent(List<NameValuePair> params) throws Exception {
        String appKey = XGInfo.getValue("appKey");
        // Sorts a copy, so the caller's list keeps its order; List.sort is stable, so duplicate
        // names keep their insertion order.
        List<NameValuePair> sorted = new ArrayList<>(params);
        sorted.sort(Comparator.comparing(NameValuePair::getName));
        StringBuilder content = new StringBuilder();
        for (NameValuePair pair : sorted) {
            if (content.length() > 0) {
                content.append('&');
            }
            // A null value is sent as an empty one. For example, b=2 and a="x y" give a=x+y&b=2,
            // because URLEncoder turns spaces into '+'.
            String value = pair.getValue() == null ? "" : pair.getValue();
            content.append(pair.getName()).append('=').append(URLEncoder.encode(value, "UTF-8"));
        }
        Mac mac = Mac.getInstance("HmacSHA256");
        mac.init(new SecretKeySpec(appKey.getBytes(StandardCharsets.UTF_8), "HmacSHA256"));
        byte[] digest = mac.doFinal(content.toString().getBytes(StandardCharsets.UTF_8));
        StringBuilder sign = new StringBuilder();
        for (byte b : digest) {
            // Masking to 0..255 gives exactly two digits per byte, so the 32-byte digest becomes
            // 64 hex characters.
            sign.append(String.format("%02x", b & 0xff));
        }
        return content + "&sign=" + sign;
    }
}
