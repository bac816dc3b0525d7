/*
 * Fills RequirementPublicActivity's dataStr field from the launching intent's "dataStr" string
 * extra when ARouter injects the target. The SerializationService is looked up on each inject
 * call.
 */
package com.rv.home.rv.module.ui.main.home;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class RequirementPublicActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    RequirementPublicActivity substitute = (RequirementPublicActivity)target;
    // dataStr stays null when the extra is absent. The cast throws if the target is not a
    // RequirementPublicActivity.
    substitute.dataStr = substitute.getIntent().getStringExtra("dataStr");
  }
}
