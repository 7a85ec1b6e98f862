/*
 * Reads the sender-info JSON from the extra of incoming text, image, location and voice messages.
 * It caches that info through RongConnector only when the id inside the JSON matches the message's
 * sender id. This way details are stored only under the id of the user who sent them.
 */
package com.quavanor.util;

import com.quavanor.bean.Rongyun_info;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.message.ImageMessage;
import io.rong.message.LocationMessage;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

class MessageExtraReader implements RongIMClient.OnReceiveMessageListener{
    final RongConnectCallback connectCallback;
    MessageExtraReader(RongConnectCallback connectcallback){
        connectCallback = connectcallback;
    }

    @Override
    public boolean onReceived(Message message, int i) {
        // Any other content type keeps this empty string. The null check below then covers a
        // failed parse.
        String s = "";
        MessageContent messageContent = message.getContent();
        if (messageContent instanceof TextMessage)
            s = ((TextMessage) message.getContent()).getExtra();
        else if (messageContent instanceof ImageMessage)
            s = ((ImageMessage) message.getContent()).getExtra();
        else if (messageContent instanceof LocationMessage)
            s = ((LocationMessage) message.getContent()).getExtra();
        else if (messageContent instanceof VoiceMessage)
            s = ((VoiceMessage) message.getContent()).getExtra();
        Rongyun_info info = JsonUtils.fromJson(s, Rongyun_info.class);
        String senderId = message.getSenderUserId();
        if (info != null && senderId != null && senderId.equals(info.getRy_id()))
            RongConnector.cacheRongyunInfo(s);
        LogUtils.log((new StringBuilder()).append("onReceived:").append(s).toString());
        return false;
    }
}
