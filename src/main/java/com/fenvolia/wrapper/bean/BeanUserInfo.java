/*
 * Wraps the user-info answer in a flag and one UserInfo object with plain getters and setters and
 * no logic. UserInfo mixes one boxed Integer with primitive ints and an array, so which fields can
 * be absent differs by type. Its serialVersionUID governs only Java serialization, not the JSON
 * copies.
 */
package com.fenvolia.wrapper.bean;

import com.fenvolia.wrapper.base.BaseBean;
import java.io.Serializable;

/**
 * Answer of the user-info request made at login.
 */
public class BeanUserInfo extends BaseBean {
    private boolean rel;
    /**
     * Null until set; check it before reading any field of the signed-in user.
     */
    private UserInfo data;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public UserInfo getData() {
        return data;
    }

    public void setData(UserInfo data) {
        this.data = data;
    }

    /**
     * The signed-in user, as the user-info request returns it. Login and the Mine tab store it
     * as JSON in SP "user_json" / "userinfo", and both bean classes read it back from there,
     * so this one class carries every field either side uses.
     */
    public static class UserInfo implements Serializable {
        /**
         * Fixed version id keeps previously serialized UserInfo readable after compatible field
         * changes; it has no effect on the JSON form.
         */
        private static final long serialVersionUID = 1L;

        /**
         * Boxed Integer, unlike the int fields below, so a missing id stays null instead of 0;
         * unboxing it into an int without a null check throws NullPointerException.
         */
        private Integer userid;
        private String username;
        private String nickname;
        private String headimgurl;
        private String realname;
        private String idNumber;
        private String positionName;
        private String icon;
        /**
         * Primitive int, as are the three after it, so an absent value reads as 0, the same as an
         * explicit 0.
         */
        private int certificationStatus;
        private int isMember;
        private int memberLevel;
        private int rentFreeDays;
        /**
         * Null until set; a null array and an empty array are both possible and mean different
         * things to a caller that iterates.
         */
        private int[] businessCompanyIds;

        public Integer getUserid() {
            return userid;
        }

        public void setUserid(Integer userid) {
            this.userid = userid;
        }

        public String getUsername() {
            return username;
        }

        public void setUsername(String username) {
            this.username = username;
        }

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getHeadimgurl() {
            return headimgurl;
        }

        public void setHeadimgurl(String headimgurl) {
            this.headimgurl = headimgurl;
        }

        public String getRealname() {
            return realname;
        }

        public void setRealname(String realname) {
            this.realname = realname;
        }

        public String getIdNumber() {
            return idNumber;
        }

        public void setIdNumber(String idNumber) {
            this.idNumber = idNumber;
        }

        public String getPositionName() {
            return positionName;
        }

        public void setPositionName(String positionName) {
            this.positionName = positionName;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public int getCertificationStatus() {
            return certificationStatus;
        }

        public void setCertificationStatus(int certificationStatus) {
            this.certificationStatus = certificationStatus;
        }

        public int getIsMember() {
            return isMember;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public int getMemberLevel() {
            return memberLevel;
        }

        public void setMemberLevel(int memberLevel) {
            this.memberLevel = memberLevel;
        }

        public int getRentFreeDays() {
            return rentFreeDays;
        }

        public void setRentFreeDays(int rentFreeDays) {
            this.rentFreeDays = rentFreeDays;
        }

        /**
         * Returns the stored array itself, not a copy, so writing into the result changes this
         * UserInfo.
         */
        public int[] getBusinessCompanyIds() {
            return businessCompanyIds;
        }

        /**
         * Keeps the caller's array by reference, so later changes the caller makes to it show up
         * here.
         */
        public void setBusinessCompanyIds(int[] businessCompanyIds) {
            this.businessCompanyIds = businessCompanyIds;
        }
    }
}
