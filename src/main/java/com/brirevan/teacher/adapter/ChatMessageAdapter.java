/*
 * Binds conversation entries (MsgEntity) to list_item_chat_message rows. The message type picks
 * what is refreshed: group chats get a fixed group icon and a "nickname:content" line, one-to-one
 * chats get a name, the content and an icon from publicAcountMap or a loaded avatar, and check
 * messages only get their content. Each row also shows the formatted time, an unread badge hidden
 * at zero, and a long divider only on the last row.
 */
package com.brirevan.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brirevan.chat.entity.MsgEntity;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.BadgeView;
import com.brirevan.teacher.R;

import java.util.HashMap;
import java.util.List;

public class ChatMessageAdapter extends BaseAdapter {
	private Context context;
	private List<MsgEntity> listMessages;
	/**
	 * Maps a user id to a drawable resource id; a missing entry or 0 means the avatar is loaded
	 * through ImageLoadUtils instead.
	 */
	private HashMap<String, Integer> publicAcountMap;

	public ChatMessageAdapter(Context context, List<MsgEntity> listMessages,
			HashMap<String, Integer> publicAcountMap) {
		this.context = context;
		this.listMessages = listMessages;
		this.publicAcountMap = publicAcountMap;
	}

	@Override
	public int getCount() {
		return listMessages.size();
	}

	@Override
	public Object getItem(int position) {
		return listMessages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View view, ViewGroup parent) {
		ViewHolder holder;
		if (view == null) {
			view = LayoutInflater.from(context).inflate(
					R.layout.list_item_chat_message, parent, false);
			holder = new ViewHolder(view);
			// The badge is created once per inflated row and attached to the icon, then reused
			// through the holder.
			holder.badgeView = new BadgeView(context, holder.iconImageView);
			holder.badgeView.setBadgePosition(2);
			holder.badgeView.setBadgeMargin(0);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		MsgEntity msg = listMessages.get(pos);
		String userid = msg.getUserID();
		// Empty content hides the text view; it is made visible again when a recycled row gets
		// content.
		if (StringUtils.isEmpty(msg.getContent())) {
			holder.contentText.setVisibility(View.GONE);
		} else {
			holder.contentText.setVisibility(View.VISIBLE);
		}

		if (msg.getMsgType() == MsgEntity.MsgType.check) {
			// check 类型消息不更新头像和名称
			holder.contentText.setText(msg.getContent());
		} else if (msg.getMsgType() == MsgEntity.MsgType.groupchat) {
			holder.iconImageView
					.setImageResource(R.drawable.chat_avatar_group_chat);
			// Example: nickname "Ann" and content "hi" give "Ann:hi".
			String contentText = msg.getNickname() + ":" + msg.getContent();
			holder.contentText.setText(contentText);
			holder.chatNameText.setText(msg.getUserName());
		} else if (msg.getMsgType() == MsgEntity.MsgType.chat) {
			holder.chatNameText.setText(msg.getUserName());
			holder.contentText.setText(msg.getContent());
			Integer resId = publicAcountMap.get(userid);

			// Both null and 0 fall back to the loaded avatar, whose key is the user id passed
			// through StringUtils.filterAtChar.
			if (resId == null || resId == 0) {
				ImageLoadUtils.getInstance().loadAvarar(
						StringUtils.filterAtChar(msg.getUserID()),
						holder.iconImageView);
			} else {
				holder.iconImageView.setImageResource(resId);
			}
		}

		// The long time is first turned into a string, then that string is passed to formatDate.
		holder.chatTimeText.setText(DateUtils.formatDate(DateUtils.longTimeToString(msg.getDate())));
		// 设置未读数
		if (msg.getBadgeCount() == 0) {
			holder.badgeView.hide();
		} else {
			// Any nonzero count is shown as its number and the badge is made visible.
			holder.badgeView.setText(msg.getBadgeCount() + "");
			holder.badgeView.show();
		}
		// 最后一项显示长分隔线，其余显示短分隔线
		if (pos == listMessages.size() - 1) {
			// Example: with 4 messages, only position 3 gets the long line and hides the short
			// one.
			holder.shortSpearteLine.setVisibility(View.GONE);
			holder.longSpearteLine.setVisibility(View.VISIBLE);
		} else {
			holder.shortSpearteLine.setVisibility(View.VISIBLE);
			holder.longSpearteLine.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Fields are package-private so the generated ChatMessageAdapter$ViewHolder$$ViewInjector can
	 * assign them; badgeView has no annotation and is set by getView.
	 */
	static class ViewHolder {
		BadgeView badgeView;
		@InjectView(R.id.contentText)
		TextView contentText;
		@InjectView(R.id.spearteLineShort)
		TextView shortSpearteLine;
		@InjectView(R.id.chatTimeText)
		TextView chatTimeText;
		@InjectView(R.id.chatNameText)
		TextView chatNameText;
		@InjectView(R.id.spearteLine)
		TextView longSpearteLine;
		@InjectView(R.id.iconImageView)
		ImageView iconImageView;

		public ViewHolder(View view) {
			// Fills the annotated fields from the row view at construction, so they are ready
			// before getView uses them.
			ButterKnife.inject(this, view);
		}
	}
}
