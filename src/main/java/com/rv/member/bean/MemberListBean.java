/*
 * Response model for the member tier list: a flag plus a list of tiers on sale, each with an id,
 * level, name, price text and a number of free rental days.
 */
package com.rv.member.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Member tiers on sale (member/app/unauth/level/list).
 */
public class MemberListBean extends BaseBean {
    private boolean rel;
    /**
     * The field has no initializer, so it stays null until populated and callers should check it
     * before iterating.
     */
    private List<MemberCard> data;

    public boolean isRel() {
        return rel;
    }

    public List<MemberCard> getData() {
        return data;
    }

    /**
     * One tier: level 1 common, 2 gold, 3 diamond; rentFreeDays is the free rental granted.
     */
    public static class MemberCard {
        private int id;
        private int level;
        private String name;
        /**
         * The price is kept as text, so any arithmetic on it needs parsing first.
         */
        private String price;
        private int rentFreeDays;

        public int getId() {
            return id;
        }

        public int getLevel() {
            return level;
        }

        public String getName() {
            return name;
        }

        public String getPrice() {
            return price;
        }

        public int getRentFreeDays() {
            return rentFreeDays;
        }
    }
}
