/*
 * Copies the launching intent's "id" string extra into questionId of a
 * DetailQuestionAndAnswerActivity when ARouter injects it.
 */
package com.fendelia.discovery.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailQuestionAndAnswerActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    DetailQuestionAndAnswerActivity substitute = (DetailQuestionAndAnswerActivity)target;
    // getStringExtra yields null when the intent has no "id" extra, so questionId is then null.
    substitute.questionId = substitute.getIntent().getStringExtra("id");
  }
}
