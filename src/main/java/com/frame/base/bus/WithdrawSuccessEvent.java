package com.frame.base.bus;

/**
 * Describe: 提现成功
 */

public class WithdrawSuccessEvent {
}
