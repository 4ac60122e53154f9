/*
 * Shows a full-screen filter dialog where the user picks one of five coin ranges and an age span
 * on a range seek bar, then hands all four bounds to a listener on confirm. show builds the dialog
 * through init on the first call and only reshows it afterwards, so the selected coin view, the
 * coin bounds and the ages carry over between openings. applyCoinSelection moves the selected
 * state between the coin views and turns the chosen label into numeric bounds. The seek bar
 * callback keeps minAge no larger than maxAge and refreshes the age caption. The restore button
 * puts both parts back to their defaults.
 */
package app.binding.main;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.melvovia.douyatang.R;
import com.melvovia.douyatang.widget.dialog.AlertDialog;
import com.jaygoo.widget.RangeSeekBar;

import com.jaygoo.widget.OnRangeChangedListener;

public class AgeFilterDialog {

    public static final String TAG = "FilterDialog";

    /**
     * Receives the values held when confirm is pressed: the coin pair set by applyCoinSelection
     * and the age pair rounded from the seek bar, with the smaller value first in each pair.
     */
    public interface OnCoinConfirmListener {
        void onConfirm(int minCoin, int maxCoin, int minAge, int maxAge);
    }


    private Activity activity;
    private AlertDialog dialog;
    private TextView coinDefaultView, coin50To200View, coin201To300View, coin301To400View, coin401To500View, ageText;
    private RangeSeekBar seekBar;
    /**
     * The coin view currently marked selected; it is null only until init first calls
     * applyCoinSelection.
     */
    private TextView selectedCoinView;
    /**
     * Both are 0 until init selects the default view, and they change only when a label matches
     * one of the five string resources.
     */
    private int minCoin, maxCoin;
    /**
     * These start equal to the seek bar's initial and restored values of 18 and 60, so the caption
     * and the confirmed ages agree before any drag.
     */
    private int minAge = 18, maxAge = 60;

    /**
     * Builds, wires and shows the dialog, then looks up its views. The click handlers read the
     * view fields only when they are tapped, so it is enough that the lookups run after show().
     * Only the listener passed on this first call is captured, because later show calls never come
     * back here.
     */
    private void init(Activity activity, final OnCoinConfirmListener listener) {
        this.activity = activity;
        dialog = new AlertDialog.Builder(activity, R.style.DialogLoading)
                .setSize(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
                .setContentView(R.layout.dialog_filter).setText(R.id.tv_right, activity.getString(R.string.txt_restore_default))
                .setClickListener(R.id.tv_return, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                }).setClickListener(R.id.tv_right, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only the coin selection and the thumbs are reset here; minAge and maxAge
                        // are written only by the range listener, not directly by this handler.
                        applyCoinSelection(coinDefaultView);
                        seekBar.setValue(18.0F, 60.0F);
                    }
                }).setClickListener(R.id.btn_ensure, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (listener != null) {
                            // A null listener is allowed. The dialog closes either way.
                            listener.onConfirm(minCoin, maxCoin, minAge, maxAge);
                        }
                        dialog.dismiss();
                    }
                }).setClickListener(R.id.tv_coin_default, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyCoinSelection(coinDefaultView);
                    }
                }).setClickListener(R.id.tv_coin50_200, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyCoinSelection(coin50To200View);
                    }
                }).setClickListener(R.id.tv_coin201_300, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyCoinSelection(coin201To300View);
                    }
                }).setClickListener(R.id.tv_coin301_400, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyCoinSelection(coin301To400View);
                    }
                }).setClickListener(R.id.tv_coin401_500, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        applyCoinSelection(coin401To500View);
                    }
                }).show();
        ageText = dialog.findViewById(R.id.tv_choose_age);
        // The caption is filled from the fields, which still hold 18 and 60 at this point.
        ageText.setText(activity.getString(R.string.tx_choose_age, String.valueOf(minAge), String.valueOf(maxAge)));
        coinDefaultView = dialog.findViewById(R.id.tv_coin_default);
        coin50To200View = dialog.findViewById(R.id.tv_coin50_200);
        coin201To300View = dialog.findViewById(R.id.tv_coin201_300);
        coin301To400View = dialog.findViewById(R.id.tv_coin301_400);
        coin401To500View = dialog.findViewById(R.id.tv_coin401_500);

        seekBar = dialog.findViewById(R.id.range_seek_bar);
        setupSeekBar(seekBar);

        // Highlights the default view and sets the coin bounds, which gives 50..500 when its label
        // equals the no-limit string.
        applyCoinSelection(coinDefaultView);
    }

    /**
     * Sets bold text on the bar and its left thumb, places the thumbs at 18 and 60, and installs
     * the listener that keeps minAge, maxAge and the caption in step with the thumbs.
     */
    private void setupSeekBar(RangeSeekBar seekBar) {
        seekBar.setTypeface(Typeface.DEFAULT_BOLD);
        seekBar.getLeftSeekBar().setTypeface(Typeface.DEFAULT_BOLD);
        // Indicator labels show whole numbers with no decimals, matching the rounding done in the
        // callback.
        seekBar.setIndicatorTextDecimalFormat("0");
        seekBar.setValue(18.0F, 60.0F);
        seekBar.setOnRangeChangedListener(new OnRangeChangedListener() {
            @Override
            public void onRangeChanged(RangeSeekBar view, float min, float max, boolean isFromUser) {
                // round to whole years and keep the smaller value as the minimum
                int start = (int) (min + 0.5);
                // Adding 0.5 before the int cast rounds the non-negative values to the nearest
                // year, e.g. min 24.4 gives 24 and max 35.6 gives 36.
                int end = (int) (max + 0.5);
                minAge = start;
                maxAge = end;
                // If the thumbs have crossed, the two values are swapped, e.g. start 40 and end 30
                // give minAge 30 and maxAge 40.
                if (end < start) {
                    minAge = end;
                    maxAge = start;
                }
                ageText.setText(activity.getString(R.string.tx_choose_age, String.valueOf(minAge), String.valueOf(maxAge)));

            }

            @Override
            public void onStartTrackingTouch(RangeSeekBar view, boolean isFromUser) {
            }

            @Override
            public void onStopTrackingTouch(RangeSeekBar view, boolean isFromUser) {
            }
        });
    }

    private void applyCoinSelection(TextView targetView) {
        if (selectedCoinView != null) {
            selectedCoinView.setSelected(false);
        }
        targetView.setSelected(true);
        selectedCoinView = targetView;

        // The bounds are chosen by comparing the view's visible text with the string resources, so
        // each view's label must equal its matching resource. A view whose text matches none of
        // them keeps the selection highlight but leaves the previous bounds untouched. No limit
        // maps to 50..500, the full span covered by the other four ranges.
        String selectedText = targetView.getText().toString();
        String noLimit = activity.getString(R.string.txt_no_limit);
        String coin50To200 = activity.getString(R.string.txt_coin50_200);
        String coin201To300 = activity.getString(R.string.txt_coin201_300);
        String coin301To400 = activity.getString(R.string.txt_coin301_400);
        String coin401To500 = activity.getString(R.string.txt_coin401_500);

        if (noLimit.equals(selectedText)) {
            minCoin = 50;
            maxCoin = 500;
        }
        if (coin50To200.equals(selectedText)) {
            minCoin = 50;
            maxCoin = 200;
        }
        if (coin201To300.equals(selectedText)) {
            minCoin = 201;
            maxCoin = 300;
        }
        if (coin301To400.equals(selectedText)) {
            minCoin = 301;
            maxCoin = 400;
        }
        if (coin401To500.equals(selectedText)) {
            minCoin = 401;
            maxCoin = 500;
        }

    }

    /**
     * The activity is replaced on every call, so getString in the callbacks uses the latest one.
     * The listener only takes effect on the first call, when init runs.
     */
    public void show(Activity activity, OnCoinConfirmListener listener) {
        this.activity = activity;
        if (dialog != null) {
            dialog.show();
        } else {
            init(activity, listener);
        }
    }
}
