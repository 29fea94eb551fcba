/*
 * Performs the sharing behind the dialogs. Each platform method initialises ShareSDK with the
 * activity, fills a Platform.ShareParams, attaches a PlatformActionListener and calls share. The
 * WeChat chat share, the Moments share and the WeChat invite send any error to the static handler,
 * which turns it into an auto-dismissing prompt. Weibo instead checks for the installed app first
 * and only logs its failures. Successful results are only logged, and SMS invites bypass ShareSDK
 * by launching the system's smsto: intent.
 */
package com.brirevan.common.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.brirevan.common.GlobalContext;
import com.brirevan.common.view.AlertPromptManager;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;

public class ShareSDKUtils {
	
	
	/**
	 * 分享消息到微博
	 */
	public static void shareToWeiBo(Activity activity,String title,String content,String imageUrl,String delailURL,Bitmap bitmap) {
		// Weibo's installation is checked before anything else, so a missing client gives an
		// immediate prompt rather than a ShareSDK call.
		if(checkApkExist(activity, "com.sina.weibo")) {
			// Each share method initialises the SDK itself before getPlatform, so callers need no
			// separate start-up step.
			ShareSDK.initSDK(activity);
			Platform.ShareParams sp = new Platform.ShareParams();
			sp.setText(content);
	        if(bitmap!=null){
	        	sp.setImageData(bitmap);
	        }
	        // With an image URL, Weibo also gets the cached file path for that URL from
	        // ImageLoadUtils, next to the URL itself. When StringUtils.isEmpty rejects the URL,
	        // neither is set.
	        if(!StringUtils.isEmpty(imageUrl)){
	        	sp.setImagePath(ImageLoadUtils.getInstance().getCacehImagePath(imageUrl));
	        	sp.setImageUrl(imageUrl);
	        }
	        sp.setUrl(delailURL);
			Platform weibo = ShareSDK.getPlatform(SinaWeibo.NAME);
			weibo.setPlatformActionListener(new PlatformActionListener() {
				
				@Override
				public void onError(Platform platform, int action, Throwable t) {
					// Weibo errors are only logged and never posted to the handler, so the user
					// sees no prompt for them.
					QQ360Log.e("分享失败", t.toString());
				}
				
				@Override
				public void onComplete(Platform platform, int action,
						HashMap<String, Object> hashMap) {
					QQ360Log.e("分享成功", hashMap.toString());
				}
				
				@Override
				public void onCancel(Platform platform, int action) {
					
				}
			});
			weibo.share(sp);
		}else {
			AlertPromptManager.getInstance().showAutoDismiss("您未安装新浪微博，需要安装后才能分享");
		}
	}
	
	
	
	/**
	 * 分享消息到微信
	 */
	public static void shareToWeiXin(Activity activity,String title,String content,String imageUrl,String delailURL,Bitmap bitmap) {
		// Unlike Weibo, there is no install check here. Any failure reaches onError, which
		// forwards it to mHandler for a prompt.
		ShareSDK.initSDK(activity);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		sp.setShareType(4);
		if(bitmap!=null){
			sp.setImageData(bitmap);
		}
		if(!StringUtils.isEmpty(imageUrl)){
			sp.setImageUrl(imageUrl);
		}
		sp.setUrl(delailURL);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
			    // The error is packed into a Message: arg2 holds the action code and obj the
			    // Throwable, which handleMessage inspects by class name. A new Message leaves what
			    // at 0, so the handler takes its WeChat branch.
			    Message msg = new Message();
			    msg.arg1 = 0;
			    msg.arg2 = action;
			    msg.obj  = t;
                mHandler.sendMessage(msg);
				QQ360Log.e("分享失败", t.toString());
			}
			
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				QQ360Log.e("分享成功", hashMap.toString());
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		wechat.share(sp);
	}
	
	/**
	 * 分享消息到微信朋友圈
	 */
	public static void shareToWeiXinCircle(Activity activity,String title,String content,String imageUrl,String delailURL,Bitmap bitmap) {
		ShareSDK.initSDK(activity);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setTitle(title);
		sp.setText(content);
		if(bitmap!=null){
			sp.setImageData(bitmap);
		}
		if(!StringUtils.isEmpty(imageUrl)){
			sp.setImageUrl(imageUrl);
		}
		sp.setUrl(delailURL);
		sp.setShareType(4);
		// Same parameters and error reporting as shareToWeiXin; only the target platform differs.
		Platform moments = ShareSDK.getPlatform(WechatMoments.NAME);
		moments.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
			    Message msg = new Message();
                msg.arg1 = 0;
                msg.arg2 = action;
                msg.obj  = t;
                mHandler.sendMessage(msg);
				QQ360Log.e("分享失败", t.toString());
			}
			
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				QQ360Log.e("分享成功", hashMap.toString());
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		moments.share(sp);
	}
	
	
	/**
	 * 邀请家长到微信
	 */
	public static void inviteToWeiXin(Activity activity,String content) {
		ShareSDK.initSDK(activity);
		Platform.ShareParams sp = new Platform.ShareParams();
		sp.setText(content);
		// The invite sends text only. No title, image or link is set, and it uses a different
		// share type than the content shares.
		sp.setShareType(1);
		Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
		wechat.setPlatformActionListener(new PlatformActionListener() {
			
			@Override
			public void onError(Platform platform, int action, Throwable t) {
				Message msg = new Message();
                msg.arg1 = 0;
                msg.arg2 = action;
                msg.obj  = t;
                mHandler.sendMessage(msg);
				QQ360Log.e("分享失败", t.toString());
			}
			
			@Override
			public void onComplete(Platform platform, int action,
					HashMap<String, Object> hashMap) {
				QQ360Log.e("分享成功", hashMap.toString());
			}
			
			@Override
			public void onCancel(Platform platform, int action) {
				
			}
		});
		wechat.share(sp);
	}
	
	/**
	 * 短信邀请家长
	 */
	public static void sendBySMS(Activity activity,String phone,String content) {
		// The phone number goes into an smsto: URI and the text into the sms_body extra.
		// ACTION_SENDTO opens an SMS composer prefilled with both, and the user still sends it.
		Uri smsToUri = Uri.parse("smsto:"+phone);      
		Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);      
		intent.putExtra("sms_body", content);      
		activity.startActivity(intent); 
	}
	
	
	/**
	 * 将action转换为String
	 */
	public static String actionToString(int action) {
		// Maps a ShareSDK action code to a readable name that the handler uses as its default
		// prompt text. Any code not listed yields UNKNOWN, and because Java forbids duplicate case
		// labels, Platform.ACTION_SHARE differs from the literal codes above.
		switch (action) {
		case 1:
			return "ACTION_AUTHORIZING";
		case 2:
			return "ACTION_GETTING_FRIEND_LIST";
		case 6:
			return "ACTION_FOLLOWING_USER";
		case 5:
			return "ACTION_SENDING_DIRECT_MESSAGE";
		case 7:
			return "ACTION_TIMELINE";
		case 8:
			return "ACTION_USER_INFOR";
		case Platform.ACTION_SHARE:
			return "ACTION_SHARE";
		default:
			return "UNKNOWN";
		}
	}
	
	// 校验程序是否存在
	private static boolean checkApkExist(Context context, String packageName) {
		// A null or empty package name counts as not installed, without asking the PackageManager.
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// getApplicationInfo throws NameNotFoundException for an unknown package.
			// GET_UNINSTALLED_PACKAGES also accepts packages that were uninstalled with their data
			// kept.
			context.getPackageManager().getApplicationInfo(packageName,PackageManager.GET_UNINSTALLED_PACKAGES);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			// A missing app is reported to Umeng analytics as an error before false is returned.
			MobclickAgent.reportError(GlobalContext.getInstance(), e);
			return false;
		}
	}
	
    // 根据分享错误类型显示提示
    private static Handler mHandler = new Handler() {   
    	// The no-argument Handler is bound to the Looper of the thread that initialises this
    	// class, and every message is handled on that thread.
    	@Override
    	public void handleMessage(Message msg) {
        	// The action name is only a fallback. For what 0 or 1, every branch replaces it with a
        	// fixed message, so only other what values show the action name.
        	String text = ShareSDKUtils.actionToString(msg.arg2);
        	if(msg.what == 0) {
        		// Exceptions are matched by simple class name only, so any class with that name,
        		// from any package, selects the same text.
        		if("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
        			text = "您未安装微信，需要安装微信才能分享";
        		}else if("WechatTimelineNotSupportedException".equals(msg.obj.getClass().getSimpleName())) {
        			text = "目前您的微信版本过低,需要升级微信后才能分享";
        		}else {
        			text = "分享失败";
        		}
        	}else if(msg.what == 1) {
        		if("WechatClientNotExistException".equals(msg.obj.getClass().getSimpleName())) {
        			text = "您未安装新浪微博，需要安装后才能分享";
        		}else {
        			text = "分享失败";
        		}
        	}
        	AlertPromptManager.getInstance().showAutoDismiss(text);
		}
    };
}
