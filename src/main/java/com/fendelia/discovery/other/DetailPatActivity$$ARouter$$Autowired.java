/*
 * Copies the launching intent's string extras into the matching fields of DetailPatActivity when
 * ARouter runs injection for it. An extra that is absent sets its field to null.
 */
package com.fendelia.discovery.other;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class DetailPatActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object target) {
        // The serialization service is looked up first, but none of the plain string extras below
        // use it.
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        DetailPatActivity substitute = (DetailPatActivity)target;
        // The extra key is "id", and its value is stored in msgId.
        substitute.msgId = substitute.getIntent().getStringExtra("id");
        substitute.title = substitute.getIntent().getStringExtra("title");
        substitute.iconUrl = substitute.getIntent().getStringExtra("iconUrl");
        substitute.userUrl = substitute.getIntent().getStringExtra("userUrl");
        substitute.userName = substitute.getIntent().getStringExtra("userName");
    }
}
