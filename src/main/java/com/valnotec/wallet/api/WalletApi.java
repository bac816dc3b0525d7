/*
 * Holds the wallet module's endpoint addresses on a single host as public static non-final
 * strings, which any code can reassign at runtime. They cover the wallet itself, withdrawal
 * application and listing, linked Alipay account lookup and user info, payment-password setup and
 * checks, and amount checks. They also cover unauthenticated parameter and rule configuration.
 */
package com.valnotec.wallet.api;

public class WalletApi {
    /**钱包*/
    public static String HTTP_URL_ADMIN_WALLET = "https://platform.example/api/admin/wallet";
    public static String HTTP_URL_WALLET_APPLYCATH = "https://platform.example/api/admin/wallet/applyCath";
    public static String HTTP_URL_WALLET_WXAPLIPAYLIST = "https://platform.example/api/admin/wallet/txAlipayList";

    public static String HTTP_URL_WALLET_ACCOUNT_NUMBER = "https://platform.example/api/admin/alipay/get";
    public static String HTTP_URL_WALLET_ALIPAY_GETUSERINFO = "https://platform.example/api/admin/alipay/getUserInfo";
    /**
     * Unlike its neighbours, this one points at an H5 page rather than an API path.
     */
    public static String HTTP_URL_WALLET_WITHDRAWDETAIL = "https://platform.example/h5/view/withdrawDetail.html";
    public static String HTTP_URL_WALLET_SETPWD = "https://platform.example/api/admin/wallet/setPwd";
    public static String HTTP_URL_CHECK_CHECKCODE = "https://platform.example/api/admin/wallet/checkCode";
    public static String HTTP_URL_CHECK_SETPWD = "https://platform.example/api/admin/wallet/checkSetPwd";
    public static String HTTP_URL_WALLET_CHECKAMOUNT = "https://platform.example/api/admin/wallet/checkAmount";
    public static String HTTP_URL_WALLET_UNAUTH_GETPARAM = "https://platform.example/api/universal/info/app/unauth/getParam";
    /**提现规则*/
    public static String HTTP_URL_WALLET_RULE = "https://platform.example/api/app/cofig/app/unauth/wallet_rule";
}
