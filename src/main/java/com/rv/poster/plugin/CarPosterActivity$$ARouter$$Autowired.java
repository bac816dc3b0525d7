/*
 * Fills CarPosterActivity's title, content, price, url and imageUrl fields from the same-named
 * string extras of the Intent that started it, when ARouter injects the activity.
 */
package com.rv.poster.plugin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarPosterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // An extra that is absent sets its field to null; initView checks url and price for emptiness
    // before using them.
    CarPosterActivity substitute = (CarPosterActivity)target;
    substitute.title = substitute.getIntent().getStringExtra("title");
    substitute.content = substitute.getIntent().getStringExtra("content");
    substitute.price = substitute.getIntent().getStringExtra("price");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.imageUrl = substitute.getIntent().getStringExtra("imageUrl");
  }
}
