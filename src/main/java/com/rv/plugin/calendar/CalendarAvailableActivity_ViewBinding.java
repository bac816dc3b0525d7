/*
 * Looks up each of CalendarAvailableActivity's view fields by id under a source view, and routes
 * clicks on the close and OK views to onViewClicked. unbind reverses this: it nulls the activity's
 * view fields and removes both click listeners. The same instance can be unbound only once.
 */
package com.rv.plugin.calendar;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rv.component.control.WheelView;

public class CalendarAvailableActivity_ViewBinding implements Unbinder {
    private CalendarAvailableActivity target;

    /**
     * Both clickable views are kept so unbind can detach their listeners.
     */
    private View view2131493066;
    private View view2131493330;

    @UiThread
    public CalendarAvailableActivity_ViewBinding(CalendarAvailableActivity target) {
        // Searches from the window's decor view, so the activity's layout must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public CalendarAvailableActivity_ViewBinding(final CalendarAvailableActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the id is absent or the view is of a different type. The quoted text names the
        // field in that error.
        target.vCalendarView = Utils.findRequiredViewAsType(source, R.id.v_calendarView, "field 'vCalendarView'", CalendarView2.class);
        target.tv_center = Utils.findRequiredViewAsType(source, R.id.tv_center, "field 'tv_center'", TextView.class);
        target.tvGetDate = Utils.findRequiredViewAsType(source, R.id.tv_get_date, "field 'tvGetDate'", TextView.class);
        target.tvGetTime = Utils.findRequiredViewAsType(source, R.id.tv_get_time, "field 'tvGetTime'", TextView.class);
        target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'tvOutDate'", TextView.class);
        target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
        target.wheelViewLeft = Utils.findRequiredViewAsType(source, R.id.wheelView_left, "field 'wheelViewLeft'", WheelView.class);
        target.wheelViewRight = Utils.findRequiredViewAsType(source, R.id.wheelView_right, "field 'wheelViewRight'", WheelView.class);
        view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
        view2131493066 = view;
        // The debouncing listener drops a click that arrives before the previous one has been
        // handled, so a quick double tap does not call onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_ok, "method 'onViewClicked'");
        view2131493330 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        CalendarAvailableActivity target = this.target;
        // A second call finds target already cleared and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind fails at the check above instead of touching nulled
        // fields.
        this.target = null;

        target.vCalendarView = null;
        target.tv_center = null;
        target.tvGetDate = null;
        target.tvGetTime = null;
        target.tvOutDate = null;
        target.tvOutTime = null;
        target.wheelViewLeft = null;
        target.wheelViewRight = null;

        // Removing the listeners stops the views from keeping the activity reachable through
        // target.
        view2131493066.setOnClickListener(null);
        view2131493066 = null;
        view2131493330.setOnClickListener(null);
        view2131493330 = null;
    }
}
