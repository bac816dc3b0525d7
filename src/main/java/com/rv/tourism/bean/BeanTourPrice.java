package com.rv.tourism.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.rv.component.dialog.bean.OrderPriceDetailBean;

/**
 * Answer of the tour price calculation: the amount to pay and its breakdown (shown by
 * OrderPriceDetailPw).
 */
public class BeanTourPrice extends BaseBean {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private double realAmount;
        private OrderPriceDetailBean priceDetail;

        public double getRealAmount() {
            return realAmount;
        }

        public OrderPriceDetailBean getPriceDetail() {
            return priceDetail;
        }
    }
}
