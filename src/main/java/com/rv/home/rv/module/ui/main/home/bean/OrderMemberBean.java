package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * Answer of the member lookup; nothing of it is read.
 */
public class OrderMemberBean extends BaseBean {
}
