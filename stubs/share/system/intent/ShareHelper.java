// Stands in for the system-share library (share.system.intent.ShareHelper): shares a text through the system share sheet (Intent.ACTION_SEND).
package share.system.intent;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.util.Log;

public class ShareHelper {
    private static final String TAG = "ShareHelper";

    private final Activity activity;
    private final String contentType;
    private final String title;
    private final String text;

    private ShareHelper(Builder builder) {
        activity = builder.activity;
        contentType = builder.contentType;
        title = builder.title;
        text = builder.text;
    }

    public void share() {
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType(contentType == null ? "text/plain" : contentType);
        send.putExtra(Intent.EXTRA_TEXT, text);
        if (title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, title);
        }
        try {
            activity.startActivity(Intent.createChooser(send, title));
        } catch (ActivityNotFoundException e) {
            Log.w(TAG, "no app can share " + send.getType(), e);
        }
    }

    public static class Builder {
        private final Activity activity;
        private String contentType;
        private String title;
        private String text;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setText(String text) {
            this.text = text;
            return this;
        }

        public ShareHelper build() {
            return new ShareHelper(this);
        }
    }
}
