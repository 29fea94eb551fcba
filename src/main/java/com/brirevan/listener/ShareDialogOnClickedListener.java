package com.brirevan.listener;

/**
 * Called with the id of the album that the share dialog's class-album option shares.
 */
public interface ShareDialogOnClickedListener{
	public void shareToClassAblums(String albumsid);
}
