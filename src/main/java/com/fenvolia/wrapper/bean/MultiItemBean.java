package com.fenvolia.wrapper.bean;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * MultiItemBean
 * <br/>
 * <p>
 * 多布局数据处理
 */
public interface MultiItemBean extends MultiItemEntity {
    /**
     * 跨列
     * @return 多布局中该布局跨列
     */
    int getSpanSize();
}
