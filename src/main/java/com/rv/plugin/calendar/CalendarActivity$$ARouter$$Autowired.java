/*
 * Copies the launching Intent's extras into CalendarActivity's annotated fields. inject casts its
 * target to CalendarActivity, so any other object makes it throw ClassCastException. The two date
 * strings become null when their extras are absent, while the two ints fall back to the values the
 * fields already hold.
 */
package com.rv.plugin.calendar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CalendarActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CalendarActivity substitute = (CalendarActivity)target;
    substitute.begDate = substitute.getIntent().getStringExtra("begDate");
    substitute.endDate = substitute.getIntent().getStringExtra("endDate");
    substitute.begSelected = substitute.getIntent().getIntExtra("begSelected", substitute.begSelected);
    substitute.endSelected = substitute.getIntent().getIntExtra("endSelected", substitute.endSelected);
  }
}
