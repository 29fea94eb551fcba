package com.brirevan.listener;

/**
 * Receives the text content to pass to shareToClassAblums.
 */
public interface ShareDialogOnClickedListener{
	public void shareToClassAblums(String content);
}
