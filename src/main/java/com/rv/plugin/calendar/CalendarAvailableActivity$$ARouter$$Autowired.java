/*
 * Copies the launch Intent's extras into CalendarAvailableActivity's @Autowired fields when
 * ARouter calls inject with that activity. Absent string extras become null, while the two int
 * extras fall back to whatever the fields already hold.
 */
package com.rv.plugin.calendar;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CalendarAvailableActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException if target is any other type.
    CalendarAvailableActivity substitute = (CalendarAvailableActivity)target;
    substitute.begDate = substitute.getIntent().getStringExtra("begDate");
    substitute.endDate = substitute.getIntent().getStringExtra("endDate");
    substitute.begSelected = substitute.getIntent().getIntExtra("begSelected", substitute.begSelected);
    substitute.endSelected = substitute.getIntent().getIntExtra("endSelected", substitute.endSelected);
    substitute.title = substitute.getIntent().getStringExtra("title");
    // The extra is read under the key "id" but stored in vehicleId, matching the name given in the
    // field's @Autowired.
    substitute.vehicleId = substitute.getIntent().getStringExtra("id");
  }
}
