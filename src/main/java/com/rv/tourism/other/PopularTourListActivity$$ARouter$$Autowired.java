/*
 * Fills a PopularTourListActivity's tagId and name fields from its intent's "id" and "name" string
 * extras when ARouter calls inject. It also fetches ARouter's SerializationService into a field.
 */
package com.rv.tourism.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PopularTourListActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PopularTourListActivity substitute = (PopularTourListActivity)target;
    substitute.tagId = substitute.getIntent().getStringExtra("id");
    substitute.name = substitute.getIntent().getStringExtra("name");
  }
}
