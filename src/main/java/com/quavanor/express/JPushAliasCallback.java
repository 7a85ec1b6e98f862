/*
 * Callback for the JPush alias and tag result of Binding_Activity. gotResult takes no action on
 * the code, alias or tags it receives.
 */
package com.quavanor.express;

import cn.jpush.android.api.TagAliasCallback;

import java.util.Set;

/**
 * 类名：JPushAliasCallback
 * 说明：极光代理
 */
class JPushAliasCallback implements TagAliasCallback {
    private final Binding_Activity activity;

    JPushAliasCallback(Binding_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void gotResult(int code, String alias,Set<String> tags) {
    }
}
