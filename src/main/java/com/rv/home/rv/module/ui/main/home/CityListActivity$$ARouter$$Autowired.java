/*
 * Fills CityListActivity's @Autowired fields from the extras of the intent that started it, using
 * the extra keys mCityType, mNowCity and mCityId.
 */
package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CityListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    CityListActivity substitute = (CityListActivity)target;
    // The two int extras fall back to the field's current value when the key is absent; mNowCity
    // has no fallback, so it becomes null when that extra is missing.
    substitute.mCityType = substitute.getIntent().getIntExtra("mCityType", substitute.mCityType);
    substitute.mNowCity = substitute.getIntent().getStringExtra("mNowCity");
    substitute.mCityId = substitute.getIntent().getIntExtra("mCityId", substitute.mCityId);
  }
}
