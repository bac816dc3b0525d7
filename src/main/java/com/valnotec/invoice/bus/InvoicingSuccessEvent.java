package com.valnotec.invoice.bus;

//开票成功
public class InvoicingSuccessEvent {

}
