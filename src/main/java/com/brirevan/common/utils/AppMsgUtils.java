/*
 * Shows info, confirm or alert messages through one shared AppMsg field. A new message is created
 * and shown only when there is none yet or the previous one is no longer showing, so calls made
 * while a message is visible are dropped rather than queued.
 */
package com.brirevan.common.utils;

import android.app.Activity;

import com.brirevan.common.library.R;
import com.brirevan.common.view.AppMsg;

public class AppMsgUtils {

	static AppMsg appMsg;
	
	public static void showInfo(Activity activity,String contentstr) {
		
		if(appMsg==null||!appMsg.isShowing()){
			appMsg = AppMsg.makeText(activity, contentstr,
					AppMsg.STYLE_INFO, R.layout.app_msg);
			appMsg.show();
		}
		
	}
	public static void showConfirm(final Activity activity,String contentstr) {
		
		if(appMsg==null||!appMsg.isShowing()){
			appMsg = AppMsg.makeText(activity, contentstr,
					AppMsg.STYLE_CONFIRM, R.layout.app_msg);
			appMsg.show();
		}
		
	}
	
	public static void showAlert(Activity activity,String contentstr) {
		
		// Only the alert variant also skips a null activity; the other two pass it straight to
		// AppMsg.makeText.
		if((appMsg==null||!appMsg.isShowing())&&activity!=null){
			appMsg = AppMsg.makeText(activity, contentstr,
					AppMsg.STYLE_ALERT, R.layout.app_msg);
			appMsg.show();
		}
		
	}
	
}
