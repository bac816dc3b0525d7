/*
 * Connects CalendarActivity's annotated view fields and click handler. The constructor finds each
 * required view by id under the given root and assigns it to the activity, then attaches debounced
 * click listeners to the close and OK views, both calling onViewClicked. unbind undoes this by
 * nulling the fields and detaching the listeners. The two view fields keep the clicked views only
 * so that unbind can detach them. Binding must happen before the activity uses any of these
 * fields.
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

public class CalendarActivity_ViewBinding implements Unbinder {
  private CalendarActivity target;

  private View view2131493066;

  private View view2131493330;

  @UiThread
  public CalendarActivity_ViewBinding(CalendarActivity target) {
    // Uses the window's decor view as the search root, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CalendarActivity_ViewBinding(final CalendarActivity target, View source) {
    this.target = target;

    View view;
    target.vCalendarView = Utils.findRequiredViewAsType(source, R.id.v_calendarView, "field 'vCalendarView'", CalendarView2.class);
    target.tvGetDate = Utils.findRequiredViewAsType(source, R.id.tv_get_date, "field 'tvGetDate'", TextView.class);
    target.tvGetTime = Utils.findRequiredViewAsType(source, R.id.tv_get_time, "field 'tvGetTime'", TextView.class);
    target.tvOutDate = Utils.findRequiredViewAsType(source, R.id.tv_out_date, "field 'tvOutDate'", TextView.class);
    target.tvOutTime = Utils.findRequiredViewAsType(source, R.id.tv_out_time, "field 'tvOutTime'", TextView.class);
    target.wheelViewLeft = Utils.findRequiredViewAsType(source, R.id.wheelView_left, "field 'wheelViewLeft'", WheelView.class);
    target.wheelViewRight = Utils.findRequiredViewAsType(source, R.id.wheelView_right, "field 'wheelViewRight'", WheelView.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    view2131493066 = view;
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
    CalendarActivity target = this.target;
    // A second unbind throws instead of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vCalendarView = null;
    target.tvGetDate = null;
    target.tvGetTime = null;
    target.tvOutDate = null;
    target.tvOutTime = null;
    target.wheelViewLeft = null;
    target.wheelViewRight = null;

    view2131493066.setOnClickListener(null);
    view2131493066 = null;
    view2131493330.setOnClickListener(null);
    view2131493330 = null;
  }
}
