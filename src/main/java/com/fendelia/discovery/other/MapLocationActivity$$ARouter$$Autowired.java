/*
 * Reads the latitude, longitude, name and address extras into MapLocationActivity's fields during
 * ARouter injection.
 */
package com.fendelia.discovery.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class MapLocationActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MapLocationActivity substitute = (MapLocationActivity)target;
    // For the two doubles the field's current value, 0.0 unless set, is the default when the extra
    // is absent; absent string extras become null.
    substitute.latLatitude = substitute.getIntent().getDoubleExtra("latLatitude", substitute.latLatitude);
    substitute.lonLongitude = substitute.getIntent().getDoubleExtra("lonLongitude", substitute.lonLongitude);
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.addrStr = substitute.getIntent().getStringExtra("addrStr");
  }
}
