/*
 * A timer task that only posts message 2 to Binding_Activity's handler, so the countdown is
 * changed on the handler's thread rather than on the timer thread.
 */
package com.quavanor.express;

import java.util.TimerTask;

/**
 * 类名：CodeCountdownTask
 * 说明：获取验证码倒数任务
 */
class CodeCountdownTask extends TimerTask {
    private final Binding_Activity activity;

    CodeCountdownTask(Binding_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.handler.sendEmptyMessage(2);
    }
}
