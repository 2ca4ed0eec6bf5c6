/*
 * Runs IAPJni's order, toast and pause/resume requests on the looper it was built with, choosing
 * the action by msg.what.
 */
package org.cocos2dx.cpp;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class IAPHandler extends Handler {
    private final AppActivity activity;

    public IAPHandler(AppActivity activity, Looper looper) {
        super(looper);
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        // A message whose what is not one of these four codes is ignored.
        switch (msg.what) {
        case 10002: // 收费道具
            IAPJni.order(msg.arg1, msg.arg2);
            break;
        case 10005: // 显示消息
            IAPJni.showToast((String) msg.obj);
            break;
        case 10006: // 暂停
            // The direct call still reaches Application lifecycle callbacks, because
            // Activity.onPause dispatches onActivityPaused; onResume works the same way.
            activity.onPause();
            break;
        case 10007: // 开始
            activity.onResume();
            break;
        }
    }
}
