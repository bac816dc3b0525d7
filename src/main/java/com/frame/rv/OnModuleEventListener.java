package com.frame.rv;

/**
 * 组件内部通信
 */
public interface OnModuleEventListener {

    /**
     * 模块-主页
     */
    int MODULE_HOME = 0;

    /**
     * 模块-游迹
     */
    int MODULE_TRAVEL = 1;
    /**
     * 模块-营绽
     */
    int MODULE_CAMP = 2;
    /**
     * 模块-拾觅
     */
    int MODULE_FIND = 3;

    /**
     * 模块-我的
     */
    int MODULE_MINE = 4;

    /**
     * 模块-开始登录
     */
    int MODULE_LOGIN_START = 10;

    /**
     * 模块-登录完成
     */
    int MODULE_LOGIN_FINISH = 11;

    /**
     * 模块-支付开始
     */
    int MODULE_PAY_START = 20;

    /**
     * 模块-支付结束
     */
    int MODULE_PAY_FINISH = 21;

    /**
     * 模块-添加游迹成员
     */
    int MODULE_TRAVEL_MEMBER_ADD = 30;

    /**
     * 模块-完成游迹成员
     */
    int MODULE_TRAVEL_MEMBER_FINISH = 31;


    /**
     * 模块变化
     *
     * @param key 当前选择模块
     */
    void onChanged(int key);

    /**
     * 登录
     *
     * @param key MODULE_LOGIN_START 开始登录 MODULE_LOGIN_FINISH 完成登录
     */
    void onLogin(int key);

    /**
     * 支付
     *
     * @param key  {@link OnModuleEventListener#MODULE_PAY_START}、{@link OnModuleEventListener#MODULE_PAY_FINISH}
     */
    void onPay(int key, String data);

    /**
     * 游迹成员
     *
     * @param key MODULE_TRAVEL_MEMBER_ADD:添加成员 MODULE_TRAVEL_MEMBER_FINISH:完成添加成员
     */
    void onTravelMember(int key);

    /**
     * 全部销毁
     */
    void onClear();

}
