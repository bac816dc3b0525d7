/*
 * Contract for saving a batch of customers and reading back the stored list.
 */
package com.rv.im.db.service;

import com.rv.im.db.table.Customer;

import java.util.List;

public interface ICustomerService {
    void addCustomers(List<Customer> customerList);

    List<Customer> getCustomerLists();
}
