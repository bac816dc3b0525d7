/*
 * Copies the values passed in the launching Intent into the matching fields of a
 * SendVideoActivity. It fetches the router's serialization service first, though none of these
 * four fields uses it. String extras that are missing become null.
 */
package com.fendelia.discovery.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class SendVideoActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    SendVideoActivity substitute = (SendVideoActivity)target;
    substitute.mVideoFilePath = substitute.getIntent().getStringExtra("mVideoFilePath");
    // The field's current value is the fallback, so a missing "mTimeLen" extra leaves it at its
    // default of 0.
    substitute.mTimeLen = substitute.getIntent().getLongExtra("mTimeLen", substitute.mTimeLen);
    substitute.mThumbPath = substitute.getIntent().getStringExtra("mThumbPath");
    substitute.mCurrBgmId = substitute.getIntent().getStringExtra("mCurrBgmId");
  }
}
