package com.unicom.push.shell;

import android.content.Context;

/**
 * 推送壳的入口：开启推送服务
 */
public final class UnicomPush {

    private UnicomPush() {
    }

    public static void start(Context context) {
        PushReceiver.start(context);
    }
}
