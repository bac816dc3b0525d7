/*
 * Gson model of one team page: a rel flag, then a Page with the page count and the member rows
 * that PopularizeListAdapter shows.
 */
package com.rv.share.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * The user's promotion team (team/teams), one page of members.
 */
public class PopularizeBean extends BaseBean {
    private boolean rel;
    private Page data;

    public boolean isRel() {
        return rel;
    }

    public Page getData() {
        return data;
    }

    public static class Page {
        /**
         * totalPage is the page count the server reports, and it is 0 when absent.
         */
        private int totalPage;
        /**
         * Gson fills this list only from the JSON key userTeamMemberBos; otherwise it stays null.
         */
        private List<TeamMember> userTeamMemberBos;

        public int getTotalPage() {
            return totalPage;
        }

        public List<TeamMember> getUserTeamMemberBos() {
            return userTeamMemberBos;
        }
    }

    /**
     * One team member; joinTime is epoch millis.
     */
    public static class TeamMember {
        private String username;
        private String headUrl;
        private long joinTime;

        public String getUsername() {
            return username;
        }

        public String getHeadUrl() {
            return headUrl;
        }

        public long getJoinTime() {
            return joinTime;
        }
    }
}
