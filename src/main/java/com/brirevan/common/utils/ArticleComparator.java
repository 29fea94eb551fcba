/*
 * Sorts notices by their long creation time in descending order, newest first, by swapping the
 * operands given to Long.compare.
 */
package com.brirevan.common.utils;

import com.brirevan.entity.Tb_Notice;

import java.util.Comparator;

public class ArticleComparator implements Comparator<Tb_Notice> {

	@Override
	public int compare(Tb_Notice lhs, Tb_Notice rhs) {
		return Long.compare(rhs.getCreatetime(), lhs.getCreatetime());
	}

}
