/*
 * Holds the response of a trip cancellation request: a result code plus a data block with the
 * refund amount, the real amount, the cut amount and a refund description. All four are kept as
 * strings, so the caller formats or parses them.
 */
package com.rv.home.rv.module.ui.main.home.order.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;

public class CancelTheTripDataBean extends BaseBean implements Serializable {

    private DataBean data;
    private int code;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    /**
     * Amounts arrive as text, so no arithmetic is done here and a value such as "120.00" passes
     * through unchanged.
     */
    public static class DataBean {

        private String refundAmount;
        private String realAmount;
        private String cutAmount;
        private String refundDesc;

        public String getRefundAmount() {
            return refundAmount;
        }

        public void setRefundAmount(String refundAmount) {
            this.refundAmount = refundAmount;
        }

        public String getRealAmount() {
            return realAmount;
        }

        public void setRealAmount(String realAmount) {
            this.realAmount = realAmount;
        }

        public String getCutAmount() {
            return cutAmount;
        }

        public void setCutAmount(String cutAmount) {
            this.cutAmount = cutAmount;
        }

        public String getRefundDesc() {
            return refundDesc;
        }

        public void setRefundDesc(String refundDesc) {
            this.refundDesc = refundDesc;
        }
    }
}
