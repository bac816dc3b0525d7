/*
 * Wraps an EffectiveData payload and a rel flag on top of BaseBean. The nested class carries the
 * default insurance price and three coupon counts.
 */
package com.rv.home.rv.module.ui.main.home.bean;

import com.fenvolia.wrapper.base.BaseBean;

public class EffectiveTimeBean extends BaseBean {

    private EffectiveData data;

    public EffectiveData getData() {
        return data;
    }

    public void setData(EffectiveData data) {
        this.data = data;
    }

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    /**
     * Declared after its accessors, which does not affect them; it reads false until set.
     */
    private boolean rel;

    public static class EffectiveData {
        /**
         * A float keeps only about seven significant digits, so large prices lose precision;
         * 123456.78f reads back as 123456.78125.
         */
        private float insurePrice;//当前车型的默认保险费用
        private long actRent;//可用租赁优惠券数量
        private long actTour;//可用优惠券数量
        private long actMember;//可用会员优惠券数量

        public float getInsurePrice() {
            return insurePrice;
        }

        public void setInsurePrice(float insurePrice) {
            this.insurePrice = insurePrice;
        }

        public long getActRent() {
            return actRent;
        }

        public void setActRent(long actRent) {
            this.actRent = actRent;
        }

        public long getActTour() {
            return actTour;
        }

        public void setActTour(long actTour) {
            this.actTour = actTour;
        }

        public long getActMember() {
            return actMember;
        }

        public void setActMember(long actMember) {
            this.actMember = actMember;
        }
    }
}
