// Stand-in for the Facebook SDK's Graph request (sign-in service; the real SDK is not served here).
// executeAsync calls GET {spark.graph.url}{graphPath} (leading "/" dropped) with the parameters plus
// access_token=<the token's string> on a background thread, and calls the callback on the main
// thread with the reply's JSON object (status 200) or an error ({"error": {"message": ...}} reply,
// another status, no reply, or spark.graph.url not set).
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;

public class GraphRequest {

    public interface Callback {
        void onCompleted(GraphResponse response);
    }

    private final AccessToken accessToken;
    private final String graphPath;
    private final Callback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, String graphPath, Callback callback) {
        this.accessToken = accessToken;
        this.graphPath = graphPath;
        this.callback = callback;
    }

    public static GraphRequest newGraphPathRequest(AccessToken accessToken, String graphPath, Callback callback) {
        return new GraphRequest(accessToken, graphPath, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public void executeAsync() {
        final Bundle query = new Bundle(parameters);
        if (accessToken != null) {
            query.putString("access_token", accessToken.getToken());
        }
        final Handler mainThread = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                GraphResponse response;
                try {
                    GraphHttp.Reply reply = GraphHttp.get(graphPath, query);
                    response = reply.ok() ? new GraphResponse(reply.json, null)
                            : new GraphResponse(null, new FacebookRequestError(reply.status, reply.errorMessage()));
                } catch (IOException e) {
                    response = new GraphResponse(null, new FacebookRequestError(0, String.valueOf(e.getMessage())));
                }
                final GraphResponse result = response;
                mainThread.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onCompleted(result);
                        }
                    }
                });
            }
        }, "graph-request").start();
    }
}
