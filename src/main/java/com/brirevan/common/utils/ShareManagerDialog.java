/*
 * Builds the share and invite pop-up menus. Each method sets up a QustomDialogBuilder with an
 * orange title and divider, hides its message area and installs a layout. It then takes the option
 * TextViews from the builder's dialog view before creating and showing the AlertDialog. Each
 * option's click handler passes the method's captured arguments to the matching ShareSDKUtils
 * call, or to the caller's listener, and then dismisses the dialog, so every choice closes the
 * menu.
 */
package com.brirevan.common.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import com.brirevan.common.library.R;
import com.brirevan.common.view.QustomDialogBuilder;
import com.brirevan.listener.ShareDialogOnClickedListener;

public class ShareManagerDialog {

	/**
	 * Colour string shared by the title text and the divider in all three dialogs.
	 */
	private static final String MAIN_COLOR = "#FF5B00";
	
	/**
	 * Parameters are final because the click handlers below capture them. The title, content,
	 * image URL, link and bitmap go unchanged to whichever platform is tapped.
	 */
	public static void showShareDialog(final Activity activity,final String title,final String content,final String imageURL,final String detialURL,final Bitmap bitmap) {
		QustomDialogBuilder builder = new QustomDialogBuilder(activity)
				.setTitle("分享到").setTitleColor(MAIN_COLOR)
				.setDividerColor(MAIN_COLOR);
		builder.setMessageVisible(false);
		builder.setCustomView(R.layout.share_dialog_custom_layout, activity);
		// The option views come from the builder's dialog view, after setCustomView has installed
		// the layout that holds these ids.
		TextView weiboText = (TextView) builder.getmDialogView().findViewById(R.id.weibo);
		TextView weixinText = (TextView) builder.getmDialogView().findViewById(R.id.weixin);
		TextView weixinClrcleText = (TextView) builder.getmDialogView().findViewById(R.id.weiwinCircle);
		// The dialog is kept in a final local so that each handler can dismiss it after starting
		// its share.
		final AlertDialog dialog = builder.create();
		dialog.show();
		
		weiboText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareToWeiBo(activity, title, content, imageURL, detialURL, bitmap);
				// Dismissal comes after the share call returns, so the menu also closes when Weibo
				// is missing and only a prompt is shown.
				dialog.dismiss();
			}
		});
		weixinText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareToWeiXin(activity, title, content, imageURL, detialURL, bitmap);
				dialog.dismiss();
			}
		});
		weixinClrcleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareToWeiXinCircle(activity, title, content, imageURL, detialURL, bitmap);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 分享到四个平台的弹出框(未加入班级时隐藏班级相册选项)
	 */
	public static void showFourShareDialog(final Activity activity,final String albumsid,final String title,final String content,final String imageURL,final String detialURL,
			final Bitmap bitmap,final boolean isJoinClass,final ShareDialogOnClickedListener listener) {
		QustomDialogBuilder builder = new QustomDialogBuilder(activity)
				.setTitle("分享到").setTitleColor(MAIN_COLOR)
				.setDividerColor(MAIN_COLOR);
		builder.setMessageVisible(false);
		builder.setCustomView(R.layout.share_dialog_four_layout, activity);
		TextView weiboText = (TextView) builder.getmDialogView().findViewById(R.id.weibo);
		TextView weixinText = (TextView) builder.getmDialogView().findViewById(R.id.weixin);
		TextView weixinClrcleText = (TextView) builder.getmDialogView().findViewById(R.id.weiwinCircle);
		TextView classAlbums = (TextView) builder.getmDialogView().findViewById(R.id.shareClassAlbums);
		// When the user has not joined a class, the album option is set to GONE. Its click handler
		// below then cannot fire; otherwise the option stays visible.
		if(!isJoinClass) {
			classAlbums.setVisibility(View.GONE);
		}
		final AlertDialog dialog = builder.create();
		dialog.show();
		
		weiboText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareToWeiBo(activity, title, content, imageURL, detialURL, bitmap);
				dialog.dismiss();
			}
		});
		weixinText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareToWeiXin(activity, title, content, imageURL, detialURL, bitmap);
				dialog.dismiss();
			}
		});
		weixinClrcleText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareSDKUtils.shareToWeiXinCircle(activity, title, content, imageURL, detialURL, bitmap);
				dialog.dismiss();
			}
		});
		
		classAlbums.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The album option does not go through ShareSDKUtils. It hands albumsid to the
				// caller's listener, which must be non-null whenever the option is shown.
				listener.shareToClassAblums(albumsid);
				dialog.dismiss();
			}
		});
	}
	
	/**
	 * 邀请家长
	 */
	public static void inviteParentDialog(final Activity activity,final String phone,final String content) {
		QustomDialogBuilder builder = new QustomDialogBuilder(activity)
				.setTitle("邀请方式").setTitleColor(MAIN_COLOR)
				.setDividerColor(MAIN_COLOR);
		builder.setMessageVisible(false);
		// Uses the invite layout, which supplies the WeChat and SMS option ids looked up next.
		builder.setCustomView(R.layout.invite_dialog_custom_layout, activity);
		TextView weixinText = (TextView) builder.getmDialogView().findViewById(R.id.weixin);
		TextView smsText = (TextView) builder.getmDialogView().findViewById(R.id.sms);
		final AlertDialog dialog = builder.create();
		dialog.show();
		weixinText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Only the content goes to WeChat; the phone number is used only by the SMS
				// option.
				ShareSDKUtils.inviteToWeiXin(activity, content);
				dialog.dismiss();
			}
		});
		smsText.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ShareSDKUtils.sendBySMS(activity, phone, content);
				dialog.dismiss();
			}
		});
	}
}
