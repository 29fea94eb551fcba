/*
 * Builds dialogs from layout resources: a titled list whose row taps go to a DialogItemOnClicked,
 * update prompts whose confirm button calls a DialogViewOnClicked, and choice sheets whose buttons
 * take caller listeners. Each builder inflates its layout from an Activity, binds text and click
 * handlers, and shows the dialog. The one exception is creadBasicDialog, which returns an unshown
 * dialog that showDialog then displays. Context parameters are cast to Activity, so a context that
 * is not an Activity throws ClassCastException.
 */
package com.brirevan.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.brirevan.adapter.DialogListAdapter;
import com.brirevan.common.library.R;

/**
 * 
 * @description dialog管理器
 * @ClassName DialogManager
 */
public class DialogManager {
	
	
	/**
	 * 
	 * dialog 列表样式
	 * */
	public static void showDialog(Activity context,String title,String[] items,DialogItemOnClicked itemOnClicked){
		
		// The adapter supplies the rows; creadBasicDialog handles the click wiring and the sizing,
		// and this method only shows the result.
		DialogListAdapter adapter = new DialogListAdapter(items,context);
		Dialog dialog = creadBasicDialog(context, title, adapter, false, itemOnClicked);
		dialog.show();
	}
	
	/**创建dialog*/
	public static Dialog creadBasicDialog(Activity act,String title, DialogListAdapter adapter, boolean tpyp,final DialogItemOnClicked itemOnClicked) {
		 // The content is sized to five sixths of the display width; for example, 1080 px gives
		 // 1080 - 180 = 900 px.
		 int screenwidth = act.getWindowManager().getDefaultDisplay().getWidth();
		final Dialog dialog = new Dialog(act, R.style.Dialog);

		LayoutInflater inflater = act.getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.dailog_custom_basic, null);

		dialog.addContentView(layout1, new ViewGroup.LayoutParams(screenwidth
				- (screenwidth / 6), ViewGroup.LayoutParams.WRAP_CONTENT));
		TextView titletv = (TextView) layout1.findViewById(R.id.title);
		titletv.setText(title);
		ListView contentLv = (ListView) layout1.findViewById(R.id.listview);

		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				
				  // The callback receives the tapped row's index and runs before dismiss;
				  // itemOnClicked is called without a null check.
				  itemOnClicked.itemOnClicked(position);
				
				dialog.dismiss();

			}
		});
		contentLv.setAdapter(adapter);
		// The dialog is returned without being shown, so the caller must call show.
		return dialog;
	}
	
	
	/**
	 * 显示软件更新对话框
	 */
	public static Dialog showAppUpdateDialog(Activity act,String content,final DialogViewOnClicked viewOnclick) {
		final AlertDialog dialog = new AlertDialog.Builder(act).create();
		LayoutInflater inflater = act.getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.umeng_update_dialog, null);
		TextView contentText = (TextView) layout1
				.findViewById(R.id.umeng_update_content);
		contentText.setText(content);

		Button updateBto = (Button) layout1.findViewById(R.id.umeng_update_id_ok);
		updateBto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// The dialog is dismissed before the callback runs.
				dialog.dismiss();

				viewOnclick.viewOnClicked();
			}
		});

		Button cancelBto = (Button) layout1
				.findViewById(R.id.umeng_update_id_cancel);
		cancelBto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.show();
		// The layout is installed after show(), once the AlertDialog has built its own content, so
		// that it replaces that content.
		dialog.setContentView(layout1);
		
		return dialog;
	}
	
	
	/**
	 * 显示版本更新是否强制更新
	 * */
	public static Dialog showMustAppDialog(Activity act,String content,final DialogViewOnClicked viewOnclick) {
		final AlertDialog dialog = new AlertDialog.Builder(act).create();
		// This method differs from showAppUpdateDialog only in setting cancelable explicitly and
		// forcing the cancel button visible; the rest of the construction is the same.
		dialog.setCancelable(true);
		LayoutInflater inflater = act.getLayoutInflater();
		View layout1 = inflater.inflate(R.layout.umeng_update_dialog, null);
		TextView contentText = (TextView) layout1
				.findViewById(R.id.umeng_update_content);
		contentText.setText(content);

		Button updateBto = (Button) layout1.findViewById(R.id.umeng_update_id_ok);
		updateBto.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				dialog.dismiss();
				viewOnclick.viewOnClicked();
			}
		});

		Button cancelBto = (Button) layout1.findViewById(R.id.umeng_update_id_cancel);
		cancelBto.setVisibility(View.VISIBLE);
		cancelBto.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialog.dismiss();
			}
		});

		dialog.show();
		dialog.setContentView(layout1);
		
		return dialog;
	}
	
	
	
	/**
	 * 通用选择dialog
	 * */
	public static Dialog showCommonDialog(Context context,String hint,String text1,String text2, View.OnClickListener itemsOnClick1, View.OnClickListener itemsOnClick2,View.OnClickListener cancelListener){
		
		 // The context is cast to Activity both here and for the display height below.
		 View view =  ((Activity)context).getLayoutInflater().inflate(R.layout.common_dialog,
				null);
		  TextView  hintText = (TextView) view.findViewById(R.id.hinttv);
		  hintText.setText(hint);
		  
		  Button bto1 = (Button) view.findViewById(R.id.bto1);
		  Button bto2 = (Button) view.findViewById(R.id.bto2);
		  Button cancel = (Button) view.findViewById(R.id.cancel);
		  bto1.setText(text1);
		  bto2.setText(text2);
		  
		  bto1.setOnClickListener(itemsOnClick1);
		  bto2.setOnClickListener(itemsOnClick2);
		  // The caller's listeners are attached as given and none of them dismisses the dialog, so
		  // each listener must dismiss it through the returned Dialog; a touch outside the window
		  // still cancels it.
		  cancel.setOnClickListener(cancelListener);
		  
		  Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		  dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				  ViewGroup.LayoutParams.WRAP_CONTENT));
			 Window window = dialog.getWindow();
			 window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				// The y offset is set to the full display height and the width to match the
				// parent, and onWindowAttributesChanged then applies these attributes.
				wl.y = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
				wl.width = WindowManager.LayoutParams.MATCH_PARENT;
				wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
		  dialog.show();
		  return dialog;
	  }
	
	
	/**
	 * 通用选择dialog
	 * */
	public static Dialog showCommonDialog(Context context,String hint,String text1, View.OnClickListener itemsOnClick1){
		
		 View view =  ((Activity)context).getLayoutInflater().inflate(R.layout.common_dialog,
				null);
		  TextView  hintText = (TextView) view.findViewById(R.id.hinttv);
		  hintText.setText(hint);
		  
		  Button bto1 = (Button) view.findViewById(R.id.bto1);
		  Button bto2 = (Button) view.findViewById(R.id.bto2);
		  bto1.setText(text1);
		  
		  // The second button is hidden, and unlike the three-listener overload, the cancel button
		  // is wired here to dismiss the dialog.
		  bto2.setVisibility(View.GONE);
		  bto1.setOnClickListener(itemsOnClick1);
		   final Button cancel = (Button) view.findViewById(R.id.cancel);
		  
		 // Declared final so the cancel listener below can dismiss it.
		 final  Dialog dialog = new Dialog(context, R.style.transparentFrameWindowStyle);
		  dialog.setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				  ViewGroup.LayoutParams.WRAP_CONTENT));
			 Window window = dialog.getWindow();
			 window.setWindowAnimations(R.style.main_menu_animstyle);
				WindowManager.LayoutParams wl = window.getAttributes();
				wl.x = 0;
				wl.y = ((Activity)context).getWindowManager().getDefaultDisplay().getHeight();
				wl.width = WindowManager.LayoutParams.MATCH_PARENT;
				wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
				dialog.onWindowAttributesChanged(wl);
				dialog.setCanceledOnTouchOutside(true);
				
				cancel.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						
						dialog.dismiss();
						
					}
				});
				
		  dialog.show();
		  return dialog;
	  }

}
