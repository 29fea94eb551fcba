/*
 * Shows the user-centre list and maps taps on it to screens or a share dialog. onCreateView
 * inflates the view and finds the ListView. onActivityCreated then binds MoreListAdapter, installs
 * the click handler and registers a receiver for user-info updates, and onDestroyView unregisters
 * that receiver. The receiver and the click handler both rely on adapter and lview being set by
 * then, so that order must hold.
 */
package com.brirevan.teacher.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.adapter.MoreListAdapter;
import com.brirevan.common.activity.UploadActivity;
import com.brirevan.common.activity.WebViewActivity;
import com.brirevan.common.utils.ShareManagerDialog;
import com.brirevan.fragment.BaseFragment;
import com.brirevan.teacher.R;
import com.brirevan.teacher.activity.FunctionSettingActivity;
import com.brirevan.teacher.activity.UserDataActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 更多页面
 */
public class MoreFragment extends BaseFragment {

	private ListView lview;
	private MoreListAdapter adapter;
	private UpdateUserInfoReciver updateReciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflating against container without attaching lets the list take its layout params from
		// the parent while the fragment manager adds the view itself.
		View rootView = inflater.inflate(R.layout.fragment_user_center, container, false);
		lview = (ListView) rootView.findViewById(R.id.lv_user_center);
		return rootView;
	}

	/**
	 * Installs only the row click listener; the adapter is set in onActivityCreated before this is
	 * called.
	 */
	private void initAdapter() {
		lview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only positions 0, 2, 3, 5 and 6 act; any other position, such as 1 or 4, falls
				// to default and does nothing.
				switch (position) {// 跳转到相应地方
					case 0:// 用户信息
						Intent userDataIntent = new Intent(getActivity(), UserDataActivity.class);
						startActivity(userDataIntent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 2:// 功能设置
						Intent settingIntent = new Intent(getActivity(), FunctionSettingActivity.class);
						startActivity(settingIntent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 3:// 上传
						Intent uploadIntent = new Intent(getActivity(), UploadActivity.class);
						startActivity(uploadIntent);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 5:// 帮助与反馈
						Intent help = new Intent(getActivity(), WebViewActivity.class);
						// Uses the same "title" and "url" extra keys as the other WebViewActivity
						// launches in this package.
						help.putExtra("title", "帮助与反馈");
						help.putExtra("url", "http://www.vendor.example/web/app/help/index.do");
						startActivity(help);
						getActivity().overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						break;
					case 6:// 推荐亲亲360
						String title = "推荐亲亲360";
						String content = "嗨，亲们，我正在使用亲亲360记录孩子的成长瞬间，非常好用哦，推荐给你们。免费下载地址：http://www.vendor.example/app";
						String dataUrl = "http://www.vendor.example/app";
						// The launcher icon is decoded on each tap and passed as the share image,
						// while the fourth argument of showShareDialog is passed as null.
						Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
						ShareManagerDialog.showShareDialog(getActivity(), title, content, null, dataUrl, icon);
						MobclickAgent.onEvent(getActivity(),"teacher_Shareqq360");

						break;
					default:
						break;
				}
			}
		});
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		adapter = new MoreListAdapter(getActivity());
		lview.setAdapter(adapter);
		initAdapter();
		// Registration happens here rather than in onCreateView so that adapter already exists
		// when a broadcast arrives.
		updateReciver = new UpdateUserInfoReciver();
		IntentFilter filter = new IntentFilter("com.brirevan.update.user.info");
		getActivity().registerReceiver(updateReciver, filter);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// The null check covers a view destroyed before onActivityCreated registered the receiver.
		if (updateReciver != null) {
			getActivity().unregisterReceiver(updateReciver);
		}
	}

	/**
	 * A "com.brirevan.update.user.info" broadcast re-binds the list rows so changed user details
	 * show.
	 */
	private class UpdateUserInfoReciver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			adapter.notifyDataSetChanged();
		}
	}

}
