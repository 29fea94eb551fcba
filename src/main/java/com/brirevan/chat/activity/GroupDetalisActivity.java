/*
 * Shows a group chat's members in a grid, with a footer holding the group name and the
 * message-reminder setting. onCreate fills the list from the local database and registers a
 * receiver. Each onResume asks the XMPP connection for the room's members, and a LOAD_MEMBER_DONE
 * broadcast hands them back, where they are stored, swapped into the list and finished by
 * handlerAdminData. The reminder setting is fetched over HTTP on start and posted back when the
 * user picks an option. groupMsgStatus is shared by the fetch, the dialog and setGroupMsgText.
 */
package com.brirevan.chat.activity;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.qq360.im.R;
import com.brirevan.chat.adapter.GroupMemberAdapter;
import com.brirevan.chat.entity.GroupMember;
import com.brirevan.chat.network.utils.ApnsPushManager;
import com.brirevan.chat.network.utils.XMPPAPIManager;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.GridViewWithHeaderAndFooter;
import com.brirevan.database.DBManager;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.im.Constant;
import com.brirevan.listener.JSONParserCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class GroupDetalisActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {

	private GridViewWithHeaderAndFooter gridview;
	private GroupMemberAdapter adapter;
	private List<GroupMember> memberList;

	/**
	 * Room identifier from the "room" extra; it goes to the XMPP member request as is, and through
	 * StringUtils.filterAtChar for the reminder-setting calls.
	 */
	private String room;
	private String groupName;
	private String currentUserId;
	private String currentUserName;

	private TextView group_msg_text, groupname_text;
	private View footerView;
	private LinearLayout msg_set_layout;
	/**
	 * Reminder setting as text: "1" shows the notify label, and any other value, including this
	 * empty start value, shows the no-reminder label.
	 */
	private String groupMsgStatus = "";
	private final static String TAG = GroupDetalisActivity.class
			.getSimpleName();

	/**
	 * Sentinel member IDs for the add and remove tiles appended by handlerAdminData; onItemClick
	 * compares against them so those tiles never open a profile.
	 */
	public static final String ADD_ID = "1111111";
	public static final String MINUS = "2222222";
	/**
	 * Set false in onPause, so the loading prompt shows only on the first onResume and not on
	 * later returns to this screen.
	 */
	private boolean isFirst = true;

	private LoadMemberReciver lmReciver;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_member);
		Bundle bundle = getIntent().getExtras();
		room = bundle.getString("room");
		groupName = bundle.getString("groupName");
		currentUserId = bundle.getString("uid");
		currentUserName = bundle.getString("name");

		initActionBar();
		memberList = new ArrayList<GroupMember>();
		// Cached members show at once; the list is replaced when the member broadcast arrives.
		memberList.addAll(DBManager.getInstance(this)
				.queryGroupMembers(currentUserId, room));
		footerView = LayoutInflater.from(this).inflate(
				R.layout.group_member_footer_layout, null);
		gridview = (GridViewWithHeaderAndFooter) findViewById(R.id.memberListview);
		gridview.addFooterView(footerView);
		groupname_text = (TextView) footerView.findViewById(R.id.groupname_text);
		group_msg_text = (TextView) footerView.findViewById(R.id.group_msg_text);
		msg_set_layout = (LinearLayout) footerView
				.findViewById(R.id.msg_set_layout);
		groupname_text.setText(groupName);

		adapter = new GroupMemberAdapter(this, memberList);
		gridview.setAdapter(adapter);
		gridview.setOnItemClickListener(this);

		lmReciver = new LoadMemberReciver();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constant.Broadcast.LOAD_MEMBER_DONE);
		// Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
		// the activity.
		registerReceiver(lmReciver, filter);

		msg_set_layout.setOnClickListener(this);
		initGroupStatus();

	}

	private void initActionBar() {
		backText.setText(groupName);
		backText.setVisibility(View.VISIBLE);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
	}

	private void initGroupStatus() {
		ApnsPushManager.getGroupchatSetting(currentUserId,
				StringUtils.filterAtChar(room),
				new JSONParserCompleteListener() {
					@Override
					public void ParserCompleteListener(
							HttpResponseEntity entity, Object object) {
						// On a failed response groupMsgStatus keeps its value, yet the label is
						// still refreshed, so a first-time failure shows the no-reminder label.
						if (entity.getResponseCode() == com.brirevan.common.Constant.ResponseCode.ResponseCodeSuccess) {
							groupMsgStatus = String.valueOf(object);
						}
						setGroupMsgText();
					}
				});
	}

	public void setGroupMsgText() {
		if (groupMsgStatus.equals("1")) {
			group_msg_text.setText("接收消息并提醒");
		} else {
			group_msg_text.setText("接收消息但不提醒");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Without a connection only a toast shows and no member request is sent, so the grid keeps
		// the database copy.
		if (!XMPPAPIManager.getInstance().isConnect())
			Toast.makeText(this, "未连接到服务器，请连接后再试",
					Toast.LENGTH_LONG).show();
		else {
			if (isFirst)
				AlertPromptManager.getInstance().showLoadingWithMessage(this,
						"加载群成员中...");
			XMPPAPIManager.getInstance().getRoomMember(room);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		isFirst = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(lmReciver);
	}

	/**
	 * 找出群主，成员数不少于10时用群主替换最后一个成员，并追加添加、删除成员项
	 */
	private void handlerAdminData() {
		// The first member with role 2 is taken as the group owner; with no such member no tiles
		// are added, though the adapter is still refreshed.
		GroupMember admin = null;
		for (int i = 0; i < memberList.size(); i++) {
			GroupMember member = memberList.get(i);
			if (member.getRole() == 2) {
				admin = member;
				break;
			}
		}

		if (admin != null) {
			// Expects the owner's member ID to contain an "@"; only the part before it is compared
			// with currentUserId.
			String adminId = admin.getMemberID().substring(0,
					admin.getMemberID().indexOf("@"));
			// For example, with 12 members and the owner at index 3, index 11 is overwritten by
			// the owner, who then appears at both positions; with 9 members nothing is replaced.
			if (memberList.size() >= 10)
				memberList.set(memberList.size() - 1, admin);
			// The owner gets both the add and remove tiles, any other user only the add tile, so
			// 12 members end as 14 items for the owner and 13 otherwise.
			if (adminId.equals(currentUserId)) {
				GroupMember addTile = new GroupMember();
				addTile.setMemberName("添加成员");
				addTile.setMemberID(ADD_ID);
				GroupMember removeTile = new GroupMember();
				removeTile.setMemberName("删除成员");
				removeTile.setMemberID(MINUS);
				memberList.add(addTile);
				memberList.add(removeTile);
			} else {
				GroupMember addTile = new GroupMember();
				addTile.setMemberName("添加成员");
				addTile.setMemberID(ADD_ID);
				memberList.add(addTile);
			}
		}
		adapter.notifyDataSetChanged();

	}

	class LoadMemberReciver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			QQ360Log.e("这里有没有","有啊");
			ArrayList<GroupMember> memArrayList = intent
					.getParcelableArrayListExtra("member");
			// Each received member is tagged with this room and written to the database under the
			// current user before the list is rebuilt.
			for (GroupMember groupMember : memArrayList) {
				groupMember.setGroupID(room);
				if (!memArrayList.contains(groupMember)) {
					memberList.add(groupMember);
				}

				ContentValues values = new ContentValues();
				values.put("groupID", groupMember.getGroupID());
				values.put("membername", groupMember.getMemberName());
				values.put("memberID", groupMember.getMemberID());
				values.put("memberimage", groupMember.getMemberImage());
				values.put("role", groupMember.getRole());
				DBManager.getInstance(GroupDetalisActivity.this)
						.insertGroupMember(currentUserId, groupMember.getGroupID(),
								groupMember.getMemberID(), values);
			}
			// memberList is rebuilt from the broadcast alone, so the footer count covers the
			// received members and excludes the tiles handlerAdminData adds next.
			memberList.clear();
			memberList.addAll(memArrayList);
			groupname_text.setText(groupName+"("+memberList.size()+")");
			handlerAdminData();

			// Hides the loading prompt that onResume shows on first load.
			AlertPromptManager.getInstance().hide();

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Footer clicks report positions at or beyond the list size, and these are ignored, as are
		// the add and remove tiles, which stand for no member.
		if (position < memberList.size() && !ADD_ID.equals(memberList.get(position).getMemberID())
				&& !MINUS.equals(memberList.get(position).getMemberID())) {
			// These extra keys match the ones UserInfoActivity reads in its onCreate.
			GroupMember member = memberList.get(position);
			Intent intent = new Intent(GroupDetalisActivity.this,
					UserInfoActivity.class);
			intent.putExtra("user", member.getMemberID());
			intent.putExtra("username", member.getMemberName());
			intent.putExtra("loginuid", currentUserId);
			intent.putExtra("loginusername", currentUserName);
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.msg_set_layout) {
			new AlertDialog.Builder(this).setTitle("群消息提醒设置")
					.setItems(new String[] { "接收消息并提醒", "接收消息但不提醒" },
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Position 0 is the notify option, sent as "1"; position 1 is
									// no reminder, sent as "0".
									if (which == 0) {
										// The field changes before the request returns, while the
										// label is refreshed only once the server confirms.
										groupMsgStatus = "1";
										setGroupMsgMentod("1");
									} else {
										setGroupMsgMentod("0");
										groupMsgStatus = "0";
									}
								}
							}).show();
		}
	}

	/**
	 * Shows a blocking prompt, posts the chosen status for the room and hides the prompt on any
	 * response; a failure shows a short notice and leaves the label unchanged.
	 */
	private void setGroupMsgMentod(final String status) {
		AlertPromptManager.getInstance().showLoadingWithMessage(this,
				"提交数据中...");
		ApnsPushManager.postGroupchatSetting(currentUserId, status,
				StringUtils.filterAtChar(room), new JSONParserCompleteListener() {
					@Override
					public void ParserCompleteListener(
							HttpResponseEntity entity, Object object) {
						AlertPromptManager.getInstance().hide();
						if (entity.getResponseCode() == com.brirevan.common.Constant.ResponseCode.ResponseCodeSuccess){
							setGroupMsgText();}
						else
							AlertPromptManager.getInstance()
									.showAutoDismiss("网络异常，设置失败");
					}
				});
	}
}
