/*
 * String key constants for stored user data: USER_JSON and USER_JSON_USERINFO are the
 * SharedPreferences keys, per their own comments. The USER_JSON_ constants between them name
 * individual user fields such as id, name, tokens and token time.
 */
package com.fenvolia.wrapper;

public final class SPConstance {
    /**
     * SP  User json
     */
    public static final String USER_JSON = "user_json";
    /**
     * Fields are found by exact string, so changing a value here no longer matches data stored
     * under the old key.
     */
    public static final String USER_JSON_USERID = "userid";
    public static final String USER_JSON_NAME = "username";
    public static final String USER_JSON_HEADERURL = "headerurl";
    public static final String USER_JSON_CODE = "userCode";
    public static final String USER_JSON_IMTOKEN = "imToken";
    public static final String USER_JSON_IMUSERID = "imUserId";
    public static final String USER_JSON_NICKANAME = "nickname";
    public static final String USER_JSON_ISCERTIFICATIONSTATUS = "CertificationStatus";
    public static final String USER_JSON_TOKEN = "token";
    public static final String USER_JSON_TOKE_TIME = "tokentime";
    /**
     * SP  User info json String
     */
    public static final String USER_JSON_USERINFO = "userinfo";


}
