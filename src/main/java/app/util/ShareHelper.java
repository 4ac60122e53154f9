package app.util;

import android.app.Activity;
import android.text.TextUtils;

/**
 * Shares a link with its title and description through the system share sheet. The sheet tells
 * nothing of the outcome, so the listener only hears onResult once the sheet is shown.
 */
public class ShareHelper {

    public interface OnShareListener {
        void onShareSuccess(int id);

        void onResult(int id);
    }

    public interface ShareListener extends OnShareListener {
        void onShareCancel(int id);

        void onShareError(int id);
    }

    private final Activity activity;
    private final String title;
    private final String desc;

    /**
     * The url comes again with share(); the image and the two flags (share-SDK options) have no
     * place in a text share.
     */
    public ShareHelper(Activity activity, String url, String image, String title, String desc,
                       boolean flag1, boolean flag2) {
        this.activity = activity;
        this.title = title;
        this.desc = desc;
    }

    public void share(String url, int id, OnShareListener listener) {
        new share.system.intent.ShareHelper.Builder(activity).setContentType("text/plain").setTitle(title)
                .setText(TextUtils.isEmpty(desc) ? url : desc + "\n" + url).build().share();
        listener.onResult(id);
    }
}
