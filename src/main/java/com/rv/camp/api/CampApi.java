/*
 * Collects the server URLs the camp screens call: JSON endpoints for one shop, the shop list and
 * the tag list, plus the HTML detail page.
 */
package com.rv.camp.api;

import com.frame.rv.config.RvFrameConfig;

public interface CampApi extends RvFrameConfig {


    //营地详情
    String TRAVEL_UNAUTH_SHOP = "https://rv-app.example/api/campsite/campsiteShop/app/unauth/shop";
    //营地列表
    String TRAVEL_CAMPSITESHOP = "https://rv-app.example/api/campsite/campsiteShop/app/unauth/shops";
    //营地标签
    String TRAVEL_CAMPSITETAG = "https://rv-app.example/api/campsite/campsiteTag/app/unauth/tags";

    /**
     * CampDetailActivity loads this page with id and coordinates appended, and only pages on its
     * scheme and host get the token.
     */
    String TRAVEL_CAMPSITEDETAI = "https://rv-app.example/h5/view/campsiteDetail.html";

}
