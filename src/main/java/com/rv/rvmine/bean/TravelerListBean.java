/*
 * Response listing the user's travellers, with the rel flag and the row list at the top level.
 * Each DataBean is Serializable, so a traveller can be passed as an Intent or Bundle extra.
 */
package com.rv.rvmine.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.io.Serializable;
import java.util.List;

/**
 * The user's travellers (tourUser/app/unauth/getTourUserList).
 */
public class TravelerListBean extends BaseBean {
    private boolean rel;
    private List<DataBean> data;

    public boolean isRel() {
        return rel;
    }

    public List<DataBean> getData() {
        return data;
    }

    /**
     * One traveller; crtTime is epoch millis as text. status is the client's pick mark.
     */
    public static class DataBean implements Serializable {
        /**
         * A fixed serialVersionUID keeps serialized instances readable across builds as long as
         * the fields stay compatible.
         */
        private static final long serialVersionUID = 1L;

        /**
         * The id is boxed, so a missing id stays null instead of 0.
         */
        private Integer id;
        private String name;
        private String phone;
        private String idCard;
        private int isChild;
        private int sex;
        private String crtTime;
        /**
         * This flag is the only field with a setter. TravelerListAdapter flips it when the
         * listener accepts a pick, and it is carried along whenever the object is serialized.
         */
        private boolean status;

        public Integer getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public String getIdCard() {
            return idCard;
        }

        public int getIsChild() {
            return isChild;
        }

        public int getSex() {
            return sex;
        }

        public String getCrtTime() {
            return crtTime;
        }

        public boolean isStatus() {
            return status;
        }

        public void setStatus(boolean status) {
            this.status = status;
        }
    }
}
