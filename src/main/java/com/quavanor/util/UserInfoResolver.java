/*
 * Answers the chat library's requests for a user's display info. The current user's info comes
 * from App.currentUser and everyone else's from RongyunUserCache. It returns null when the cache
 * has no entry for the id.
 */
package com.quavanor.util;

import android.net.Uri;

import com.quavanor.bean.Rongyun_info;
import com.quavanor.express.App;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.UserInfo;

class UserInfoResolver implements RongIM.UserInfoProvider {
    final RongConnectCallback connectCallback;

    UserInfoResolver(RongConnectCallback connectcallback) {
        connectCallback = connectcallback;
    }

    @Override
    public UserInfo getUserInfo(String s){
        UserInfo userInfo = null;
        // Calls equals on s, so s must not be null.
        if (s.equals(App.currentUser.getRy_id()))
            userInfo = new UserInfo(App.currentUser.getRy_id(), App.currentUser.getNickname(), Uri.parse(App.currentUser.getHeadimgurl()));
        else{
            Rongyun_info cachedUser = RongyunUserCache.getInstance().getCachedUser(s);
            if (cachedUser != null)
                userInfo = new UserInfo(s, cachedUser.getNickname(), Uri.parse(cachedUser.getHeadimgurl()));
        }
        return userInfo;
    }
}
