package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class StoreDetailActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    StoreDetailActivity substitute = (StoreDetailActivity)target;
    substitute.dataBeanStr = substitute.getIntent().getStringExtra("dataBeanStr");
    // The "id" extra lands in storeId. Either field stays null when its extra is missing.
    substitute.storeId = substitute.getIntent().getStringExtra("id");
  }
}
