/*
 * Models a share-summary response: a rel flag and one PersonShareInfo holding a total income,
 * invite and activated counts, and a leader's head image URL and username. Unlike the other beans
 * here, the nested record keeps its fields private behind getters and setters, so callers read and
 * write it only through those methods.
 */
package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.math.BigDecimal;

public class PersonShareBean extends BaseBean {
    private boolean rel;
    private PersonShareInfo data;

    public boolean isRel() {
        return rel;
    }

    public void setRel(boolean rel) {
        this.rel = rel;
    }

    public PersonShareInfo getData() {
        return data;
    }

    public void setData(PersonShareInfo data) {
        this.data = data;
    }

    public static class PersonShareInfo{
        /**
         * BigDecimal keeps the income exact; it stays null until set, while the two int counts
         * default to 0.
         */
        private BigDecimal totalIncome;
        private int inviteNumber;
        private int activatedNumber;
        /**
         * Both leader fields are plain strings and stay null until their setters are called.
         */
        private String leaderHeadUrl;
        private String leaderUsername;

        public BigDecimal getTotalIncome() {
            return totalIncome;
        }

        public void setTotalIncome(BigDecimal totalIncome) {
            this.totalIncome = totalIncome;
        }

        public int getInviteNumber() {
            return inviteNumber;
        }

        public void setInviteNumber(int inviteNumber) {
            this.inviteNumber = inviteNumber;
        }

        public int getActivatedNumber() {
            return activatedNumber;
        }

        public void setActivatedNumber(int activatedNumber) {
            this.activatedNumber = activatedNumber;
        }

        public String getLeaderUsername() {
            return leaderUsername;
        }

        public void setLeaderUsername(String leaderUsername) {
            this.leaderUsername = leaderUsername;
        }

        public String getLeaderHeadUrl() {
            return leaderHeadUrl;
        }

        public void setLeaderHeadUrl(String leaderHeadUrl) {
            this.leaderHeadUrl = leaderHeadUrl;
        }
    }
}
