package com.quavanor.express.huanxin.chatuidemo.utils;

import android.content.Context;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;

/**
 * 消息摘要：文字消息取文字，其他类型用 [图片]、[语音] 等代替
 */
public class MessageTextUtils {

	public static String getMessageDigest(EMMessage message, Context context) {
		switch (message.getType()) {
		case TXT:
			// The cast holds only for TXT messages.
			return ((TextMessageBody) message.getBody()).getMessage();
		case IMAGE:
			return "[图片]";
		case VOICE:
			return "[语音]";
		case VIDEO:
			return "[视频]";
		case LOCATION:
			return "[位置]";
		default:
			// Other types give an empty digest, never null.
			return "";
		}
	}
}
