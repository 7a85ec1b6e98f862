// Stand-in for the RongCloud IM library: an in-process chat service.
package io.rong.message;

import android.net.Uri;

import io.rong.imlib.model.MessageContent;

/**
 * 图片消息：缩略图、本地文件和网上原图的地址。
 */
public class ImageMessage extends MessageContent {
	private final Uri thumUri;
	private final Uri localUri;
	private final Uri remoteUri;

	/**
	 * Built by a public constructor in this stub; the library builds one with
	 * ImageMessage.obtain(thumUri, localUri) instead.
	 */
	public ImageMessage(Uri thumUri, Uri localUri, Uri remoteUri) {
		this.thumUri = thumUri;
		this.localUri = localUri;
		this.remoteUri = remoteUri;
	}

	public Uri getThumUri() {
		return thumUri;
	}

	public Uri getLocalUri() {
		return localUri;
	}

	public Uri getRemoteUri() {
		return remoteUri;
	}
}
