/*
 * Copies the "url" and "imageUrl" string extras of a PosterActivity's launching intent into its
 * same-named fields when inject is called.
 */
package com.rv.poster.plugin;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PosterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The cast throws ClassCastException for any other target. An absent extra leaves its field
    // null.
    PosterActivity substitute = (PosterActivity)target;
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.imageUrl = substitute.getIntent().getStringExtra("imageUrl");
  }
}
