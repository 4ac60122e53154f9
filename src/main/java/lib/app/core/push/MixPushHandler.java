package lib.app.core.push;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.melvovia.douyatang.ui.main.activity.WelcomeActivity;
import com.netease.nimlib.sdk.mixpush.MixPushMessageHandler;
import com.netease.nimlib.sdk.msg.MessageBuilder;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.util.ArrayList;
import java.util.Map;

/**
 * A tapped push notice opens the app the way an IM notification does, so WelcomeActivity reads the
 * session from the same extra. Without a session the push client handles the tap itself.
 */
public class MixPushHandler implements MixPushMessageHandler {
    @Override
    public boolean onNotificationClicked(Context context, Map<String, String> payload) {
        String sessionId = payload == null ? null : payload.get("sessionID");
        if (TextUtils.isEmpty(sessionId)) {
            return false;
        }
        ArrayList<IMMessage> messages = new ArrayList<>();
        messages.add(MessageBuilder.createEmptyMessage(sessionId, SessionTypeEnum.P2P, 0));
        Intent intent = new Intent(context, WelcomeActivity.class);
        intent.putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", messages);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        context.startActivity(intent);
        return true;
    }
}
