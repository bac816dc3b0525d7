/*
 * Fills CampDetailActivity's routed fields from its launch Intent. id comes from a string extra,
 * and longitude and latitude come from double extras.
 */
package com.rv.camp.camp;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CampDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CampDetailActivity substitute = (CampDetailActivity)target;
    substitute.id = substitute.getIntent().getStringExtra("id");
    // The field's current value is the default, so longitude stays 0.0 when no extra was sent, and
    // initView treats that as a cue to ask for the device position.
    substitute.longitude = substitute.getIntent().getDoubleExtra("longitude", substitute.longitude);
    substitute.latitude = substitute.getIntent().getDoubleExtra("latitude", substitute.latitude);
  }
}
