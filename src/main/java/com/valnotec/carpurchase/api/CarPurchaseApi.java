/*
 * Holds the car-purchase endpoints for purchase-form creation, the paged vehicle-model list and
 * the vehicle details page. The fields are public static and not final, so they can be reassigned
 * at runtime.
 */
package com.valnotec.carpurchase.api;

public class CarPurchaseApi {

    public static String HTTP_URL_BUYVEHICLEFORM = "https://platform.example/api/app/buyVehicleForm/form-add";//购车单生成
    public static String HTTP_URL_FINDVEHICLEMODEPAGE_LIST = "https://platform.example/vehicle/vehicleModel/app/unauth/findVehicleModelPage";//购车列表
    public static String HTTP_URL_GOUDETAIL = "https://platform.example/h5/view/gouDetail.html";//车辆详情
}
