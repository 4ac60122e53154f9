/*
 * init registers parse with the NIM message service, so incoming custom attachment JSON is turned
 * back into objects. Each attachment's toJson delegates to toJson here when sending. Both
 * directions use the class's simple name as the type key and Gson's field-by-field form as the
 * data, so renaming an attachment class or field changes what is sent and what can be read back.
 */
package com.melvovia.douyatang.ui.msg.nim;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.melvovia.douyatang.ui.msg.nim.msg.CallAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.GiftAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.LiveAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.MeetAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.RewGiftAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.StickerAttachment;
import com.melvovia.douyatang.ui.msg.nim.msg.SystemLogAttachment;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;

import java.util.Arrays;
import java.util.List;

/**
 * Custom IM attachments travel as {"type": simple class name, "data": the attachment's fields}.
 */
public class SessionHelper {
    private static final Gson GSON = new Gson();
    /**
     * Only classes listed here can be parsed; the first class whose simple name matches wins.
     */
    private static final List<Class<? extends MsgAttachment>> ATTACHMENTS = Arrays.asList(CallAttachment.class,
            GiftAttachment.class, LiveAttachment.class, MeetAttachment.class, RewGiftAttachment.class,
            StickerAttachment.class, SystemLogAttachment.class);

    public static void init() {
        NIMClient.getService(MsgService.class).registerCustomAttachmentParser(SessionHelper::parse);
    }

    public static String toJson(MsgAttachment attachment) {
        JsonObject json = new JsonObject();
        // For example, LiveAttachment("1", "hi") becomes
        // {"type":"LiveAttachment","data":{"msgType":"1","msgText":"hi"}}.
        json.addProperty("type", attachment.getClass().getSimpleName());
        json.add("data", GSON.toJsonTree(attachment));
        return json.toString();
    }

    /**
     * An unknown type or malformed JSON gives null, so the message arrives without an attachment.
     */
    private static MsgAttachment parse(String json) {
        try {
            // Non-object JSON, a missing type or data of the wrong shape all throw
            // RuntimeException subclasses, which are caught below.
            JsonObject object = JsonParser.parseString(json).getAsJsonObject();
            String type = object.get("type").getAsString();
            for (Class<? extends MsgAttachment> attachmentClass : ATTACHMENTS) {
                if (attachmentClass.getSimpleName().equals(type)) {
                    return GSON.fromJson(object.get("data"), attachmentClass);
                }
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return null;
    }
}
