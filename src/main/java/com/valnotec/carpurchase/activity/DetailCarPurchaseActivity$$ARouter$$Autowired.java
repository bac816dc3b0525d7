/*
 * An ARouter injector: it copies extras from the activity's launch Intent into its @Autowired
 * fields, matching each field by key name.
 */
package com.valnotec.carpurchase.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailCarPurchaseActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailCarPurchaseActivity substitute = (DetailCarPurchaseActivity)target;
    // String extras come back null when the key is absent.
    substitute.carId = substitute.getIntent().getStringExtra("carId");
    substitute.icon = substitute.getIntent().getStringExtra("icon");
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.keyword = substitute.getIntent().getStringExtra("keyword");
    // Primitive extras fall back to the field's current value, so a missing score or buyPrice
    // keeps its initial value of 0.
    substitute.score = substitute.getIntent().getIntExtra("score", substitute.score);
    substitute.buyPrice = substitute.getIntent().getDoubleExtra("buyPrice", substitute.buyPrice);
  }
}
