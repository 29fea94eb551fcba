/*
 * Derives the push plugin's user key as the uid's MD5 hex string.
 */
package com.brirevan.chat.utils;

/**
 * 消息推送插件接口（IM_PLUGINS_PATH）的用户 key：用户 id 的 MD5。
 */
public class PushKeyUtils {

	public static String getPushKey(String uid) {
		return MD5.getMD5Str(uid);
	}
}
