package com.base.utils.ui.datetime.picker.time;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.HapticFeedbackConstants;
import android.widget.TimePicker;

/**
 * Time picker shown as a support DialogFragment (show it with a FragmentManager and a tag). OK
 * reports the chosen time to the {@link OnTimeSetListener}. With closeOnSingleTapMinute, changing
 * the minute reports and closes at once.
 */
public class TimePickerDialog extends DialogFragment {

    private static final String KEY_HOUR = "hour_of_day";
    private static final String KEY_MINUTE = "minute";
    private static final String KEY_24H = "is_24_hour";
    private static final String KEY_VIBRATE = "vibrate";
    private static final String KEY_CLOSE_ON_MINUTE = "close_on_single_tap_minute";

    private OnTimeSetListener onTimeSetListener;
    private int hourOfDay;
    private int minute;
    private boolean is24HourMode;
    private boolean vibrate = true;
    private boolean closeOnSingleTapMinute;

    public interface OnTimeSetListener {
        void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute);
    }

    public TimePickerDialog() {
    }

    public static TimePickerDialog newInstance(OnTimeSetListener listener, int hourOfDay, int minute, boolean is24HourMode) {
        TimePickerDialog dialog = new TimePickerDialog();
        dialog.onTimeSetListener = listener;
        dialog.hourOfDay = hourOfDay;
        dialog.minute = minute;
        dialog.is24HourMode = is24HourMode;
        return dialog;
    }

    /**
     * Haptic feedback on every change.
     */
    public void setVibrate(boolean vibrate) {
        this.vibrate = vibrate;
    }

    public void setCloseOnSingleTapMinute(boolean closeOnSingleTapMinute) {
        this.closeOnSingleTapMinute = closeOnSingleTapMinute;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            hourOfDay = savedInstanceState.getInt(KEY_HOUR);
            minute = savedInstanceState.getInt(KEY_MINUTE);
            is24HourMode = savedInstanceState.getBoolean(KEY_24H);
            vibrate = savedInstanceState.getBoolean(KEY_VIBRATE);
            closeOnSingleTapMinute = savedInstanceState.getBoolean(KEY_CLOSE_ON_MINUTE);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_HOUR, hourOfDay);
        outState.putInt(KEY_MINUTE, minute);
        outState.putBoolean(KEY_24H, is24HourMode);
        outState.putBoolean(KEY_VIBRATE, vibrate);
        outState.putBoolean(KEY_CLOSE_ON_MINUTE, closeOnSingleTapMinute);
    }

    @NonNull
    @Override
    @SuppressWarnings("deprecation")
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        TimePicker timePicker = new TimePicker(getActivity());
        timePicker.setIs24HourView(is24HourMode);
        // setCurrentHour/Minute: setHour/setMinute need API 23, the app runs from API 19
        timePicker.setCurrentHour(hourOfDay);
        timePicker.setCurrentMinute(minute);
        timePicker.setOnTimeChangedListener(new TimePicker.OnTimeChangedListener() {
            @Override
            public void onTimeChanged(TimePicker view, int h, int m) {
                boolean minuteChanged = m != minute;
                hourOfDay = h;
                minute = m;
                if (vibrate) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                }
                if (closeOnSingleTapMinute && minuteChanged) {
                    deliver();
                    dismissAllowingStateLoss();
                }
            }
        });
        return new AlertDialog.Builder(getActivity())
                .setView(timePicker)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        deliver();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    private void deliver() {
        OnTimeSetListener listener = onTimeSetListener;
        if (listener == null && getParentFragment() instanceof OnTimeSetListener) {
            listener = (OnTimeSetListener) getParentFragment();
        } else if (listener == null && getActivity() instanceof OnTimeSetListener) {
            listener = (OnTimeSetListener) getActivity();
        }
        if (listener != null) {
            listener.onTimeSet(this, hourOfDay, minute);
        }
    }
}
