/*
 * Copies the launch intent's extras into the fields of the GoodsListActivity passed as target. The
 * three numeric fields pass their current value as the default, so a missing extra leaves them
 * unchanged, while title and goodsTypeName become null when absent.
 */
package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GoodsListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast assumes target is a GoodsListActivity and throws ClassCastException for anything
    // else.
    GoodsListActivity substitute = (GoodsListActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.mLat = substitute.getIntent().getDoubleExtra("mLat", substitute.mLat);
    substitute.mLon = substitute.getIntent().getDoubleExtra("mLon", substitute.mLon);
    substitute.goodsType = substitute.getIntent().getIntExtra("goodsType", substitute.goodsType);
    substitute.goodsTypeName = substitute.getIntent().getStringExtra("goodsTypeName");
  }
}
