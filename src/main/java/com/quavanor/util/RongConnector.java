/*
 * Connects the current user to the chat service. Without a usable token, it resets App.currentUser
 * to an empty user, clears the saved users preferences if they hold an id, shows a toast and opens
 * the login screen. Otherwise it connects with a RongConnectCallback. It also stores sender info
 * from MessageExtraReader in RongyunUserCache.
 */
package com.quavanor.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.quavanor.bean.Rongyun_info;
import com.quavanor.bean.User_Bean;
import com.quavanor.express.App;

import io.rong.imkit.RongIM;

public class RongConnector {
    public static void connect(final boolean autoStart){
        // A null user, a null token and an empty token are all handled the same way.
        if ((App.currentUser == null) || (App.currentUser.getRy_token() == null) || "".equals(App.currentUser.getRy_token())){
            App.placeholderBitmap = null;
            // An empty user with empty id and city id replaces the old one, so App.currentUser
            // stays non-null after this branch.
            App.currentUser = new User_Bean.Data();
            App.currentUser.setId("");
            App.currentUser.setCityid("");
            SharedPreferences preferences = App.appContext
                    .getSharedPreferences("users", Context.MODE_PRIVATE);
            // The file is cleared only when it holds an id entry. Otherwise its contents are left
            // as they are.
            if (preferences != null && preferences.getAll() != null
                    && preferences.getAll().size() > 0
                    && preferences.getString("id", null) != null) {
                SharedPreferences.Editor editor = preferences.edit();
                editor.clear();
                // commit writes the change synchronously before the login screen opens.
                editor.commit();
            }
            AppUtils.getInstance().showToast(
                    App.appContext, "登录异常，请重新登录~！");
            AppUtils.getInstance()
                    .openLoginActivity(App.appContext, 1);
        } else{
            System.out.println("connect");
            LogUtils.log("connect");
            // The callback carries autoStart for what it does once connected.
            RongIM.connect(App.currentUser.getRy_token(), new RongConnectCallback(autoStart));
        }
    }

    static void cacheRongyunInfo(String json){
        // MessageExtraReader has already checked that this parse succeeds before calling here.
        Rongyun_info user = JsonUtils.fromJson(json, Rongyun_info.class);
        RongyunUserCache.getInstance().saveUser(user);
    }
}
