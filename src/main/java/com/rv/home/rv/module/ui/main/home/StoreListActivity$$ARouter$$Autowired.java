/*
 * Copies launch extras from the incoming Intent into the @Autowired fields of StoreListActivity
 * when ARouter injects it. A missing "title" extra leaves title null. A missing numeric extra
 * keeps the field's current value as the default, so mLat, mLng and goodsType stay 0 unless the
 * caller sets them.
 */
package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreListActivity substitute = (StoreListActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.mLat = substitute.getIntent().getDoubleExtra("mLat", substitute.mLat);
    substitute.mLng = substitute.getIntent().getDoubleExtra("mLng", substitute.mLng);
    substitute.goodsType = substitute.getIntent().getIntExtra("goodsType", substitute.goodsType);
    
  }
}
