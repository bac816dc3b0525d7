/*
 * Gson model of the WeChat pay answer: a rel flag and PayData, whose seven String fields hold the
 * signed request values.
 */
package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * WeChat answer of the pay request: the fields of a WeChat PayReq, signed by the server.
 */
public class BeanTourOrderPay extends BaseBean {
    /**
     * rel stays false when the field is absent from the answer.
     */
    private boolean rel;
    private PayData data;

    public boolean isRel() {
        return rel;
    }

    public PayData getData() {
        return data;
    }

    public static class PayData {
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        private String timestamp;
        /**
         * package is a Java keyword, so the JSON key "package" is mapped onto packageX.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public String getSign() {
            return sign;
        }
    }
}
