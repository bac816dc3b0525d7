/*
 * Injects CarCouponActivity's coupon and selectCoupon fields from the launching Intent's string
 * extras of the same names. An absent extra leaves its field null, and the activity checks for
 * that before parsing.
 */
package com.valnotec.coupon;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class CarCouponActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    // The target must be a CarCouponActivity, or the cast throws ClassCastException.
    CarCouponActivity substitute = (CarCouponActivity)target;
    substitute.coupon = substitute.getIntent().getStringExtra("coupon");
    substitute.selectCoupon = substitute.getIntent().getStringExtra("selectCoupon");
  }
}
