// Stand-in for the EaseMob chat SDK: an in-process chat service.
package com.easemob.exceptions;

/**
 * 聊天服务还不能用（没有登录）。
 */
public class EMServiceNotReadyException extends Exception {
	private static final long serialVersionUID = 1L;

	public EMServiceNotReadyException(String message) {
		super(message);
	}
}
