package com.galvovex.product.net;

import android.util.Log;

import org.apache.http.NameValuePair;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;

/**
 * Blocking HTTP form posts; call it off the main thread.
 */
public class HttpClient {

    private static final String TAG = "HttpClient";
    private static final int TIMEOUT_MS = 15000;

    public HttpClient() {
    }

    /**
     * Posts params to url as a UTF-8 URL-encoded form. Returns the body, or null on failure or a
     * non-2xx status.
     */
    public String post(String url, List<NameValuePair> params) {
        HttpURLConnection conn = null;
        try {
            StringBuilder form = new StringBuilder();
            if (params != null) {
                for (NameValuePair pair : params) {
                    if (pair == null || pair.getName() == null) {
                        continue;
                    }
                    if (form.length() > 0) {
                        form.append('&');
                    }
                    form.append(URLEncoder.encode(pair.getName(), "UTF-8")).append('=');
                    if (pair.getValue() != null) {
                        form.append(URLEncoder.encode(pair.getValue(), "UTF-8"));
                    }
                }
            }
            byte[] body = form.toString().getBytes("UTF-8");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int code = conn.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.i(TAG, "post " + url + " -> HTTP " + code);
                return null;
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, n);
                }
                return new String(bytes.toByteArray(), "UTF-8");
            } finally {
                in.close();
            }
        } catch (IOException | RuntimeException e) {
            Log.i(TAG, "post " + url + " failed: " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
