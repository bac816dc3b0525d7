/*
 * Holds the addresses the invoice screens use: three H5 pages and two order API endpoints. The
 * fields are static but not final, so they can be reassigned at runtime.
 */
package com.valnotec.invoice.api;

public class InvoiceApi {

    //历史开票记录
    public static String HTTP_URL_INVOICE_INVOICE = "https://platform.example/h5/view/dzfp/invoice.html";
    //购车可开票记录
    public static String HTTP_URL_INVOICE_INVOICEINFO = "https://platform.example/h5/view/dzfp/invoiceInfo.html";
    //获取车型介绍
    public static String HTTP_URL_CAR_TYPE_NOTICE = "https://platform.example/h5/view/notice.html";


    public static String HTTP_URL_ORDER_LIST = "https://platform.example/api/order/baseOrder/getInvoiceOrderList";


    public static String HTTP_URL_INVOICE_GETALL = "https://platform.example/api/order/order/invoice/getAll";

}
