/*
 * Response model for the points task list, nested as data.data: a page object wraps the task list.
 * Each task carries a code, name, image, rule text, button label, point value and done flag.
 */
package com.rv.points.bean;

import com.fenvolia.wrapper.base.BaseBean;

import java.util.List;

/**
 * Points tasks (integralRule/list): data.data holds one RvPointItem per task.
 */
public class PointBean extends BaseBean {
    private boolean rel;
    /**
     * The page wrapper sits between the response and the list, so callers reach the tasks through
     * getData().getData() and must null-check both levels.
     */
    private Page data;

    public boolean isRel() {
        return rel;
    }

    public Page getData() {
        return data;
    }

    public static class Page {
        private List<RvPointItem> data;

        public List<RvPointItem> getData() {
            return data;
        }
    }

    /**
     * One task: code routes the button ("SIGN", "SHARE"...), integralStatus is true once done.
     */
    public static class RvPointItem {
        private String code;
        private String name;
        private String img;
        private String regulation;
        private String btnWord;
        private int point;
        private boolean integralStatus;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getImg() {
            return img;
        }

        public String getRegulation() {
            return regulation;
        }

        public String getBtnWord() {
            return btnWord;
        }

        public int getPoint() {
            return point;
        }

        public boolean isIntegralStatus() {
            return integralStatus;
        }
    }
}
