/*
 * Copies the launch Intent's extras into the autowired fields of the SelectShopActivity passed to
 * inject. The int and double keys fall back to the field's current value, so a missing extra keeps
 * it, while a missing cityName extra sets that field to null.
 */
package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SelectShopActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SelectShopActivity substitute = (SelectShopActivity)target;
    substitute.shopType = substitute.getIntent().getIntExtra("shopType", substitute.shopType);
    substitute.mLat = substitute.getIntent().getDoubleExtra("mLat", substitute.mLat);
    substitute.mLon = substitute.getIntent().getDoubleExtra("mLon", substitute.mLon);
    substitute.cityName = substitute.getIntent().getStringExtra("cityName");
  }
}
