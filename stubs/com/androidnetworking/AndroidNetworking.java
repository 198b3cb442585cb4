// Stand-in for Fast-Android-Networking (com.androidnetworking): a form-encoded POST over HttpURLConnection, answered on the main looper.
package com.androidnetworking;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;
import com.google.gson.Gson;
import com.google.gson.JsonElement;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public class AndroidNetworking {
    public static PostRequest post(String url) {
        return new PostRequest(url);
    }

    public static class PostRequest {
        private final String url;
        private final StringBuilder body = new StringBuilder();

        PostRequest(String url) {
            this.url = url;
        }

        /**
         * The priority is ignored: the library orders its request queue by it, while here each
         * request starts at once on a thread of its own.
         */
        public PostRequest setPriority(Priority priority) {
            return this;
        }

        public PostRequest addBodyParameter(Object object) {
            for (Map.Entry<String, JsonElement> field : new Gson().toJsonTree(object).getAsJsonObject().entrySet()) {
                JsonElement value = field.getValue();
                if (body.length() > 0) body.append('&');
                body.append(URLEncoder.encode(field.getKey(), StandardCharsets.UTF_8)).append('=')
                        .append(URLEncoder.encode(value.isJsonPrimitive() ? value.getAsString() : value.toString(), StandardCharsets.UTF_8));
            }
            return this;
        }

        public PostRequest build() {
            return this;
        }

        public void getAsString(StringRequestListener listener) {
            Handler main = new Handler(Looper.getMainLooper());
            new Thread(() -> {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body.toString().getBytes(StandardCharsets.UTF_8));
                    }
                    int code = connection.getResponseCode();
                    String response = read(code < 400 ? connection.getInputStream() : connection.getErrorStream());
                    connection.disconnect();
                    // For a status of 400 or more, the library's ANError carries the status code
                    // and the body in fields of their own; this stub folds both into the message
                    // text.
                    if (code < 400) main.post(() -> listener.onResponse(response));
                    else main.post(() -> listener.onError(new ANError("HTTP " + code + ": " + response)));
                } catch (Exception e) {
                    main.post(() -> listener.onError(new ANError(e.toString())));
                }
            }).start();
        }

        private static String read(InputStream in) throws java.io.IOException {
            if (in == null) return "";
            try (InputStream stream = in) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                stream.transferTo(bytes);
                return bytes.toString(StandardCharsets.UTF_8.name());
            }
        }
    }
}
