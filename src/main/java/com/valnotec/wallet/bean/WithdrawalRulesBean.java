/*
 * Response model for the withdrawal rules, extending BaseBean with a data payload and a rel flag.
 * The nested DataBean carries the limits as plain fields with getters and setters and performs no
 * validation. It implements Serializable.
 */
package com.valnotec.wallet.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;

public class WithdrawalRulesBean extends BaseBean {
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
     * Every numeric field is a double and defaults to 0 until set. Callers cannot tell an unset
     * limit from a real zero.
     */
    public static class DataBean implements Serializable {
        private double minAmount;
        private double proceduReates;
        private double amountOfMonth;
        private double amountOfDay;
        /**
         * Counts are held as double, so a limit of 3 prints as "3.0" when concatenated into text.
         */
        private double maxNumberOfMonth;
        private double maxNumberOfDay;
        /**
         * The only non-numeric rule field; it stays null unless a setter or the payload fills it.
         */
        private String withdrawWay;

        public double getMinAmount() {
            return minAmount;
        }

        public void setMinAmount(double minAmount) {
            this.minAmount = minAmount;
        }

        public double getProceduReates() {
            return proceduReates;
        }

        public void setProceduReates(double proceduReates) {
            this.proceduReates = proceduReates;
        }

        public double getAmountOfMonth() {
            return amountOfMonth;
        }

        public void setAmountOfMonth(double amountOfMonth) {
            this.amountOfMonth = amountOfMonth;
        }

        public double getAmountOfDay() {
            return amountOfDay;
        }

        public void setAmountOfDay(double amountOfDay) {
            this.amountOfDay = amountOfDay;
        }

        public double getMaxNumberOfMonth() {
            return maxNumberOfMonth;
        }

        public void setMaxNumberOfMonth(double maxNumberOfMonth) {
            this.maxNumberOfMonth = maxNumberOfMonth;
        }

        public double getMaxNumberOfDay() {
            return maxNumberOfDay;
        }

        public void setMaxNumberOfDay(double maxNumberOfDay) {
            this.maxNumberOfDay = maxNumberOfDay;
        }

        public String getWithdrawWay() {
            return withdrawWay;
        }

        public void setWithdrawWay(String withdrawWay) {
            this.withdrawWay = withdrawWay;
        }
    }
}
