// Stand-in for the RongCloud IM library: an in-process chat service.
package io.rong.message;

import io.rong.imlib.model.MessageContent;

/**
 * 语音消息（本进程没有录音设备，只有附加文字）。
 */
public class VoiceMessage extends MessageContent {
}
