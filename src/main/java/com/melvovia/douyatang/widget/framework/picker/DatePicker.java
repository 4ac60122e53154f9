/*
 * Wraps the platform DatePickerDialog. The constructor presets today's date, and setSelectedItem
 * may replace it. show() then opens a dialog on the stored date, with today as the latest day that
 * can be picked. The stored month runs from 1 to 12 while the dialog's runs from 0 to 11, so
 * show() subtracts one on the way in and the callback adds one on the way out.
 */
package com.melvovia.douyatang.widget.framework.picker;

import android.app.Activity;
import android.app.DatePickerDialog;

import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a day up to today. The listener gets the year and the two-digit month and day, for example
 * "1990", "05", "20".
 */
public class DatePicker {

    public interface OnYearMonthDayPickListener {
        void onDatePicked(String year, String month, String day);
    }

    private final Activity activity;
    private OnYearMonthDayPickListener listener;
    private int year;
    private int month;
    private int day;

    public DatePicker(Activity activity) {
        this.activity = activity;
        Calendar today = Calendar.getInstance();
        // Calendar.MONTH counts from 0, so one is added to match the month this class stores.
        setSelectedItem(today.get(Calendar.YEAR), today.get(Calendar.MONTH) + 1, today.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * month is 1 to 12.
     */
    public void setSelectedItem(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void setOnDatePickListener(OnYearMonthDayPickListener listener) {
        this.listener = listener;
    }

    public void show() {
        DatePickerDialog dialog = new DatePickerDialog(activity, (view, pickedYear, pickedMonth, pickedDay) -> {
            if (listener != null) {
                listener.onDatePicked(String.valueOf(pickedYear),
                        String.format(Locale.US, "%02d", pickedMonth + 1), String.format(Locale.US, "%02d", pickedDay));
            }
        }, year, month - 1, day);
        dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
        dialog.show();
    }
}
