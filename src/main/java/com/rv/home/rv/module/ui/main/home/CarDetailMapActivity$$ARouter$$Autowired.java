/*
 * Copies the launch intent's extras into the map activity's autowired fields by key. The four
 * strings become null when their extra is absent.
 */
package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarDetailMapActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CarDetailMapActivity substitute = (CarDetailMapActivity)target;
    substitute.addrDetail = substitute.getIntent().getStringExtra("addrDetail");
    substitute.phone = substitute.getIntent().getStringExtra("phone");
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.img = substitute.getIntent().getStringExtra("img");
    // Passing the field's current value as the default leaves latitude and longitude unchanged,
    // normally 0.0, when the extra is missing.
    substitute.latitude = substitute.getIntent().getDoubleExtra("latitude", substitute.latitude);
    substitute.longitude = substitute.getIntent().getDoubleExtra("longitude", substitute.longitude);
  }
}
