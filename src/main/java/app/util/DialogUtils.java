/*
 * Builds and shows the app's dialogs: message and confirm boxes through CustomDialog.Builder,
 * plain Dialogs holding an image, a bottom list or a record button, and a ProgressDialog for
 * loading. Most message entry points funnel into showCancelableDialog or showTitleConfirmDialog,
 * and those end in the private show, which creates the builder's dialog and shows it. The voice
 * post runs as a chain: showReleaseDynamic asks for the microphone, showRecordDialog drives the
 * shared AudioRecordManager singleton from the button's touches, and publishRecording encodes the
 * finished recording to MP3 and hands the encoder a callback that opens the publish screen.
 */
package app.util;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.common.utils.mp3encoder.NativeMp3Encoder;
import com.melvovia.douyatang.R;
import com.melvovia.douyatang.module.bean.DialogOrderDetailBean;
import com.melvovia.douyatang.ui.base.SkinActivity;
import com.melvovia.douyatang.ui.mine.activity.HomeBindPhoneActivity;
import com.melvovia.douyatang.ui.trend.activity.PublishAudioActivity;
import com.melvovia.douyatang.ui.trend.activity.TrendDetailActivity;
import com.melvovia.douyatang.widget.dialog.CustomAgreementDialog;
import com.melvovia.douyatang.widget.dialog.CustomDialog;
import com.melvovia.douyatang.widget.dialog.LiveTipsDialog;
import com.melvovia.douyatang.widget.dialog.TeenProtectDialog;
import com.tbruyelle.rxpermissions2.RxPermissions;

import java.util.List;

import app.core.kit.ui.audio.voice.manager.AudioRecordManager;

/**
 * The app's dialogs; each is shown before it is returned. A button without a listener closes its
 * dialog.
 */
public class DialogUtils {

    /**
     * A message with one button.
     */
    public static CustomDialog showMessageDialog(Activity activity, CharSequence message, CharSequence button,
                                                 DialogInterface.OnClickListener listener) {
        // Always cancelable; callers that must choose go through showSingleButtonDialog,
        // showDialogWithOption or showCancelableDialog.
        return showCancelableDialog(activity, message, button, listener, true);
    }

    /**
     * This and the methods down to showConfirmDialog take the same arguments as showMessageDialog
     * and only call it.
     */
    public static CustomDialog showAlert(Activity activity, CharSequence message, CharSequence button,
                                         DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, message, button, listener);
    }

    public static CustomDialog showAlertDialog(Activity activity, CharSequence message, CharSequence button,
                                               DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, message, button, listener);
    }

    public static CustomDialog showDialog(Activity activity, CharSequence message, CharSequence button,
                                          DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, message, button, listener);
    }

    public static CustomDialog showTipDialog(Activity activity, CharSequence message, CharSequence button,
                                             DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, message, button, listener);
    }

    public static CustomDialog showOneButtonDialog(Activity activity, CharSequence message, CharSequence button,
                                                   DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, message, button, listener);
    }

    /**
     * This four-argument form gives one button; the six-argument showConfirmDialog below gives a
     * confirm and a cancel button.
     */
    public static CustomDialog showConfirmDialog(Activity activity, CharSequence message, CharSequence button,
                                                 DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, message, button, listener);
    }

    /**
     * Overloads the private show(CustomDialog.Builder) at the end; the argument types decide which
     * one runs.
     */
    public static CustomDialog show(Activity activity, CharSequence message, CharSequence button,
                                    DialogInterface.OnClickListener listener) {
        return showMessageDialog(activity, message, button, listener);
    }

    /**
     * Same as showCancelableDialog, with the cancelable flag left to the caller.
     */
    public static CustomDialog showSingleButtonDialog(Activity activity, CharSequence message, CharSequence button,
                                                      DialogInterface.OnClickListener listener, boolean cancelable) {
        return showCancelableDialog(activity, message, button, listener, cancelable);
    }

    public static CustomDialog showDialogWithOption(Activity activity, CharSequence message, CharSequence button,
                                                    DialogInterface.OnClickListener listener, boolean cancelable) {
        return showCancelableDialog(activity, message, button, listener, cancelable);
    }

    public static CustomDialog showCancelableDialog(Activity activity, CharSequence message, CharSequence button,
                                                    DialogInterface.OnClickListener listener, boolean cancelable) {
        // Message, a single positive button and the cancelable flag are set, then the private show
        // creates and shows the dialog.
        return show(new CustomDialog.Builder(activity).setMessage(message).setPositiveButton(button, listener)
                .setCancelable(cancelable));
    }

    /**
     * A message with a confirm and a cancel button.
     */
    public static CustomDialog showConfirmDialog(Context context, CharSequence message,
                                                 CharSequence positive, DialogInterface.OnClickListener positiveListener,
                                                 CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        // Passes a null title to showTitleConfirmDialog, so only the message and the two buttons
        // are given.
        return showTitleConfirmDialog(context, null, message, positive, positiveListener, negative, negativeListener);
    }

    /**
     * The ints are string resource ids, read with getText so styled text keeps its spans; an
     * unknown id throws Resources.NotFoundException before any dialog is built.
     */
    public static CustomDialog showConfirmDialog(Context context, int message,
                                                 int positive, DialogInterface.OnClickListener positiveListener,
                                                 int negative, DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, context.getText(message), context.getText(positive), positiveListener,
                context.getText(negative), negativeListener);
    }

    /**
     * This one and showConfirmResDialog only forward to the resource-id showConfirmDialog.
     */
    public static CustomDialog showResConfirmDialog(Context context, int message,
                                                    int positive, DialogInterface.OnClickListener positiveListener,
                                                    int negative, DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, message, positive, positiveListener, negative, negativeListener);
    }

    public static CustomDialog showConfirmResDialog(Context context, int message,
                                                    int positive, DialogInterface.OnClickListener positiveListener,
                                                    int negative, DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, message, positive, positiveListener, negative, negativeListener);
    }

    /**
     * Same as the six-argument CharSequence showConfirmDialog.
     */
    public static CustomDialog showTwoButtonDialog(Context context, CharSequence message,
                                                   CharSequence positive, DialogInterface.OnClickListener positiveListener,
                                                   CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        return showConfirmDialog(context, message, positive, positiveListener, negative, negativeListener);
    }

    public static CustomDialog showTitleConfirmDialog(Context context, CharSequence title, CharSequence message,
                                                      CharSequence positive, DialogInterface.OnClickListener positiveListener,
                                                      CharSequence negative, DialogInterface.OnClickListener negativeListener) {
        // The only builder path with both a positive and a negative button and an optional title.
        return show(new CustomDialog.Builder(context).setTitle(title).setMessage(message)
                .setPositiveButton(positive, positiveListener).setNegativeButton(negative, negativeListener));
    }

    /**
     * Asks the user to bind a phone number; when binding is forced the dialog can only lead there.
     */
    public static CustomDialog showBindPhoneDialog(Activity activity, boolean force, String text,
                                                   DialogInterface.OnClickListener cancelListener) {
        // A forced dialog is made not cancelable, and together with the missing negative button
        // the only way on is the bind screen.
        CustomDialog.Builder builder = new CustomDialog.Builder(activity).setMessage(text).setCancelable(!force)
                .setPositiveButton("立即绑定", (dialog, which) -> {
                    // Every tap opens the bind screen.
                    activity.startActivity(new Intent(activity, HomeBindPhoneActivity.class));
                    // When forced the dialog stays open, so it is still showing when the user
                    // returns from binding without a number.
                    if (!force) {
                        dialog.dismiss();
                    }
                });
        if (!force) {
            // The way out, present only when binding is optional; cancelListener is the caller's.
            builder.setNegativeButton("暂不绑定", cancelListener);
        }
        return show(builder);
    }

    public static CustomDialog showBindChoiceDialog(Activity activity, String text,
                                                    String left, DialogInterface.OnClickListener leftListener,
                                                    String right, DialogInterface.OnClickListener rightListener,
                                                    boolean force) {
        // left becomes the negative and right the positive button; force only makes the dialog not
        // cancelable, both buttons stay.
        return show(new CustomDialog.Builder(activity).setMessage(text).setCancelable(!force)
                .setNegativeButton(left, leftListener).setPositiveButton(right, rightListener));
    }

    public static CustomDialog showPermissionDialog(Activity activity, DialogInterface.OnClickListener listener) {
        // Only explains the need; the caller's listener on 去开启 has to request the permissions, and
        // the cancel button gets no listener.
        return showConfirmDialog(activity, "视频通话、语音、定位等功能需要相机、麦克风、存储、定位和电话权限，请允许。",
                "去开启", listener, activity.getText(R.string.cancel), null);
    }

    public static CustomDialog showOrderDetailDialog(Context context, DialogOrderDetailBean bean) {
        // Only remark is checked for null; the other fields are joined as they are. E.g. 提现, 100,
        // 5, 5%, 95 and no remark give four lines: 提现, 应收：100, 服务费：5（5%）, 实收：95.
        String message = bean.billTypeText + "\n应收：" + bean.receivable + "\n服务费：" + bean.serviceFee
                + "（" + bean.serverFeeScale + "）\n实收：" + bean.actualHarvest
                + (bean.remark == null ? "" : "\n备注：" + bean.remark);
        // One confirm button with no listener of its own.
        return show(new CustomDialog.Builder(context).setTitle("账单详情").setMessage(message)
                .setPositiveButton(context.getText(R.string.ensure), null));
    }

    public static CustomAgreementDialog createAgreementDialog(Activity activity, CharSequence content,
                                                              CustomAgreementDialog.Builder.AgreementListener listener) {
        // Built, shown at once and returned so the caller can dismiss it later.
        CustomAgreementDialog dialog = new CustomAgreementDialog.Builder(activity).setContent(content)
                .setListener(listener).create();
        dialog.show();
        return dialog;
    }

    /**
     * The force flag is passed on to TeenProtectDialog unchanged.
     */
    public static TeenProtectDialog showTeenProtectDialog(Activity activity, boolean force) {
        TeenProtectDialog dialog = new TeenProtectDialog(activity, force);
        dialog.show();
        return dialog;
    }

    /**
     * The image URL is passed on to LiveTipsDialog unchanged.
     */
    public static LiveTipsDialog showLiveTips(Activity activity, String imageUrl) {
        LiveTipsDialog dialog = new LiveTipsDialog(activity, imageUrl);
        dialog.show();
        return dialog;
    }

    /**
     * The home pop-up: its first image; a tap goes to the listener.
     */
    public static Dialog showImagePopup(Activity activity, DialogInterface.OnClickListener listener, List<String> images) {
        Dialog dialog = new Dialog(activity);
        ImageView imageView = new ImageView(activity);
        imageView.setAdjustViewBounds(true);
        // The listener is called without a null check when the image is tapped, with this dialog
        // and BUTTON_POSITIVE; the dialog is not dismissed here, so the listener has to do it.
        imageView.setOnClickListener(v -> listener.onClick(dialog, DialogInterface.BUTTON_POSITIVE));
        // With a null or empty list the image stays blank, yet the dialog is still shown.
        if (images != null && !images.isEmpty()) {
            // Only the first URL is loaded; Glide.with(activity) ties the load to the activity's
            // lifecycle.
            Glide.with(activity).load(images.get(0)).into(imageView);
        }
        // Wrap content, so the dialog takes the size of the loaded image.
        dialog.setContentView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.show();
        return dialog;
    }

    /**
     * A list of choices above a cancel button; the item at warnPosition is shown in red.
     */
    public static Dialog showListDialog(Context context, List<String> items, int warnPosition,
                                        BaseQuickAdapter.OnItemClickListener listener,
                                        String cancel, DialogInterface.OnClickListener cancelListener) {
        Dialog dialog = new Dialog(context);
        BaseQuickAdapter<String, BaseViewHolder> adapter = new BaseQuickAdapter<String, BaseViewHolder>(R.layout.item_tv, items) {
            @Override
            protected void convert(BaseViewHolder helper, String item) {
                // warnPosition counts from 0: 2 colours the third item red; -1, as the
                // five-argument overload passes, matches no row.
                helper.setText(R.id.item_tv, item).setTextColor(R.id.item_tv,
                        helper.getAdapterPosition() == warnPosition ? Color.RED : Color.DKGRAY);
            }
        };
        adapter.setOnItemClickListener((a, view, position) -> {
            // Dismissed before the listener runs, so the listener may open another dialog without
            // this one still showing; the listener must not be null.
            dialog.dismiss();
            listener.onItemClick(a, view, position);
        });
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        Button cancelButton = new Button(context);
        cancelButton.setText(cancel);
        // The cancel button always closes the dialog; cancelListener is optional and then gets
        // BUTTON_NEGATIVE.
        cancelButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.addView(list);
        root.addView(cancelButton);
        dialog.setContentView(root);
        // Pinned to the bottom at full screen width, like a bottom sheet.
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
        return dialog;
    }

    public static Dialog showListDialog(Context context, List<String> items, BaseQuickAdapter.OnItemClickListener listener,
                                        String cancel, DialogInterface.OnClickListener cancelListener) {
        // -1 leaves every row grey.
        return showListDialog(context, items, -1, listener, cancel, cancelListener);
    }

    public static Dialog showLoading(Context context, String message, boolean cancelable) {
        // No title, an indeterminate spinner, and cancelable decides whether back closes it.
        return ProgressDialog.show(context, null, message, true, cancelable);
    }

    public static Dialog showLoadingDialog(Context context, String message, boolean cancelable) {
        return showLoading(context, message, cancelable);
    }

    public static void dismissDialog(Dialog dialog) {
        dismiss(dialog);
    }

    public static void dismiss(Dialog dialog) {
        // Accepts null and dialogs already closed, so cleanup code can call it more than once.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    public static void showReleaseDialog(SkinActivity activity) {
        // Same as showReleaseDynamic with an empty keyword.
        showReleaseDynamic(activity, "");
    }

    /**
     * Records a voice post: hold the button to talk, slide up to cancel. The recording is turned
     * into MP3 and opens the publish screen with the keyword.
     */
    public static void showReleaseDynamic(SkinActivity activity, String keyWord) {
        // RxPermissions emits true only if the microphone is granted; the subscription is handed
        // to the activity through addDisposable.
        activity.addDisposable(new RxPermissions(activity).request(Manifest.permission.RECORD_AUDIO).subscribe(granted -> {
            if (granted) {
                showRecordDialog(activity, keyWord);
            } else {
                // On refusal only a toast appears and no record dialog opens.
                ToastUtils.showRes(R.string.tx_request_per_failed);
            }
        }));
    }

    private static void showRecordDialog(SkinActivity activity, String keyWord) {
        Dialog dialog = new Dialog(activity);
        Button record = new Button(activity);
        record.setText(R.string.rc_audio_input);
        // 50 dp in pixels; on a density of 3 that is 150 px of upward slide before a recording is
        // marked for cancel.
        float cancelDistance = 50 * activity.getResources().getDisplayMetrics().density;
        // A one-element array, because the touch lambda may only capture effectively final locals
        // but has to store the y of each press.
        float[] downY = new float[1];
        record.setOnTouchListener((v, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downY[0] = event.getY();
                    // The listener is set again on every press, replacing any earlier one on the
                    // shared singleton, before startRecord runs.
                    AudioRecordManager.getInstance().setRecordListener(new AudioRecordManager.OnRecordListener() {
                        @Override
                        public void onRecordFinished(String audioPath, int timeLength) {
                            // The dialog closes first, which also fires the dismiss listener
                            // below, then the recording goes to publishing.
                            dialog.dismiss();
                            publishRecording(activity, audioPath, timeLength, keyWord);
                        }

                        @Override
                        public void onRecordError(int errorCode) {
                            ToastUtils.show("录音时间太短或录音失败");
                        }
                    });
                    AudioRecordManager.getInstance().startRecord(v.getRootView(), "");
                    record.setText(R.string.rc_audio_input_hover);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Compares against the press point: pressed at y 400 with a 150 px threshold,
                    // y 240 is 160 up and marks the recording for cancel, y 300 is 100 up and
                    // keeps it going.
                    if (downY[0] - event.getY() > cancelDistance) {
                        AudioRecordManager.getInstance().willCancelRecord();
                    } else {
                        AudioRecordManager.getInstance().continueRecord();
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // ACTION_CANCEL is handled like lifting the finger, so the recording stops when
                // the system takes the gesture away.
                case MotionEvent.ACTION_CANCEL:
                    AudioRecordManager.getInstance().stopRecord();
                    record.setText(R.string.rc_audio_input);
                    break;
                default:
                    break;
            }
            // Consuming every event, including ACTION_DOWN, is what makes the button receive the
            // move and up events that follow.
            return true;
        });
        // Runs on every close, including back or a tap outside, so the recorder is released
        // whichever way the dialog goes.
        dialog.setOnDismissListener(d -> AudioRecordManager.getInstance().destroyRecord());
        dialog.setContentView(record);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.show();
    }

    private static void publishRecording(Activity activity, String pcmPath, int seconds, String keyWord) {
        // The MP3 is written beside the recording with .mp3 appended, e.g. a.pcm becomes
        // a.pcm.mp3.
        String mp3Path = pcmPath + ".mp3";
        // The callback opens the publish screen with the MP3 path, an empty string, the length in
        // seconds and the keyword; when it fires is up to the encoder.
        NativeMp3Encoder encoder = new NativeMp3Encoder(() -> PublishAudioActivity.launch(activity, mp3Path, "", seconds, keyWord));
        // The global object is set up before the encoder, which takes TrendDetailActivity's mode,
        // sample rate, bit rate, channels and quality.
        encoder.initGlobalObject();
        encoder.initEncoder(TrendDetailActivity.MODE, TrendDetailActivity.SAMPLE_RATE, TrendDetailActivity.BIT_RATE,
                TrendDetailActivity.CHANNELS, TrendDetailActivity.QUALITY);
        // Any result other than 0 counts as failure and only shows a toast.
        if (encoder.encodeFile(pcmPath, mp3Path) != 0) {
            ToastUtils.show("语音生成失败,请重试");
        }
        // Torn down in reverse order of setup, on success and failure alike.
        encoder.destroyEncoder();
        encoder.destroyGlobalObject();
    }

    /**
     * Creates the builder's dialog, shows it and returns it; every CustomDialog path above ends
     * here.
     */
    private static CustomDialog show(CustomDialog.Builder builder) {
        CustomDialog dialog = builder.create();
        dialog.show();
        return dialog;
    }
}
