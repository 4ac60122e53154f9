/*
 * Builds the bottom input in code with no layout file and reuses it while show is called with the
 * same activity. The editor action and the send button both call send, which trims, ignores blank
 * input, notifies the listener, then clears the field and dismisses.
 */
package app.common.base.ui.video.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * A one-line text input at the bottom of the screen, shown with the keyboard. Sending a non-empty
 * text hands it to the listener and closes the input.
 */
public class ChatInputDialog {

    public interface ChatInputListener {
        void onSend(String message);
    }

    /**
     * The LengthFilter stops input at 50 characters, so after trimming the listener never gets
     * more than 50.
     */
    private static final int MAX_LENGTH = 50;

    private ChatInputListener listener;
    private Dialog dialog;
    private EditText editText;

    public void setListener(ChatInputListener listener) {
        this.listener = listener;
    }

    public void show(Activity activity) {
        // A Dialog is tied to the activity it was built with, so a new one is built when none
        // exists or the owner differs.
        if (dialog == null || dialog.getOwnerActivity() != activity) {
            create(activity);
        }
        dialog.show();
        // Focus goes to the field after show so the keyboard, forced visible by the window's
        // soft-input mode, types into it.
        editText.requestFocus();
    }

    private void create(Activity activity) {
        dialog = new Dialog(activity);
        dialog.setOwnerActivity(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(activity);
        root.setBackgroundColor(Color.WHITE);
        root.setGravity(Gravity.CENTER_VERTICAL);
        editText = new EditText(activity);
        editText.setHint("说点什么...");
        editText.setSingleLine();
        editText.setImeOptions(EditorInfo.IME_ACTION_SEND);
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(MAX_LENGTH)});
        // Any editor action triggers send, not only IME_ACTION_SEND; returning true marks the
        // action handled.
        editText.setOnEditorActionListener((v, actionId, event) -> {
            send();
            return true;
        });
        Button sendButton = new Button(activity);
        sendButton.setText("发送");
        sendButton.setOnClickListener(v -> send());
        root.addView(editText, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(sendButton);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    private void send() {
        String message = editText.getText().toString().trim();
        // Text such as three spaces trims to empty, so nothing is sent and the dialog stays open.
        if (TextUtils.isEmpty(message)) {
            return;
        }
        if (listener != null) {
            listener.onSend(message);
        }
        editText.setText("");
        dialog.dismiss();
    }
}
