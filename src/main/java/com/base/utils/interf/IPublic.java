/*
 * Callback contract that reports an int error code together with its exception, plus one
 * predefined code constant.
 */
package com.base.utils.interf;

public interface IPublic {
    int ERROR_CODE_GET_LOTTERY_RESULT = 600;

    void onError(int errorCode, Exception error);
}
