// Part of the Facebook SDK stand-in (sign-in service; the real SDK is not served here): the HTTP
// side shared by the sign-in activity and GraphRequest. The Graph address is the system property
// spark.graph.url (e.g. "http://127.0.0.1:PORT/graph/"); without it every request fails, so no
// default host is ever called. A path is appended to it without its leading "/".
package com.facebook;

import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

final class GraphHttp {

    static final String GRAPH_URL_PROPERTY = "spark.graph.url";

    /** A reply: the HTTP status and the JSON object it carried. */
    static final class Reply {
        final int status;
        final JSONObject json;

        Reply(int status, JSONObject json) {
            this.status = status;
            this.json = json;
        }

        boolean ok() {
            return status == HttpURLConnection.HTTP_OK;
        }

        /** The message of a {"error": {"message": ...}} reply, or the status. */
        String errorMessage() {
            JSONObject error = json == null ? null : json.optJSONObject("error");
            String message = error == null ? null : error.optString("message", null);
            return message != null ? message : "HTTP " + status;
        }
    }

    private GraphHttp() {
    }

    static Reply get(String path, Bundle parameters) throws IOException {
        String query = encode(parameters);
        HttpURLConnection connection = open(path + (query.isEmpty() ? "" : "?" + query));
        connection.setRequestMethod("GET");
        return read(connection);
    }

    static Reply postForm(String path, Map<String, String> fields) throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            if (form.length() > 0) form.append('&');
            form.append(URLEncoder.encode(field.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(field.getValue(), "UTF-8"));
        }
        byte[] body = form.toString().getBytes("UTF-8");
        HttpURLConnection connection = open(path);
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
        connection.setFixedLengthStreamingMode(body.length);
        OutputStream out = connection.getOutputStream();
        try {
            out.write(body);
        } finally {
            out.close();
        }
        return read(connection);
    }

    private static HttpURLConnection open(String path) throws IOException {
        String base = System.getProperty(GRAPH_URL_PROPERTY);
        if (base == null || base.isEmpty()) {
            throw new IOException("no Graph address: system property " + GRAPH_URL_PROPERTY + " is not set");
        }
        if (!base.endsWith("/")) base += "/";
        while (path.startsWith("/")) path = path.substring(1);
        // The URL is the base plus the path with no Graph API version segment between them, unlike
        // the SDK's own requests, which put one before the path.
        HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(30000);
        return connection;
    }

    private static Reply read(HttpURLConnection connection) throws IOException {
        try {
            int status = connection.getResponseCode();
            InputStream in = status >= 400 ? connection.getErrorStream() : connection.getInputStream();
            String text = "";
            if (in != null) {
                try {
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) bytes.write(buffer, 0, n);
                    text = bytes.toString("UTF-8");
                } finally {
                    in.close();
                }
            }
            JSONObject json = null;
            if (!text.trim().isEmpty()) {
                try {
                    json = new JSONObject(text);
                } catch (JSONException e) {
                    if (status == HttpURLConnection.HTTP_OK) {
                        throw new IOException("Graph reply is not a JSON object: " + e.getMessage());
                    }
                }
            }
            if (status == HttpURLConnection.HTTP_OK && json == null) {
                throw new IOException("empty Graph reply");
            }
            return new Reply(status, json);
        } finally {
            connection.disconnect();
        }
    }

    private static String encode(Bundle parameters) throws IOException {
        StringBuilder query = new StringBuilder();
        if (parameters != null) {
            for (String key : parameters.keySet()) {
                Object value = parameters.get(key);
                if (value == null) continue;
                if (query.length() > 0) query.append('&');
                query.append(URLEncoder.encode(key, "UTF-8")).append('=')
                        .append(URLEncoder.encode(String.valueOf(value), "UTF-8"));
            }
        }
        return query.toString();
    }
}
