/*
 * Copies five string extras from the launching Intent into the same-named fields of a
 * PatGeneratePosterActivity; an absent extra leaves its field null, which initView handles for url
 * and userUrl by skipping the QR code or showing the default avatar.
 */
package com.fendelia.discovery.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PatGeneratePosterActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a PatGeneratePosterActivity; any other object throws ClassCastException
    // here.
    PatGeneratePosterActivity substitute = (PatGeneratePosterActivity)target;
    substitute.iconUrl = substitute.getIntent().getStringExtra("iconUrl");
    substitute.content = substitute.getIntent().getStringExtra("content");
    substitute.url = substitute.getIntent().getStringExtra("url");
    substitute.userUrl = substitute.getIntent().getStringExtra("userUrl");
    substitute.userName = substitute.getIntent().getStringExtra("userName");
  }
}
