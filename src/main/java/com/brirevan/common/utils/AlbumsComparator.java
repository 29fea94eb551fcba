/*
 * Orders albums by creation time with the newest first, because the right operand's time is
 * compared against the left's.
 */
package com.brirevan.common.utils;

import com.brirevan.entity.Tb_Albums;

import java.util.Comparator;

public class AlbumsComparator implements Comparator<Tb_Albums> {

	@Override
	public int compare(Tb_Albums lhs, Tb_Albums rhs) {
		return rhs.getCreatetime().compareTo(lhs.getCreatetime());
	}

}
