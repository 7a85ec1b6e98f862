/*
 * Handles the result of connecting to the chat service. On success it installs the app's handlers:
 * the outgoing extra injector, the incoming extra reader, the cinema location provider, the user
 * info resolver and an unread-count listener, each given this callback. It then either opens the
 * chat screen or records success in App.rongConnectState. Errors set that state to 2. A rejected
 * token leads back through RongConnector to the login screen.
 */
package com.quavanor.util;

import android.content.Intent;

import com.quavanor.express.App;
import com.quavanor.express.huanxin.chatuidemo.activity.MainActivity;
import com.quavanor.express.Tab_card_one;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

class RongConnectCallback extends RongIMClient.ConnectCallback {
    /**
     * Comes from RongConnector.connect and is passed on unchanged when the token is rejected.
     */
    private final boolean autoStart;

    RongConnectCallback(boolean autoStart) {
        this.autoStart = autoStart;
    }

    public void onConnectSuccess(String s){
        System.out.println("onSuccess:" + s);
        LogUtils.log("onSuccess:" + s);
        // New handler instances are created on every successful connect.
        RongIM.getInstance().setSendMessageListener(new MessageExtraInjector(this));
        RongIM.setOnReceiveMessageListener(new MessageExtraReader(this));
        RongIM.setLocationProvider(new AmapLocationProvider(this));
        RongIM.setUserInfoProvider(new UserInfoResolver(this), true);
        RongIM.getInstance().setMessageAttachedUserInfo(true);
        // Unread counts are tracked only for private and customer-service conversations.
        RongIM.getInstance().setOnReceiveUnreadCountChangedListener(
                new Tab_card_one.UnreadMessageListener(),
                Conversation.ConversationType.PRIVATE,
                Conversation.ConversationType.CUSTOMER_SERVICE);
        // With autoStart the chat list is opened directly; otherwise rongConnectState 1 records
        // success for later handling.
        if (autoStart){
            // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
            // application context, not from an activity.
            App.appContext.startActivity(new Intent(App.appContext, MainActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } else{
            App.rongConnectState = 1;
        }
    }

    public void handleCallback(String s){
        System.out.println("onCallback:" + s);
        LogUtils.log("onCallback:" + s);
        // Logs the value, then hands it to the superclass's onCallback.
        super.onCallback(s);
    }

    @Override
    public void onCallback(Object obj){
        // Casts the value to String, so any other type throws ClassCastException.
        handleCallback((String)obj);
    }

    @Override
    public void onError(RongIMClient.ErrorCode errorcode){
        // rongConnectState 2 records a connection error, distinct from 1 for success.
        App.rongConnectState = 2;
        System.out.println("error:" + errorcode.toString());
        LogUtils.log((new StringBuilder()).append("error:").append(errorcode.toString()).toString());
    }

    @Override
    public void onFail(int i){
        System.out.println((new StringBuilder()).append("onFail2:").append(i).toString());
        // The superclass handler runs between the two log calls.
        super.onFail(i);
        LogUtils.log((new StringBuilder()).append("onFail2:").append(i).toString());
    }

    @Override
    public void onFail(RongIMClient.ErrorCode errorcode){
        System.out.println((new StringBuilder()).append("onFail1:").append(errorcode.toString()).toString());
        LogUtils.log((new StringBuilder()).append("onFail1:").append(errorcode.toString()).toString());
        super.onFail(errorcode);
    }

    @Override
    public void onSuccess(Object obj){
        // The success value is cast to String; onConnectSuccess does all the setup.
        onConnectSuccess((String)obj);
    }

    @Override
    public void onTokenIncorrect(){
        System.out.println("onTokenIncorrect");
        LogUtils.log("onTokenIncorrect");
        // The rejected token is dropped, so connect sends the user back to login instead of
        // retrying it.
        App.currentUser.setRy_token(null);
        // The same autoStart flag is reused, though with the token cleared connect takes its login
        // branch.
        RongConnector.connect(autoStart);
    }
}
