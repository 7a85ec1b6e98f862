package com.quavanor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.a.b_2;

/**
 * 微博Token管理工具
 */
public class WeiboTokenStore {
    /**
     * 加载
     */
    public static b_2 loadToken(Context context){
        // A null context yields null; otherwise a token is always returned, with empty strings and
        // 0 for anything never saved.
        if (context == null) return null;
        b_2 token = new b_2();
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.a(prefs.getString("uid", ""));
        token.b(prefs.getString("access_token", ""));
        token.a(prefs.getLong("expires_in", 0L));
        return token;
    }

    /**
     * 保存
     */
    public static void saveToken(Context context, b_2 token){
        // Nothing is written when either argument is null, so a previously saved token stays in
        // place.
        if (context == null || token == null) return;
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", token.b());
        editor.putString("access_token", token.c());
        editor.putLong("expires_in", token.d());
        editor.commit();
    }
}
