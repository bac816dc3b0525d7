/*
 * Maps the WeChat Pay answer, a flag plus one DataBean, through Gson. DataBean holds the strings a
 * client pay request is built from: app and partner ids, prepay id, nonce, timestamp, package and
 * sign. All values stay strings and none are checked here.
 */
package com.fenvolia.wrapper.bean;

import com.fenvolia.wrapper.base.BaseBean;
import com.google.gson.annotations.SerializedName;

/**
 * Answer of the pay request for WeChat Pay.
 */
public class OrderPayBean extends BaseBean {
    private boolean rel;
    /**
     * Null until set; check it before building the pay request.
     */
    private DataBean data;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * WeChat pay request fields (PayReq).
     */
    public static class DataBean {
        /**
         * Field names match the JSON keys one to one apart from packageX, so renaming any other
         * field without a SerializedName annotation leaves it null after parsing.
         */
        private String appid;
        private String partnerid;
        private String prepayid;
        private String noncestr;
        /**
         * Kept as a String, not a number, so it is handed on without conversion.
         */
        private String timestamp;
        /**
         * "package" is a reserved word in Java and cannot be a field name, so Gson maps the JSON
         * key "package" onto packageX, both when reading and when writing; removing the annotation
         * leaves the field null.
         */
        @SerializedName("package")
        private String packageX;
        private String sign;

        public String getAppid() {
            return appid;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public String getPartnerid() {
            return partnerid;
        }

        public void setPartnerid(String partnerid) {
            this.partnerid = partnerid;
        }

        public String getPrepayid() {
            return prepayid;
        }

        public void setPrepayid(String prepayid) {
            this.prepayid = prepayid;
        }

        public String getNoncestr() {
            return noncestr;
        }

        public void setNoncestr(String noncestr) {
            this.noncestr = noncestr;
        }

        public String getTimestamp() {
            return timestamp;
        }

        public void setTimestamp(String timestamp) {
            this.timestamp = timestamp;
        }

        public String getPackageX() {
            return packageX;
        }

        public void setPackageX(String packageX) {
            this.packageX = packageX;
        }

        public String getSign() {
            return sign;
        }

        public void setSign(String sign) {
            this.sign = sign;
        }
    }
}
