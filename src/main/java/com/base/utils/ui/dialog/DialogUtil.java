/*
 * Static helpers that open common dialogs: a titled list backed by a RecyclerView, AlertDialog
 * builders with item lists, the platform date picker, wheel date and date-time selectors, and the
 * library's date and time picker fragments. The list dialog is the one with moving parts:
 * showRecyclerDialog inflates its layout, creates the AlertDialog, then hands that dialog to
 * AdapterDialogRecycler, whose item click reports the chosen string and closes it. The picker
 * helpers start on the current date or time, read from Calendar at the moment of the call.
 */
package com.base.utils.ui.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.base.utils.R;
import com.base.utils.ui.datetime.picker.time.TimePickerDialog;
import com.base.utils.ui.datetime.selector.TimeSelector;

import java.util.Calendar;
import java.util.List;

/**
 * 弹框工具类
 */
public class DialogUtil {

    /**
     * Fragment tags passed to show(), so the date and time picker fragments can be told apart in
     * the FragmentManager.
     */
    public static final String DATEPICKER_TAG = "datepicker";
    public static final String TIMEPICKER_TAG = "timepicker";

    /**
     * 展示弹出框
     */
    public static void showRecyclerDialog(Context context, String title, List<String> values,
                                          AdapterDialogRecycler.OnClickListener onClickListener) {
        // Inflated with no parent because AlertDialog sets the view's layout itself once setView
        // is called.
        View dialogView = LayoutInflater.from(context).inflate(R.layout.dialog_recycler, null);
        TextView titleText = (TextView) dialogView.findViewById(R.id.dialog_recycler_title);
        titleText.setText(title);

        RecyclerView recyclerView = (RecyclerView) dialogView.findViewById(R.id.dialog_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);

        // The dialog must exist before the adapter is built, since the adapter keeps it to dismiss
        // it on an item click.
        AlertDialog dialog = DialogUtil.getDialog(context).setView(dialogView).create();
        recyclerView.setAdapter(new AdapterDialogRecycler(context, values, onClickListener, dialog));

        dialog.show();
    }

    /**
     * 获取Dialog
     */
    public static AlertDialog.Builder getDialog(Context context) {
        // A null context gives a null builder, so any caller chaining setView on the result needs
        // a non-null context.
        if (context != null) {
            return new AlertDialog.Builder(context);
        }
        return null;
    }

    /**
     * 获取item Dialog
     */
    public static AlertDialog.Builder getItemDialog(Context context, CharSequence[] itemStrings
            , DialogInterface.OnClickListener onClickListener) {
        // Untitled variant; the listener receives the index of the tapped entry in itemStrings,
        // and AlertDialog closes the list after a tap.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setItems(itemStrings, onClickListener);
        return builder;
    }

    /**
     * 获取item Dialog
     */
    public static AlertDialog.Builder getItemDialog(Context context, CharSequence title
            , CharSequence[] itemStrings, DialogInterface.OnClickListener onClickListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(title);
        builder.setItems(itemStrings, onClickListener);
        return builder;
    }

    /**
     * 原生android 日期选择器
     */
    public static void showAndroidDatePickerDialog(Context context, DatePickerDialog.OnDateSetListener onDateSetListener) {
        // Calendar.MONTH is zero-based, and DatePickerDialog expects the same, so the value is
        // passed on unchanged; for example, March is read as 2 and shown as March.
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(
                context, onDateSetListener, year, month, day);
        datePickerDialog.show();
    }

    /**
     * 滚轮样式的日期选择器
     */
    public static void showWheelDatePickerDialog(Context context, String startDate, String endDate
            , TimeSelector.ResultHandler resultHandler) {
        // Only a date is expected in startDate and endDate; the " 00:00" suffix adds a midnight
        // time to each, so "2020-01-05" becomes "2020-01-05 00:00" for TimeSelector.
        TimeSelector timeSelector = new TimeSelector(context, resultHandler,
                startDate + " 00:00", endDate + " 00:00");
        timeSelector.setIsLoop(false);
        // YMD keeps the wheels to year, month and day; the next helper differs only in using
        // YMD_HM.
        timeSelector.setMode(TimeSelector.MODE.YMD);
        timeSelector.show();
    }

    /**
     * 滚轮样式的日期+时间选择器
     */
    public static void showWheelDatePickerDialogYMDHM(Context context, String startDate, String endDate
            , TimeSelector.ResultHandler resultHandler) {
        // The range bounds still get midnight appended, so with YMD_HM the last pickable day
        // starts at 00:00 of endDate.
        TimeSelector timeSelector = new TimeSelector(context, resultHandler,
                startDate + " 00:00", endDate + " 00:00");
        timeSelector.setIsLoop(false);
        timeSelector.setMode(TimeSelector.MODE.YMD_HM);
        timeSelector.show();
    }

    /**
     * 自定义日期选择器
     */
    public static void showLikeDatePickerDialog(FragmentManager fragmentManager,
                                                com.base.utils.ui.datetime.picker.date.DatePickerDialog.OnDateSetListener dateSetListener) {
        // Opens on today's date; the trailing true is passed to the library's newInstance as its
        // last flag.
        Calendar calendar = Calendar.getInstance();
        com.base.utils.ui.datetime.picker.date.DatePickerDialog datePickerDialog =
                com.base.utils.ui.datetime.picker.date.DatePickerDialog.newInstance(dateSetListener,
                        calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                        calendar.get(Calendar.DAY_OF_MONTH), true);
        datePickerDialog.setVibrate(true);
        // Years outside 1985 to 2028 are not offered by the picker.
        datePickerDialog.setYearRange(1985, 2028);
        datePickerDialog.setCloseOnSingleTapDay(true);
        datePickerDialog.show(fragmentManager, DATEPICKER_TAG);
    }

    /**
     * 自定义时间选择器
     */
    public static void showLikeTimePickerDialog(FragmentManager fragmentManager, TimePickerDialog.OnTimeSetListener onTimeSetListener) {
        // Opens on the current hour of day (0 to 23) and minute; the trailing true is passed to
        // newInstance as its last flag.
        Calendar calendar = Calendar.getInstance();
        TimePickerDialog timePickerDialog = TimePickerDialog.newInstance(onTimeSetListener,
                calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true);
        timePickerDialog.setVibrate(true);
        // With false, picking a minute does not close the dialog by itself.
        timePickerDialog.setCloseOnSingleTapMinute(false);
        timePickerDialog.show(fragmentManager, TIMEPICKER_TAG);
    }

    // dialog显示的recycler适配器

    /**
     * 弹框Recycler适配器
     */
    public static class AdapterDialogRecycler extends RecyclerView.Adapter<AdapterDialogRecycler.ViewHolderDialogRecycler> {

        private Context context;
        private List<String> values;
        private OnClickListener onClickListener;
        private Dialog dialog;

        /**
         * The adapter stores the list itself, so changes to values show only after the adapter is
         * notified; a null list yields zero rows.
         */
        public AdapterDialogRecycler(Context context, List<String> values, OnClickListener onClickListener, Dialog dialog) {
            this.context = context;
            this.values = values;
            this.onClickListener = onClickListener;
            this.dialog = dialog;
        }

        @Override
        public ViewHolderDialogRecycler onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(context).inflate(R.layout.dialog_recycler_item, parent, false);
            return new ViewHolderDialogRecycler(itemView);
        }

        @Override
        public void onBindViewHolder(ViewHolderDialogRecycler holder, int position) {
            String item = values.get(position);
            holder.value.setText(item);
            // The row's text is kept as the view tag, so the click handler reports whatever item
            // was last bound to this recycled row rather than one captured when a listener was
            // first set.
            holder.valueRoot.setTag(item);

            holder.valueRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        // This item shadows the outer one and is read back from the tag at click
                        // time.
                        String item = (String) v.getTag();
                        onClickListener.onItemClick(item);
                    }
                    // Dismissed after every tap, with or without a listener, so a choice always
                    // closes the list.
                    dialog.dismiss();
                }
            });
        }

        @Override
        public int getItemCount() {
            // A null list counts as empty so the dialog opens with no rows instead of failing.
            return values == null ? 0 : values.size();
        }

        // 接口 item点击

        /**
         * item点击监听
         */
        public interface OnClickListener {
            /**
             * item点击事件
             */
            void onItemClick(String item);
        }

        // 数据ViewHolder

        /**
         * 数据ViewHolder
         */
        public class ViewHolderDialogRecycler extends RecyclerView.ViewHolder {

            LinearLayout valueRoot;
            TextView value;

            public ViewHolderDialogRecycler(View itemView) {
                super(itemView);
                // Both ids must exist in dialog_recycler_item, or the later setText and setTag
                // calls fail on null.
                valueRoot = (LinearLayout) itemView.findViewById(R.id.dialog_recycler_item_value_layout);
                value = (TextView) itemView.findViewById(R.id.dialog_recycler_item_value_text);
            }
        }
    }

}
