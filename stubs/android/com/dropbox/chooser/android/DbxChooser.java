// Stand-in for the Dropbox Chooser SDK (the Dropbox app is another app, and the SDK is not served
// here). launch starts the Dropbox app's chooser for a result with an implicit Intent:
//   action  ACTION_CHOOSE = "com.dropbox.android.intent.action.GET_CONTENT"
//   extras  EXTRA_APP_KEY (String, the app key), EXTRA_RESULT_TYPE (String, the ResultType's name)
// When no app on the phone handles that action, nothing is started and a DropboxEvent is posted on
// MainBus instead. The chooser answers RESULT_OK with the picked file's link as a String extra
//   EXTRA_LINK = "com.dropbox.chooser.android.extra.LINK"
// (for FILE_CONTENT a file:// Uri of a local copy of the file), which Result.getLink reads back.
package com.dropbox.chooser.android;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.dropbox.chooser.android.rxbus.MainBus;

public class DbxChooser {

    public static final String ACTION_CHOOSE = "com.dropbox.android.intent.action.GET_CONTENT";
    public static final String EXTRA_APP_KEY = "com.dropbox.chooser.android.extra.APP_KEY";
    public static final String EXTRA_RESULT_TYPE = "com.dropbox.chooser.android.extra.RESULT_TYPE";
    public static final String EXTRA_LINK = "com.dropbox.chooser.android.extra.LINK";

    /** What the link of a pick points at. */
    public enum ResultType {
        /** A copy of the file on the phone: a file:// link. */
        FILE_CONTENT
    }

    private final String appKey;
    private ResultType resultType = ResultType.FILE_CONTENT;

    public DbxChooser(String appKey) {
        this.appKey = appKey;
    }

    public DbxChooser forResultType(ResultType resultType) {
        this.resultType = resultType;
        return this;
    }

    public void launch(Activity activity, int requestCode) {
        Intent intent = new Intent(ACTION_CHOOSE);
        intent.putExtra(EXTRA_APP_KEY, appKey);
        intent.putExtra(EXTRA_RESULT_TYPE, resultType.name());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            MainBus.getInstance().post(new DropboxEvent());
            return;
        }
        activity.startActivityForResult(intent, requestCode);
    }

    /** A pick, read back from the chooser's result Intent. */
    public static class Result {
        private final Intent intent;

        public Result(Intent intent) {
            this.intent = intent;
        }

        /** The picked file's link, or null when the result carries none. */
        public Uri getLink() {
            String link = intent == null ? null : intent.getStringExtra(EXTRA_LINK);
            return link == null ? null : Uri.parse(link);
        }
    }
}
