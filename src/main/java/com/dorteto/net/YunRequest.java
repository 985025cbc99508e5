package com.dorteto.net;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * One call to the backend over OkHttp. The reply body becomes a YunParser handed to the callback
 * on the main thread; a call that fails reaches the callback as {"success":false,"message":...}.
 * With the JVM property dorteto.server set, scheme, host and port of the URL are replaced by it (target).
 */
public class YunRequest {
    /** The header that carries the login token. */
    public static final String TOKEN_HEADER = "token";
    private static final String TAG = "YunRequest";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final OkHttpClient CLIENT = new OkHttpClient();

    private String url;
    private String tag = TAG;
    private String token;
    private Map<String, String> params = new HashMap<>();
    private Map<String, Object> jsonParams = new HashMap<>();
    private String jsonText;
    private YunRequestCallback callback;

    public YunRequest(Context context) {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    /** Form fields of post(). */
    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    /** Fields of the JSON object that postJson() sends. */
    public void addJsonParams(Map<String, ?> params) {
        jsonParams.putAll(params);
    }

    /** The JSON text that postJson() sends. */
    public void setJsonParams(String json) {
        jsonText = json;
    }

    public void addToken(String token) {
        this.token = token;
    }

    public void callback(YunRequestCallback callback) {
        this.callback = callback;
    }

    public void get() {
        send(null);
    }

    public void post() {
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            form.add(entry.getKey(), entry.getValue() == null ? "" : entry.getValue());
        }
        send(form.build());
    }

    public void postJson() {
        send(RequestBody.create(JSON, jsonText != null ? jsonText : new Gson().toJson(jsonParams)));
    }

    private void send(RequestBody body) {
        Request.Builder builder;
        try {
            builder = new Request.Builder().url(target(url)).method(body == null ? "GET" : "POST", body);
        } catch (IllegalArgumentException e) {
            fail(e);
            return;
        }
        if (token != null) {
            builder.header(TOKEN_HEADER, token);
        }
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(e);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    String text = response.body().string();
                    if (!text.trim().startsWith("{")) {
                        throw new IOException("HTTP " + response.code());
                    }
                    deliver(text);
                } catch (IOException e) {
                    fail(e);
                }
            }
        });
    }

    /** The URL a request goes to: url itself, or with the scheme, host and port of dorteto.server when set. */
    public static HttpUrl target(String url) {
        HttpUrl httpUrl = HttpUrl.get(url);
        String server = System.getProperty("dorteto.server");
        if (server == null || server.isEmpty()) {
            return httpUrl;
        }
        HttpUrl base = HttpUrl.get(server);
        return httpUrl.newBuilder().scheme(base.scheme()).host(base.host()).port(base.port()).build();
    }

    private void fail(Exception e) {
        Log.w(tag, url, e);
        Map<String, Object> reply = new HashMap<>();
        reply.put("success", false);
        reply.put("message", "服务器连接异常");
        deliver(new Gson().toJson(reply));
    }

    private void deliver(final String text) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) {
                    return;
                }
                try {
                    callback.onResult(new YunParser(text));
                } catch (Exception e) {
                    Log.e(tag, "onResult of " + url, e);
                }
            }
        });
    }
}
