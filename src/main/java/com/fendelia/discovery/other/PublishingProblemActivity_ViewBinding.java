/*
 * Binds PublishingProblemActivity's two input fields, its word counter and its submit text from
 * the view tree. Clicks on the submit text are routed through a debouncing listener to
 * onViewClicked. The submit view is kept in a field so unbind can detach its listener. unbind
 * clears the activity's fields and throws if it is called a second time.
 */
package com.fendelia.discovery.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.fendelia.discovery.R;

public class PublishingProblemActivity_ViewBinding implements Unbinder {
  private PublishingProblemActivity target;

  private View view2131493517;

  @UiThread
  public PublishingProblemActivity_ViewBinding(PublishingProblemActivity target) {
    // Binds against the decor view, so the layout must already be set on the window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PublishingProblemActivity_ViewBinding(final PublishingProblemActivity target,
      View source) {
    this.target = target;

    View view;
    target.etAskTitle = Utils.findRequiredViewAsType(source, R.id.et_ask_title, "field 'etAskTitle'", EditText.class);
    target.etAskContent = Utils.findRequiredViewAsType(source, R.id.et_ask_content, "field 'etAskContent'", EditText.class);
    target.tvWordCount = Utils.findRequiredViewAsType(source, R.id.tv_word_count, "field 'tvWordCount'", TextView.class);
    // The description string names both the field and the click method in the error if the view is
    // missing or has the wrong type.
    view = Utils.findRequiredView(source, R.id.tv_ask_ok, "field 'tvAskOk' and method 'onViewClicked'");
    target.tvAskOk = Utils.castView(view, R.id.tv_ask_ok, "field 'tvAskOk'", TextView.class);
    view2131493517 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PublishingProblemActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etAskTitle = null;
    target.etAskContent = null;
    target.tvWordCount = null;
    target.tvAskOk = null;

    // Detaching the listener removes the view's reference to the listener, which captures the
    // target activity.
    view2131493517.setOnClickListener(null);
    view2131493517 = null;
  }
}
