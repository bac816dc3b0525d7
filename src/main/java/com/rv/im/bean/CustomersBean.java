/*
 * Response model holding a rel flag and a list of Customer rows, both exposed only through
 * getters.
 */
package com.rv.im.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.rv.im.db.table.Customer;

import java.util.List;

public class CustomersBean extends BaseBean {

    private boolean rel;
    private List<Customer> data;

    public boolean isRel() {
        return rel;
    }

    public List<Customer> getData() {
        return data;
    }
}
