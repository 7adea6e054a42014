// Stand-in for the Facebook SDK's login activity (sign-in service; neither the real SDK nor the
// Facebook app is available here). LoginManager starts it for a result. It signs in "the phone's
// Facebook account": the account id is the system property spark.facebook.user (unset: the login
// is cancelled). Sign-in is POST {spark.graph.url}oauth/login with the form fields
// user=<id>&permissions=<comma-separated list>, answered with
// {"access_token": "...", "user_id": "...", "expires_in": seconds} (status 200) or
// {"error": {"message": "..."}} (another status).
// Result: RESULT_OK with EXTRA_TOKEN / EXTRA_USER_ID / EXTRA_EXPIRES_IN; RESULT_CANCELED when no
// account is set or the user backs out; RESULT_ERROR with EXTRA_ERROR on failure.
package com.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FacebookActivity extends Activity {

    public static final String USER_PROPERTY = "spark.facebook.user";
    public static final String EXTRA_PERMISSIONS = "com.facebook.standin.PERMISSIONS";
    public static final String EXTRA_TOKEN = "com.facebook.standin.ACCESS_TOKEN";
    public static final String EXTRA_USER_ID = "com.facebook.standin.USER_ID";
    public static final String EXTRA_EXPIRES_IN = "com.facebook.standin.EXPIRES_IN";
    public static final String EXTRA_ERROR = "com.facebook.standin.ERROR";
    public static final int RESULT_ERROR = RESULT_FIRST_USER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        final String user = System.getProperty(USER_PROPERTY);
        if (TextUtils.isEmpty(user)) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        TextView message = new TextView(this);
        message.setGravity(Gravity.CENTER);
        message.setText("Signing in to Facebook as " + user + "\u2026");
        setContentView(message);

        ArrayList<String> permissions = getIntent().getStringArrayListExtra(EXTRA_PERMISSIONS);
        final Map<String, String> form = new LinkedHashMap<>();
        form.put("user", user);
        form.put("permissions", permissions == null ? "" : TextUtils.join(",", permissions));
        new Thread(new Runnable() {
            @Override
            public void run() {
                Intent data = new Intent();
                int resultCode;
                try {
                    GraphHttp.Reply reply = GraphHttp.postForm("oauth/login", form);
                    String token = reply.ok() ? reply.json.optString("access_token", "") : "";
                    if (!token.isEmpty()) {
                        data.putExtra(EXTRA_TOKEN, token);
                        data.putExtra(EXTRA_USER_ID, reply.json.optString("user_id", user));
                        data.putExtra(EXTRA_EXPIRES_IN, reply.json.optLong("expires_in", 0));
                        resultCode = RESULT_OK;
                    } else {
                        data.putExtra(EXTRA_ERROR, reply.ok() ? "no access_token in the reply" : reply.errorMessage());
                        resultCode = RESULT_ERROR;
                    }
                } catch (IOException e) {
                    data.putExtra(EXTRA_ERROR, String.valueOf(e.getMessage()));
                    resultCode = RESULT_ERROR;
                }
                final int code = resultCode;
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A back press has already finished the activity with RESULT_CANCELED.
                        if (!isFinishing()) {
                            setResult(code, data);
                            finish();
                        }
                    }
                });
            }
        }, "facebook-login").start();
    }
}
