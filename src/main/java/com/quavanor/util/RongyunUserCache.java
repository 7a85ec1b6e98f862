/*
 * Stores chat users' nicknames and avatar URLs in a private preferences file, keyed by chat id.
 * UserInfoResolver reads them back for anyone other than the current user. Each user takes three
 * entries: the id stored under itself as a presence marker, plus one under "headimgurl" followed
 * by the id and one under "nickname" followed by the id.
 */
package com.quavanor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavanor.bean.Rongyun_info;
import com.quavanor.express.App;

public class RongyunUserCache {
    /**
     * Static, so every construction replaces the preferences that all instances use.
     */
    private static SharedPreferences preferences;
    private static RongyunUserCache instance;

    public RongyunUserCache(Context context) {
        preferences = context.getSharedPreferences("rongyunuser",
                Context.MODE_PRIVATE);
    }

    public Rongyun_info getCachedUser(String ryId) {
        Rongyun_info user = null;
        if (ryId != null && !"".equals(ryId)) {
            // The value stored under an id is the id itself; null means the user was never saved.
            // A null or empty ryId also returns null.
            String key = preferences.getString(ryId, null);
            if (key != null) {
                user = new Rongyun_info();
                user.setRy_id(key);
                // Missing avatar or nickname entries come back as empty strings.
                user.setHeadimgurl(preferences.getString("headimgurl" + key, ""));
                user.setNickname(preferences.getString("nickname" + key, ""));
            }
        }
        return user;
    }

    public void saveUser(Rongyun_info user) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(user.getRy_id(), user.getRy_id());
        editor.putString("headimgurl" + user.getRy_id(), user.getHeadimgurl());
        editor.putString("nickname" + user.getRy_id(), user.getNickname());
        // commit writes all three entries synchronously.
        editor.commit();
    }

    public static RongyunUserCache getInstance() {
        // An instance is built from the application context whenever preferences is still null.
        if (preferences == null) {
            instance = new RongyunUserCache(App.appContext);
        }
        return instance;
    }
}
