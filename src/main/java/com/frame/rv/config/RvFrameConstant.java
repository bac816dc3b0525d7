package com.frame.rv.config;

/**
 *  请求状态码
 */

public interface RvFrameConstant {
    int HTTP_STATE_SUCCESS = 200;
    int HTTP_STATE_SUCCESS_IM = 1;//im 成功
    int HTTP_STATE_NOT_CHECKTOKEN = 10003;//登录失效
    int HTTP_STATE_DATA_NOT_CHECKTOKEN = 10009;//数据未登陆
    int HTTP_STATE_TOKEN_EXPIRED = 40101;//token 过期
    int HTTP_STATE_TOKEN_EXPIRED_PASS = 40001;//密码或者密码信息错误
    int HTTP_STATE_TOKEN_EXPIRED_PASS2 = 40301;//f 密码修改后（预测前任改密码等情况）

    int HTTP_STATE_NOT_REGISTERED = 1003;
    int HTTP_STATE_DATA_ALREADY_EXISTS = 1009;//手机号已经注册
    int HTTP_STATE_OTHER_LOGIN = 2003;//其他共用出现

    int HTTP_STATE_USER_SP = 1002;//用户不存在


    /**
     * 1002, 1003 and 1009 also appear among the HTTP_STATE codes above, so a bare number does not
     * tell which group it came from.
     */
    int ERROR_TYPE_TIME_OUR = 1002;//（连接超时）
    int ERROR_TYPE_HOST = 1003;//主机错误
    int ERROR_TYPE_URL = 1004;//url错误
    int ERROR_TYPE_EXCEPTION = 1005;//请求异常
    int ERROR_TYPE_NET = 1009;//网络未连接

}
