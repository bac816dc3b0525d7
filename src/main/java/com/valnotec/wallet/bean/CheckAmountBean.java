package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * 提现金额校验：成功与否只看状态码
 */
public class CheckAmountBean extends BaseBean {
}
