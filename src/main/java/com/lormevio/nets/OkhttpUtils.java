/*
 * Sends form-encoded POST requests on a new background thread through one shared OkHttpClient and
 * hands the parsed JSON reply back on the main thread. postRequest builds the body from the map
 * and runs the call synchronously off the UI thread. It then posts a RequestMsg to a Handler on
 * the main looper, and the callback runs there. A network error, a non-2xx status or a body that
 * is not a JSON object all give a null result.
 */
package com.lormevio.nets;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lormevio.data.RequestMsg;
import com.lormevio.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class OkhttpUtils {

    /**
     * A single client serves every request, so all requests share its connection pool.
     */
    private static final OkHttpClient sClient = new OkHttpClient();

    public static void postRequest(Context context, String url, Map<String, String> params,
                                   final CyHttpInterface callback) {
        FormBody.Builder form = new FormBody.Builder();
        // A null map sends an empty form.
        if (params != null) {
            for (Map.Entry<String, String> param : params.entrySet()) {
                form.add(param.getKey(), param.getValue());
            }
        }
        final Request request = new Request.Builder().url(url).post(form.build()).build();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                JSONObject json = null;
                // try-with-resources closes the response and frees its connection, including when
                // parsing throws.
                try (Response response = sClient.newCall(request).execute()) {
                    if (response.isSuccessful()) {
                        json = new JSONObject(response.body().string());
                    }
                } catch (IOException | JSONException e) {
                    // No usable answer: the result stays null.
                }
                final RequestMsg msg = new RequestMsg(json);
                // Posting to the main looper makes the callback run on the UI thread rather than
                // on this worker.
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.postResult(msg);
                    }
                });
            }
        }).start();
    }

    public static void clearAccountLocalState(Context context) {
        // Deleting LOGIN_TOKEN makes Utility.isLogined return false.
        Utility.setSpData(context, "LOGIN_TOKEN", null);
    }
}
