/*
 * Copies launch extras from the incoming Intent into TravelSearchActivity's @Autowired fields when
 * ARouter injects it. A missing city extra leaves city null. A missing coordinate keeps the
 * field's existing value, which is 0.0 for both coordinates.
 */
package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TravelSearchActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TravelSearchActivity substitute = (TravelSearchActivity)target;
    substitute.latLatitude = substitute.getIntent().getDoubleExtra("latLatitude", substitute.latLatitude);
    substitute.lonLongitude = substitute.getIntent().getDoubleExtra("lonLongitude", substitute.lonLongitude);
    substitute.city = substitute.getIntent().getStringExtra("city");
    
  }
}
