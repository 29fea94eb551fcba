/*
 * Common fragment base for the chat screens; its onCreate only defers to the support Fragment.
 */
package com.brirevan.chat.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

public class ChatBaseFragment extends Fragment {	

	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
