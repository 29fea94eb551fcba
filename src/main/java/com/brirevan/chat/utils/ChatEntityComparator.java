/*
 * Orders chat messages by their date string read as a number, earliest first.
 */
package com.brirevan.chat.utils;

import com.brirevan.chat.entity.ChatEntity;

import java.util.Comparator;

/**
 * 聊天消息按时间（毫秒数字符串）从早到晚排序。
 */
public class ChatEntityComparator implements Comparator<ChatEntity> {

	@Override
	public int compare(ChatEntity lhs, ChatEntity rhs) {
		return Long.valueOf(toLong(lhs.getDate())).compareTo(toLong(rhs.getDate()));
	}

	/**
	 * Shared with MsgEntityComparator; a null or non-numeric date counts as 0, so such messages
	 * sort as the earliest.
	 */
	static long toLong(String date) {
		try {
			return Long.parseLong(date.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
