/*
 * A TimerTask that turns a fling velocity into repeated scroll steps on a WheelView3. Each run
 * moves totalScrollY by the velocity divided by 100, slows the velocity by 20, and sends
 * MSG_INVALIDATE to the view's handler. The first run clamps the velocity to ±2000. A non-looping
 * list bounces back at ±40 when it reaches an end. Once the speed is 20 or less, the task calls
 * cancelFuture and sends MSG_SETTLE.
 */
package com.rv.plugin.calendar;

import java.util.TimerTask;

final class InertiaTimerTask extends TimerTask {

    final WheelView3 loopView;
    final float velocityY;
    float scrollVelocity;

    InertiaTimerTask(WheelView3 wheelView, float velocityY) {
        super();
        this.loopView = wheelView;
        this.velocityY = velocityY;
        // Integer.MAX_VALUE marks that the first run has not yet clamped velocityY.
        scrollVelocity = Integer.MAX_VALUE;
    }

    @Override
    public final void run() {
        if (scrollVelocity == Integer.MAX_VALUE) {
            if (Math.abs(velocityY) > 2000F) // 甩的速度很大
            {
                if (velocityY > 0.0F) {
                    scrollVelocity = 2000F;
                } else {
                    scrollVelocity = -2000F;
                }
            } else {
                scrollVelocity = velocityY;
            }
        }
        if (Math.abs(scrollVelocity) >= 0.0F && Math.abs(scrollVelocity) <= 20F)//未滚动或者比较慢 cancel
        {
            loopView.cancelFuture();
            loopView.handler.sendEmptyMessage(WheelView3.MSG_SETTLE);
            return;
        }
        // Pixels moved this tick, e.g. a velocity of 2000 gives 20 and a velocity of 150 gives 1.
        int i = (int) ((scrollVelocity * 10F) / 1000F);
        loopView.totalScrollY = loopView.totalScrollY - i;//总共位移
        if (!loopView.isLoop) { // 不循环的列表
            float itemHeight = loopView.itemHeight;
            float top = (-loopView.initPosition) * itemHeight;
            float bottom = (loopView.getItemsCount() - 1 - loopView.initPosition) * itemHeight;
            // Within 0.3 item heights of an end, that bound becomes the position before this step,
            // so the clamp below undoes the step and reverses at 40.
            double v = 0.3 * itemHeight;
            if (loopView.totalScrollY - v < top) // 上面超过范围
                top = loopView.totalScrollY + i;
            else if (loopView.totalScrollY + v > bottom)
                bottom = loopView.totalScrollY + i;

            if (loopView.totalScrollY <= top) { // 已经顶部 向底部平的时候
                scrollVelocity = 40F;//反向平
                loopView.totalScrollY = (int) top;
            } else if (loopView.totalScrollY >= bottom) {
                loopView.totalScrollY = (int) bottom;
                scrollVelocity = -40F;//反向平
            }
        }
        if (scrollVelocity < 0.0F)
            scrollVelocity += 20F;
        else
            scrollVelocity -= 20F;
       loopView.handler.sendEmptyMessage(WheelView3.MSG_INVALIDATE);
    }
}
