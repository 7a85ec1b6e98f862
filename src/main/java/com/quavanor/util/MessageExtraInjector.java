/*
 * Adds a JSON extra describing the current user to outgoing text, image, location and voice
 * messages. The extra holds the user's chat id, nickname and avatar URL, and MessageExtraReader
 * parses it on receipt. Messages with any other content type go out without an extra.
 */
package com.quavanor.util;

import com.quavanor.express.App;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import org.json.JSONObject;

class MessageExtraInjector implements RongIM.OnSendMessageListener {
    final RongConnectCallback connectCallback;

    MessageExtraInjector(RongConnectCallback connectcallback) {
        connectCallback = connectcallback;
    }

    @Override
    public Message onSend(Message message){
        MessageContent messageContent = message.getContent();
        // Values are quoted as JSON strings: left unescaped, a nickname containing a quote produces JSON the
        // reader cannot parse.
        String info = (new StringBuilder()).append("{\"ry_id\":").append(JSONObject.quote(App.currentUser.getRy_id())).append(",\"nickname\":").append(JSONObject.quote(App.currentUser.getNickname())).append(",\"headimgurl\":").append(JSONObject.quote(App.currentUser.getHeadimgurl())).append("}").toString();
        // Each message type has its own setExtra method, so each needs its own cast. The first
        // matching type wins.
        if (messageContent instanceof TextMessage)
            ((TextMessage)message.getContent()).setExtra(info);
        else
        if (messageContent instanceof ImageMessage)
            ((ImageMessage)message.getContent()).setExtra(info);
        else
        if (messageContent instanceof LocationMessage)
            ((LocationMessage)message.getContent()).setExtra(info);
        else
        if (messageContent instanceof VoiceMessage)
            ((VoiceMessage)message.getContent()).setExtra(info);
        // The logged text is exactly the extra attached to the message.
        LogUtils.log((new StringBuilder()).append("onSend:").append(info).toString());
        // Returns the same message object, now carrying the extra.
        return message;
    }

    @Override
    public void onSent(Message message){
    }
}
