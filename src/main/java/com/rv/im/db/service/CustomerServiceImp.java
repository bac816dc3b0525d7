/*
 * Stores customer rows in the current user's database through an ORMLite DAO. As with the message
 * service, getInstance() rebuilds the singleton whenever SQLiteHelper hands out a new helper, and
 * release() only forgets the cached one.
 */
package com.rv.im.db.service;

import android.content.Context;
import android.util.Log;

import com.j256.ormlite.dao.Dao;
import com.rv.im.db.SQLiteHelper;
import com.rv.im.db.table.Customer;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class CustomerServiceImp implements ICustomerService {

    private static CustomerServiceImp instance;
    private Dao<Customer, String> dao;

    private final SQLiteHelper helper;

    private CustomerServiceImp(SQLiteHelper helper) {
        this.helper = helper;
        try {
            dao = helper.getDao(Customer.class);
        } catch (SQLException e) {
            throw new IllegalStateException(e);
        }
    }

    public static synchronized CustomerServiceImp getInstance(Context context) {
        SQLiteHelper helper = SQLiteHelper.getInstance(context);
        if (instance == null || instance.helper != helper) {
            instance = new CustomerServiceImp(helper);
        }
        return instance;
    }

    public void release() {
        synchronized (CustomerServiceImp.class) {
            instance = null;
        }
    }

    @Override
    public void addCustomers(List<Customer> customerList) {
        try {
            // The try wraps the whole loop, so the first SQLException stops it, and later
            // customers in the list are not written.
            for (Customer customer : customerList) {
                // Null entries and entries without an IM user id are skipped; the others are
                // inserted or overwrite the row with the same id.
                if (customer != null && customer.getImUserId() != null) {
                    dao.createOrUpdate(customer);
                }
            }
        } catch (SQLException e) {
            Log.e("CustomerService", "addCustomers", e);
        }
    }

    @Override
    public List<Customer> getCustomerLists() {
        try {
            // Every stored customer, or an empty list after a logged error.
            return dao.queryForAll();
        } catch (SQLException e) {
            Log.e("CustomerService", "getCustomerLists", e);
            return new ArrayList<>();
        }
    }
}
