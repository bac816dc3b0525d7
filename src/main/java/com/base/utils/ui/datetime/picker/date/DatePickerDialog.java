/*
 * The chosen date, the year range and both flags live in fields that onSaveInstanceState writes
 * and onCreate reads back, so a recreated dialog keeps them. The listener is not saved; after
 * recreation deliver falls back to a parent fragment or activity that implements
 * OnDateSetListener. onCreateDialog builds the DatePicker, applies the range and mirrors every
 * change into the fields, so OK and single-tap both report the current fields.
 */
package com.base.utils.ui.datetime.picker.date;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.HapticFeedbackConstants;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * Date picker shown as a support DialogFragment (show it with a FragmentManager and a tag). The
 * month is zero-based, as in Calendar. OK reports the chosen date to the
 * {@link OnDateSetListener}; with closeOnSingleTapDay, picking a day reports and closes at once.
 * setYearRange bounds the selectable years.
 */
public class DatePickerDialog extends DialogFragment {

    /**
     * Bundle keys for the saved state; each field is written and read under the same key.
     */
    private static final String KEY_YEAR = "year";
    private static final String KEY_MONTH = "month";
    private static final String KEY_DAY = "day";
    private static final String KEY_MIN_YEAR = "min_year";
    private static final String KEY_MAX_YEAR = "max_year";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_CLOSE_ON_DAY = "close_on_single_tap_day";

    /**
     * Lost on recreation, because it is not put in the Bundle; then deliver looks for a fallback.
     */
    private OnDateSetListener onDateSetListener;
    private int year;
    private int month;
    private int day;
    /**
     * Default range 1900 to 2100 applies until setYearRange is called.
     */
    private int minYear = 1900;
    private int maxYear = 2100;
    private boolean vibrate = true;
    private boolean closeOnSingleTapDay;
    /**
     * Null until onCreateDialog, which is why setYearRange only applies the range once the picker
     * exists.
     */
    private DatePicker datePicker;

    public interface OnDateSetListener {
        void onDateSet(DatePickerDialog dialog, int year, int month, int day);
    }

    public DatePickerDialog() {
    }

    /**
     * Month is zero-based, so 15 March 2024 is passed as (2024, 2, 15).
     */
    public static DatePickerDialog newInstance(OnDateSetListener listener, int year, int month, int day, boolean vibrate) {
        DatePickerDialog dialog = new DatePickerDialog();
        dialog.onDateSetListener = listener;
        dialog.year = year;
        dialog.month = month;
        dialog.day = day;
        dialog.vibrate = vibrate;
        return dialog;
    }

    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCloseOnSingleTapDay(boolean closeOnSingleTapDay) {
        this.closeOnSingleTapDay = closeOnSingleTapDay;
    }

    /**
     * Selectable years, both ends included.
     */
    public void setYearRange(int minYear, int maxYear) {
        // Equal bounds are allowed: setYearRange(2020, 2020) limits picking to that one year.
        if (maxYear < minYear) {
            throw new IllegalArgumentException("maxYear must be >= minYear");
        }
        this.minYear = minYear;
        this.maxYear = maxYear;
        // Before the dialog exists, only the fields change; onCreateDialog applies them later.
        if (datePicker != null) {
            applyRange();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored values replace the ones given to newInstance, so the user's last pick survives
        // rotation.
        if (savedInstanceState != null) {
            year = savedInstanceState.getInt(KEY_YEAR);
            month = savedInstanceState.getInt(KEY_MONTH);
            day = savedInstanceState.getInt(KEY_DAY);
            minYear = savedInstanceState.getInt(KEY_MIN_YEAR);
            maxYear = savedInstanceState.getInt(KEY_MAX_YEAR);
            vibrate = savedInstanceState.getBoolean(KEY_VIBRATE);
            closeOnSingleTapDay = savedInstanceState.getBoolean(KEY_CLOSE_ON_DAY);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_YEAR, year);
        outState.putInt(KEY_MONTH, month);
        outState.putInt(KEY_DAY, day);
        outState.putInt(KEY_MIN_YEAR, minYear);
        outState.putInt(KEY_MAX_YEAR, maxYear);
        outState.putBoolean(KEY_VIBRATE, vibrate);
        outState.putBoolean(KEY_CLOSE_ON_DAY, closeOnSingleTapDay);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        datePicker = new DatePicker(getActivity());
        applyRange();
        datePicker.init(year, month, day, new DatePicker.OnDateChangedListener() {
            @Override
            public void onDateChanged(DatePicker view, int y, int m, int d) {
                // Compared before the fields are overwritten, so a callback that repeats the
                // stored date does not close the dialog.
                boolean dayChanged = d != day || m != month || y != year;
                year = y;
                month = m;
                day = d;
                if (vibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                if (closeOnSingleTapDay && dayChanged) {
                    deliver();
                    // Allows dismissing even after the state has already been saved, without an
                    // exception.
                    dismissAllowingStateLoss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(datePicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void applyRange() {
        Calendar min = Calendar.getInstance();
        // clear() zeroes every field, so min is midnight on 1 January of minYear. With range 2000
        // to 2001 this gives 1 Jan 2000 00:00:00 up to 31 Dec 2001 23:59:59 in the default time
        // zone.
        min.clear();
        min.set(minYear, Calendar.JANUARY, 1);
        Calendar max = Calendar.getInstance();
        max.clear();
        // The end time is set to 23:59:59 so that 31 December of maxYear can still be picked.
        max.set(maxYear, Calendar.DECEMBER, 31, 23, 59, 59);
        datePicker.setMinDate(min.getTimeInMillis());
        datePicker.setMaxDate(max.getTimeInMillis());
    }

    private void deliver() {
        OnDateSetListener listener = onDateSetListener;
        // The order is the explicit listener, then the parent fragment, then the activity. Because
        // of the else-if, the activity is only checked when the parent fragment is not a listener.
        if (listener == null && getParentFragment() instanceof OnDateSetListener) {
            listener = (OnDateSetListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof OnDateSetListener) {
            listener = (OnDateSetListener) getActivity();
        }
        // When none is found, the selection is dropped without notice; cancel never reaches this
        // method.
        if (listener != null) {
            listener.onDateSet(this, year, month, day);
        }
    }
}
