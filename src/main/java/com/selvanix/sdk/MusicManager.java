/*
 * Builds a signed GET request for an API method and turns the JSON reply into an ApiResponse.
 * buildUrl merges fixed fields (method, key, device id, app version) with the caller's params into
 * one sorted map, signs them with the secret and appends the signature. queryMusic sends the
 * request through HttpUtils.doGet and Gson, and its callback form maps the status to code 0 or 1;
 * getResponseStream hands back the raw body instead. The setters hold state that buildUrl reads on
 * every call, so they affect only requests built after them.
 */
package com.selvanix.sdk;

import android.content.Context;
import android.util.Pair;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.selvanix.core.api.ApiResponse;
import com.selvanix.core.c.HttpUtils;
import com.selvanix.core.c.LogUtils;
import com.selvanix.music.a.a.a.ApiCallback;

import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URL;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Sends the API requests: a GET to the address in the system property "selvanix.api.url", signed
 * with the app secret.
 */
public class MusicManager {
    private static final String TAG = "MusicManager";
    private static final String DEFAULT_API_URL = "https://api.selvanix.com/api";
    private static final Gson GSON = new Gson();
    private final String appKey;
    private final String appSecret;
    /**
     * Set only through the setters; appVersion stays 0 and is sent as "0" if never set.
     */
    private String deviceId;
    private String appVersionName;
    private int appVersion;

    public MusicManager(Context context, String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public void setAppVersion(int appVersion) {
        this.appVersion = appVersion;
    }

    /**
     * Returns the parsed response, or null when the request or the parsing fails.
     */
    public ApiResponse queryMusic(String method, Map<String, Object> params) {
        try {
            // Any I/O failure or malformed JSON is logged and becomes null, and Gson also gives
            // null for an empty body.
            return GSON.fromJson(HttpUtils.doGet(buildUrl(method, params)), ApiResponse.class);
        } catch (IOException | JsonParseException ex) {
            LogUtils.w(TAG, method + " failed: " + ex);
            return null;
        }
    }

    /**
     * Runs on the caller's thread. Code 0 when the status is "ok", else 1 with whatever came back.
     */
    public void queryMusic(String method, Map<String, Object> params, ApiCallback callback) {
        ApiResponse response = queryMusic(method, params);
        // A null response from a failed request takes the code-1 branch too.
        if (response != null && "ok".equals(response.getStatus()))
            callback.onResponse(0, response);
        else
            callback.onResponse(1, response);
    }

    /**
     * Returns the open response body, or null when the request fails.
     */
    public InputStream getResponseStream(String method, Map<String, Object> params) {
        try {
            // The stream is returned open; the caller owns it and must close it.
            return buildUrl(method, params).openStream();
        } catch (IOException ex) {
            LogUtils.w(TAG, method + " failed: " + ex);
            return null;
        }
    }

    private URL buildUrl(String method, Map<String, Object> params) throws IOException {
        // A TreeMap sorts the fields by key, so the signature and the query list them in one fixed
        // order whatever order params had. A param whose name equals a fixed field replaces the
        // fixed value.
        Map<String, String> fields = new TreeMap<>();
        fields.put("method", method);
        fields.put("api_key", appKey);
        fields.put("device_id", deviceId);
        fields.put("app_version_name", appVersionName);
        fields.put("app_version", String.valueOf(appVersion));
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                if (entry.getValue() instanceof List) {
                    // A list of pairs gives one field per pair: key[first]=second.
                    for (Object item : (List<?>) entry.getValue()) {
                        Pair<?, ?> pair = (Pair<?, ?>) item;
                        // For key ids with pairs (0, 5) and (1, 9) this adds ids[0]=5 and
                        // ids[1]=9.
                        fields.put(entry.getKey() + "[" + pair.first + "]", String.valueOf(pair.second));
                    }
                } else
                    fields.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        StringBuilder signed = new StringBuilder();
        StringBuilder query = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            // The signed text joins raw keys and values with no separators, while the query holds
            // URL-encoded pairs. With only api_key=k and method=m, the signed text is
            // api_keykmethodm followed by the secret.
            signed.append(field.getKey()).append(field.getValue());
            query.append(encode(field.getKey())).append('=').append(encode(field.getValue())).append('&');
        }
        signed.append(appSecret);
        // api_sig goes last and stays outside the signed text; it is the hex MD5 of that text.
        query.append("api_sig=").append(md5(signed.toString()));

        // The base address is read each time a URL is built, so setting the property changes the
        // next request.
        return new URL(System.getProperty("selvanix.api.url", DEFAULT_API_URL) + "?" + query);
    }

    private static String encode(String value) throws UnsupportedEncodingException {
        return URLEncoder.encode(value, "UTF-8");
    }

    private static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
            // BigInteger drops leading zero bytes, so %032x pads the hex back to 32 digits. Signum
            // 1 keeps a digest with its top bit set positive.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException | UnsupportedEncodingException ex) {
            // MD5 and UTF-8 are required on every Java platform, so this only wraps a checked
            // exception.
            throw new IllegalStateException(ex);
        }
    }
}
