/*
 * Holds the endpoint that returns the customer-service list.
 */
package com.rv.im;

public class ImUrlConfig {

    public static final String HTTP_CUSTOMER_LIST_URL = "https://platform.example/api/im/app/unauth/customer_service/list";
}
