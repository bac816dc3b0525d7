package com.fenvolia.wrapper.bean;

import com.fenvolia.wrapper.base.BaseBean;
import java.io.Serializable;

/**
 * Answer of the user-info request (Mine tab, detail pages); cached as CacheEnum.USER.
 */
public class UserInfoBean extends BaseBean implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean rel;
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
     * Same fields as {@link BeanUserInfo.UserInfo} (the same answer and the same stored JSON).
     */
    public static class UserInfo extends BeanUserInfo.UserInfo {
        private static final long serialVersionUID = 1L;
    }
}
