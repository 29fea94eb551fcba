/*
 * Lists join-class applications addressed to the logged-in teacher and lets the teacher decide
 * waiting ones. Page 1 is loaded into applyLists, which backs a JoinClassAdapter. Tapping a
 * waiting entry opens a dialog whose two callbacks send decision codes 0 and 1. A successful
 * decision broadcasts "com.brirevan.handler.approval" and posts message 1, which reloads the list
 * and in turn posts message 0 to redraw it.
 */
package com.brirevan.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.api.manager.SchoolClassApiManger;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Class_apply;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.brirevan.teacher.adapter.JoinClassAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ApprovaleActivity extends BaseActivity implements
		AdapterView.OnItemClickListener {

	private ListView listview;
	/**
	 * The same list instance given to the adapter; it is always refilled in place, never replaced,
	 * so the adapter keeps seeing its contents.
	 */
	private List<Tb_Class_apply> applyLists;
	private JoinClassAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_common_listview);
		backText.setVisibility(View.VISIBLE);
		backText.setText("审批加入班级申请");
		initActionbar();
		listview = (ListView) findViewById(R.id.commonListview);
		applyLists = new ArrayList<Tb_Class_apply>();
		adapter = new JoinClassAdapter(applyLists, this);
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// Only page 1 is ever requested, both here and on every reload.
		loadApplyList(1);
	}

	private void initActionbar() {
		titleText.setText("申请列表");
		backText.setVisibility(View.VISIBLE);
		backText.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ApprovaleActivity.this.finish();
				ApprovaleActivity.this.overridePendingTransition(
						R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}

	// 0: refresh the list view, 1: reload the apply list
	private Handler mHandler = new Handler() {
		// The handler was created on the thread building the activity and is bound to that
		// thread's Looper, so adapter refreshes and reloads run there, whatever thread the network
		// callback used.
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				adapter.notifyDataSetChanged();
			} else if (msg.what == 1) {
				loadApplyList(1);
			}
		};
	};

	private void loadApplyList(int page) {
		String teacherid = AccountDataService.getInstance().getLoginUserid();

		ClassCircleDataService.getJoinApplyList(teacherid,
				page + "", new JSONParserCompleteListener() {

					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {
						// On success, the parsed object is expected to be a HashMap whose "array"
						// entry is the application list; any other shape fails at the cast.
						if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
							@SuppressWarnings("unchecked")
							List<Tb_Class_apply> applys = (List<Tb_Class_apply>) ((HashMap<String, Object>) object)
									.get("array");
							// Clearing and refilling keeps the adapter's list reference valid; a
							// duplicate response just replaces the contents again.
							applyLists.clear();
							applyLists.addAll(applys);
							QQ360Log.e("申请数：", applyLists.size()+"");
							// The adapter is not notified directly here; the notify goes through
							// mHandler on its bound thread.
							mHandler.sendEmptyMessage(0);
						} else {
							if (response.getErrorMsg() != null) {
								AlertPromptManager.getInstance()
										.showAutoDismiss(
												response.getErrorMsg());
							}
						}
					}
				});
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		final Tb_Class_apply apply = applyLists.get(position);
		// Only entries whose status equals the waiting value open the dialog; taps on already
		// decided entries do nothing. A null status would throw at intValue().
		if (apply.getStatus().intValue() == Constant.QQ360JoinApplyStatus.QQ360JoinApplyStatusWating
				.getValue()) {
			AlertPromptManager.getInstance().showAlertDialogWithText(this,
					"审核申请", "是否同意加入班级?", "拒绝", "同意",
					new DialogButtonOnClickedListener() {

						@Override
						public void onOkBtnClick() {
							// The OK callback sends decision code 0 and the cancel callback below
							// sends 1, both with the same remark text.
							SchoolClassApiManger.classapplyroval(
									apply.getId(), apply.getClassid(), 0,
									"您不是本班成员",
									new JSONParserCompleteListener() {

										@Override
										public void ParserCompleteListener(
												HttpResponseEntity response,
												Object object) {
											if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
												Intent intent = new Intent(
														"com.brirevan.handler.approval");
												sendBroadcast(intent);
												// Message 1 triggers loadApplyList(1), whose success
												// posts message 0, so the list is fetched again and
												// then redrawn.
												mHandler.sendEmptyMessage(1);
											} else {
												if (response.getErrorMsg() != null) {
													AlertPromptManager
															.getInstance()
															.showAutoDismiss(
																	response.getErrorMsg());
												}
											}
										}
									});
						}

						@Override
						public void onCancelBtnClick() {
							// Same request and handling as the OK path; only the decision code
							// differs.
							SchoolClassApiManger.classapplyroval(
									apply.getId(), apply.getClassid(), 1,
									"您不是本班成员",
									new JSONParserCompleteListener() {

										@Override
										public void ParserCompleteListener(
												HttpResponseEntity response,
												Object object) {
											if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
												Intent intent = new Intent(
														"com.brirevan.handler.approval");
												sendBroadcast(intent);
												mHandler.sendEmptyMessage(1);
											} else {
												if (response.getErrorMsg() != null) {
													AlertPromptManager
															.getInstance()
															.showAutoDismiss(
																	response.getErrorMsg());
												}
											}
										}
									});

						}
					});
		}
	}

}
