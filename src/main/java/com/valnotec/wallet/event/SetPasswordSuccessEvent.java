/*
 * A fieldless event type, so an instance carries nothing but its type.
 */
package com.valnotec.wallet.event;

//重置or设置密码
public class SetPasswordSuccessEvent {

    public SetPasswordSuccessEvent (){}

}
