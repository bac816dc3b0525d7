package com.rv.points.bean;

import com.fenvolia.wrapper.base.BaseBean;

/**
 * One points rule (integralRule/one): data.detail is the rule text shown in RegulationDialog.
 */
public class RulerBean extends BaseBean {
    private boolean rel;
    private Rule data;

    public boolean isRel() {
        return rel;
    }

    public Rule getData() {
        return data;
    }

    public static class Rule {
        private String detail;

        public String getDetail() {
            return detail;
        }
    }
}
