/*
 * Holds the goods-list endpoint for search, together with the members inherited from
 * RvFrameConfig.
 */
package com.rv.search.api;

import com.frame.rv.config.RvFrameConfig;

public interface SearchApi extends RvFrameConfig {
    /**
     * 获取商品列表
     */
    String QUERY_RIM_LIST = "https://api.example/api/tour/tourGood/app/unauth/getGoodList";
}
