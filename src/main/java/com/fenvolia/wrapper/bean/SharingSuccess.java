package com.fenvolia.wrapper.bean;

/**
 * Body of the "shared" message that earns points: rule code ("SHARE") and user id.
 */
public class SharingSuccess {
    private String integralRuleCode;
    private int userId;

    public SharingSuccess(String integralRuleCode, int userId) {
        this.integralRuleCode = integralRuleCode;
        this.userId = userId;
    }

    public String getIntegralRuleCode() {
        return integralRuleCode;
    }

    public void setIntegralRuleCode(String integralRuleCode) {
        this.integralRuleCode = integralRuleCode;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }
}
