/*
 * Saves and restores a Weibo SDK OAuth token in a preferences file, storing the uid, access token
 * and expiry time under fixed keys. loadToken returns null only for a null context. Otherwise it
 * returns a token, with empty strings and 0 expiry when nothing was saved.
 */
package com.quavanor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.sina.weibo.sdk.auth.Oauth2AccessToken;

/**
 * 微博Token管理工具
 */
public class WeiboTokenStore {
    /**
     * 加载
     */
    public static Oauth2AccessToken loadToken(Context context){
        if (context == null) return null;
        Oauth2AccessToken token = new Oauth2AccessToken();
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        token.setUid(prefs.getString("uid", ""));
        token.setToken(prefs.getString("access_token", ""));
        // The expiry is stored and read as a long under the expires_in key, matching what
        // saveToken writes.
        token.setExpiresTime(prefs.getLong("expires_in", 0L));
        return token;
    }

    /**
     * 保存
     */
    public static void saveToken(Context context, Oauth2AccessToken token){
        if (context == null || token == null) return;
        SharedPreferences prefs = context.getSharedPreferences("com_weibo_sdk_android", Context.MODE_APPEND);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("uid", token.getUid());
        editor.putString("access_token", token.getToken());
        editor.putLong("expires_in", token.getExpiresTime());
        // commit writes all three entries synchronously.
        editor.commit();
    }
}
