package com.rv.points.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * The user's points total (integralUserTotal/getByUser); restPoint is what is left to spend.
 */
public class UserPointInfoBean extends BaseBean {
    private boolean rel;
    private PointInfo data;

    public boolean isRel() {
        return rel;
    }

    public PointInfo getData() {
        return data;
    }

    public static class PointInfo {
        private int restPoint;

        public int getRestPoint() {
            return restPoint;
        }
    }
}
