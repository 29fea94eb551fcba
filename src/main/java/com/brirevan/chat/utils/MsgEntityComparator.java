/*
 * Sorts conversations by their latest message time, newest first; an unparsable date counts as 0
 * and goes last.
 */
package com.brirevan.chat.utils;

import com.brirevan.chat.entity.MsgEntity;

import java.util.Comparator;

/**
 * 会话列表排序：有新消息的会话按时间从新到旧排在前面，没有消息的行保持原有顺序在后。
 */
public class MsgEntityComparator implements Comparator<MsgEntity> {

	@Override
	public int compare(MsgEntity lhs, MsgEntity rhs) {
		return Long.valueOf(ChatEntityComparator.toLong(rhs.getDate()))
				.compareTo(ChatEntityComparator.toLong(lhs.getDate()));
	}
}
