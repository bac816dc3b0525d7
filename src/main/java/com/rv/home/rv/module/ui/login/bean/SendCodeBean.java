package com.rv.home.rv.module.ui.login.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the SMS-code request; only the status matters.
 */
public class SendCodeBean extends BaseBean {
}
