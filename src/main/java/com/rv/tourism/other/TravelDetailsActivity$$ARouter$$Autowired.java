/*
 * Copies the launch intent's extras into TravelDetailsActivity's routed fields: id, name, content,
 * url and posterBackground as strings, and price as a double.
 */
package com.rv.tourism.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class TravelDetailsActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    TravelDetailsActivity substitute = (TravelDetailsActivity)target;
    // Each string field becomes null when its extra is absent, which is why the activity tests
    // name and url with TextUtils.isEmpty.
    substitute.id = substitute.getIntent().getStringExtra("id");
    substitute.name = substitute.getIntent().getStringExtra("name");
    substitute.content = substitute.getIntent().getStringExtra("content");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.posterBackground = substitute.getIntent().getStringExtra("posterBackground");
    // price passes its own current value as the default, so a missing extra leaves it unchanged,
    // 0.0 on a fresh activity.
    substitute.price = substitute.getIntent().getDoubleExtra("price", substitute.price);
  }
}
