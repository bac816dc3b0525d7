/*
 * Binds the certification result screen's two text views to the activity's fields and sets them
 * back to null on unbind. The one-argument form looks them up under the window's decor view.
 */
package com.rv.rvmine.personal;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rv.rvmine.R;

public class IDCardCertificationShowActivity_ViewBinding implements Unbinder {
  private IDCardCertificationShowActivity target;

  @UiThread
  public IDCardCertificationShowActivity_ViewBinding(IDCardCertificationShowActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public IDCardCertificationShowActivity_ViewBinding(IDCardCertificationShowActivity target,
      View source) {
    this.target = target;

    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIdcard = Utils.findRequiredViewAsType(source, R.id.tv_idcard, "field 'tvIdcard'", TextView.class);
  }

  /**
   * Throws if called twice, because target is cleared before the fields are.
   */
  @Override
  @CallSuper
  public void unbind() {
    IDCardCertificationShowActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvName = null;
    target.tvIdcard = null;
  }
}
