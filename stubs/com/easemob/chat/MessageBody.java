// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.chat;

/**
 * 消息内容。
 */
public abstract class MessageBody {
}
