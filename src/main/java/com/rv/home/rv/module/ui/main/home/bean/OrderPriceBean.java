/*
 * Pairs a DataBean of order price figures with a rel flag on top of BaseBean, both Serializable.
 * The nested class breaks an order total into vehicle, service, driver, deposit and
 * damage-insurance parts next to a costDetail string.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;

public class OrderPriceBean extends BaseBean implements Serializable {

    private DataBean data;
    private boolean rel;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    /**
     * All amounts are doubles, so arithmetic on them carries binary rounding; for example, 0.1 +
     * 0.2 gives 0.30000000000000004.
     */
    public static class DataBean implements Serializable {

        private String costDetail;
        private double orderAmount;//订单总额
        private double goodsAmount;//服务费
        private double vehicleAmount;//租车总额
        private double driverAmount;//司机
        private double deposit;//押金
        private double driverPrice;//司机费用
        /**
         * Its own comment says it is 0 when no insurance applies. That is also the default when it
         * is never set, so a 0 does not show which case occurred.
         */
        private double damageSafePrice;//免责险单天价格 无返回0
        private double damageSafeAmount;//免责险总额 无返回0

        public String getCostDetail() {
            return costDetail;
        }

        public void setCostDetail(String costDetail) {
            this.costDetail = costDetail;
        }

        public double getOrderAmount() {
            return orderAmount;
        }

        public void setOrderAmount(double orderAmount) {
            this.orderAmount = orderAmount;
        }

        public double getGoodsAmount() {
            return goodsAmount;
        }

        public void setGoodsAmount(double goodsAmount) {
            this.goodsAmount = goodsAmount;
        }

        public double getVehicleAmount() {
            return vehicleAmount;
        }

        public void setVehicleAmount(double vehicleAmount) {
            this.vehicleAmount = vehicleAmount;
        }

        public double getDriverAmount() {
            return driverAmount;
        }

        /**
         * Both setDriverAmount overloads store into the same double field. A call with an int
         * argument such as setDriverAmount(300) picks this one and keeps 300.0.
         */
        public void setDriverAmount(int driverAmount) {
            this.driverAmount = driverAmount;
        }

        public void setDriverAmount(double driverAmount) {
            this.driverAmount = driverAmount;
        }

        public double getDeposit() {
            return deposit;
        }

        /**
         * Same pattern as setDriverAmount: setDeposit(500) binds here and stores 500.0, while
         * setDeposit(500.5) binds to the double overload below.
         */
        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setDeposit(double deposit) {
            this.deposit = deposit;
        }

        public double getDriverPrice() {
            return driverPrice;
        }

        public void setDriverPrice(double driverPrice) {
            this.driverPrice = driverPrice;
        }

        public double getDamageSafePrice() {
            return damageSafePrice;
        }

        public void setDamageSafePrice(double damageSafePrice) {
            this.damageSafePrice = damageSafePrice;
        }

        public double getDamageSafeAmount() {
            return damageSafeAmount;
        }

        public void setDamageSafeAmount(double damageSafeAmount) {
            this.damageSafeAmount = damageSafeAmount;
        }
    }
}
