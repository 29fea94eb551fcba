package com.brirevan.common.utils;

import com.brirevan.entity.Tb_Notice;

import java.util.Comparator;

/**
 * Orders notices newest first by createtime.
 */
public class ArticleComparator implements Comparator<Tb_Notice> {

	@Override
	public int compare(Tb_Notice p1, Tb_Notice p2) {
		return Long.compare(p2.getCreatetime(), p1.getCreatetime());
	}

}
