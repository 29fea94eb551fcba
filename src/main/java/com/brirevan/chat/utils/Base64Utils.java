/*
 * Converts between a file's bytes and single-line base64 text, returning "" or null instead of
 * throwing when reading, decoding or writing fails.
 */
package com.brirevan.chat.utils;

import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件与 base64 文本的互转（语音消息内联发送）。
 */
public class Base64Utils {

	/** 文件内容的 base64，读取失败时为 "" */
	public static String fileToBase64(String path) {
		try {
			File file = new File(path);
			byte[] data = new byte[(int) file.length()];
			FileInputStream in = new FileInputStream(file);
			int off = 0, n;
			// read may return fewer bytes than asked for, so this loops until the array is full or
			// the stream ends.
			while (off < data.length && (n = in.read(data, off, data.length - off)) > 0) {
				off += n;
			}
			in.close();
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			return "";
		}
	}

	/** 把 base64 写入 path，失败或内容为空时返回 null */
	public static File base64ToFile(String base64, String path) {
		if (base64 == null || base64.length() == 0) {
			return null;
		}
		try {
			File file = new File(path);
			file.getParentFile().mkdirs();
			FileOutputStream out = new FileOutputStream(file);
			// DEFAULT decoding also accepts text that was wrapped into lines.
			out.write(Base64.decode(base64, Base64.DEFAULT));
			out.close();
			return file;
		} catch (Exception e) {
			return null;
		}
	}
}
