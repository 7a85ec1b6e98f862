// Stand-in for the native ETConverter font converter: no codec here, so the target font is written as a copy of the source.
package com.etrump.jni;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ETConverter {

	/** 把 src 复制成 dst；成功返回 true */
	public boolean native_ftf2ttf(String src, String dst, Object key, int flag) {
		try {
			InputStream in = new FileInputStream(src);
			try {
				OutputStream out = new FileOutputStream(dst);
				try {
					byte[] buffer = new byte[8192];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
				} finally {
					out.close();
				}
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** 检查 dst 是否是可读的 TrueType 字体（文件头 0x00010000 或 "true"） */
	public String native_check_ttf(String src, String dst, Object key, int flag) {
		try {
			DataInputStream in = new DataInputStream(new FileInputStream(new File(dst)));
			try {
				int version = in.readInt();
				if (version == 0x00010000 || version == 0x74727565) {
					return "ok: " + dst;
				}
				return "not a TrueType font: " + dst;
			} finally {
				in.close();
			}
		} catch (IOException e) {
			return "unreadable: " + dst;
		}
	}
}
