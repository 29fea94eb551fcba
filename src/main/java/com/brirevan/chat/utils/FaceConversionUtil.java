/*
 * Replaces emoji codes in text with drawable images. One shared instance holds a
 * code-to-drawable-name table that getFileText fills from the emoji asset. getExpressionString
 * then finds every bracketed token, looks up its name and resolves the drawable id by name at
 * runtime. Until getFileText has run, text comes back without images.
 */
package com.brirevan.chat.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 表情转换：文本中的表情代码（如 "[微笑]"）显示为表情图片。
 * 表情表来自 assets/emoji，每行 "drawable名,表情代码"；没有这个文件时文本原样显示。
 */
public class FaceConversionUtil {

	private static FaceConversionUtil instance;
	private final HashMap<String, String> faces = new HashMap<String, String>();
	/**
	 * Matches one bracket pair with no brackets inside, so "[[x]" yields the token "[x]".
	 */
	private static final Pattern FACE = Pattern.compile("\\[[^\\[\\]]+\\]");

	public synchronized static FaceConversionUtil getInstace() {
		if (instance == null) {
			instance = new FaceConversionUtil();
		}
		return instance;
	}

	/** 读取表情表 */
	public void getFileText(Context context) {
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(context.getAssets().open("emoji"), "UTF-8"));
			String line;
			while ((line = in.readLine()) != null) {
				// The line is split at the first comma only, so a code may itself contain commas;
				// a repeated code keeps the later line's name.
				String[] kv = line.split(",", 2);
				if (kv.length == 2) {
					// Filling and reading the map both lock it, so loading may run on a different
					// thread than display.
					synchronized (faces) {
						faces.put(kv[1], kv[0]);
					}
				}
			}
			in.close();
		} catch (Exception e) {
		}
	}

	public SpannableString getExpressionString(Context context, String str) {
		SpannableString span = new SpannableString(str == null ? "" : str);
		Matcher m = FACE.matcher(span);
		while (m.find()) {
			String name;
			synchronized (faces) {
				name = faces.get(m.group());
			}
			// getIdentifier returns 0 when no drawable has that name, and such tokens stay as
			// plain text.
			int resId = name == null ? 0 : context.getResources().getIdentifier(name, "drawable", context.getPackageName());
			if (resId != 0) {
				span.setSpan(new ImageSpan(context, resId), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
		}
		return span;
	}
}
