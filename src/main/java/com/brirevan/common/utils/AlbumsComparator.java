package com.brirevan.common.utils;

import com.brirevan.entity.Tb_Albums;

import java.util.Comparator;

/**
 * Orders albums newest first by createtime.
 */
public class AlbumsComparator implements Comparator<Tb_Albums> {

	@Override
	public int compare(Tb_Albums p1, Tb_Albums p2) {
		return p2.getCreatetime().compareTo(p1.getCreatetime());
	}

}
