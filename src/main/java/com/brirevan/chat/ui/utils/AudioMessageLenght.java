/*
 * Turns a voice clip's seconds into a bubble width in pixels.
 */
package com.brirevan.chat.ui.utils;

import android.content.Context;

/**
 * 语音气泡的宽度随时长增加：1 秒 80dp，每多一秒加 4dp，最宽 200dp（60 秒封顶）。
 */
public class AudioMessageLenght {

	public static int showMessageLenght(Context context, int seconds) {
		// 10 s gives 116dp; from 31 s on, the 200dp cap wins.
		int dp = 80 + 4 * (Math.min(Math.max(seconds, 1), 60) - 1);
		float density = context.getResources().getDisplayMetrics().density;
		return (int) (Math.min(dp, 200) * density + 0.5f);
	}
}
