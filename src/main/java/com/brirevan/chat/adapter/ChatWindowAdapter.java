/*
 * Binds a list of ChatEntity messages to chat rows in a ListView: getView inflates an incoming or
 * outgoing layout according to the entity's IN/OUT type, then fills in text, image, voice or file
 * content, the time, the avatar and the send status. Each bubble carries its entity and position
 * as view tags, which onClick and onLongClick read back to play voice, open images, start file
 * downloads or offer deletion. The two handlers share currentItem, the last position touched, and
 * the popup field. Deletion edits the database, the shared message list and the latest-chat record
 * before refreshing. downloadFile and setFileStatus keep a file's status in step in memory and in
 * the database, then redraw the list.
 */
package com.brirevan.chat.adapter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.text.SpannableString;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qq360.im.R;
import com.brirevan.chat.activity.ImageShower;
import com.brirevan.chat.entity.ChatEntity;
import com.brirevan.chat.entity.MsgEntity;
import com.brirevan.chat.network.utils.FileServerManager;
import com.brirevan.chat.network.utils.XMPPAPIManager;
import com.brirevan.chat.ui.utils.AudioMessageLenght;
import com.brirevan.chat.utils.Base64Utils;
import com.brirevan.chat.utils.FaceConversionUtil;
import com.brirevan.common.utils.FileExploer;
import com.brirevan.chat.utils.FileUtils;
import com.brirevan.common.utils.ImageUtils;
import com.brirevan.chat.utils.MediaManager;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.database.DBManager;
import com.brirevan.im.Constant;

import java.io.File;
import java.util.List;

/**
 * Also acts as the click and long-click listener for every message bubble; both callbacks depend
 * on the tags that getView sets on bubbleLayout.
 */
public class ChatWindowAdapter extends BaseAdapter implements
		View.OnClickListener, View.OnLongClickListener
{

	/**
	 * Also used as an Activity: getView and onClick cast it to Activity for screen metrics and
	 * transitions, so a non-Activity context fails with ClassCastException.
	 */
	private Context context;

	/**
	 * Held by reference, not copied; the delete popup removes entries from it directly, so the
	 * caller's list shrinks too.
	 */
	private List<ChatEntity> listMessages;

	/**
	 * Owner's id, used as the key for every DBManager call here and as the avatar id for outgoing
	 * rows; the latest-chat row stores it with any '@' suffix cut off.
	 */
	private String uid;

	private String uname;

	/**
	 * Position last clicked or long-pressed, -1 until then. onClick compares against it to detect
	 * a second tap on the same voice bubble, and the delete handler uses it as the index to
	 * remove.
	 */
	private int currentItem = -1;
	
	/**
	 * Delete popup from the latest long press; the delete button's handler dismisses this field,
	 * so it is always assigned before that handler can run.
	 */
	private PopupWindow pop;
	

	
	public ChatWindowAdapter(Context context, List<ChatEntity> messages,
			String uid, String uname)
	{
		this.context = context;
		this.listMessages = messages;
		this.uid = uid;
		this.uname = uname;
	}

	public int getCount()
	{
		return listMessages.size();
	}

	public Object getItem(int position)
	{
		return listMessages.get(position);
	}

	/**
	 * The position doubles as the id, so ids shift after a deletion.
	 */
	public long getItemId(int position)
	{
		return position;
	}

	/**
	 * Builds a fresh row on each call; the passed-in view is replaced rather than reused, so every
	 * widget starts from its layout's defaults and only the branches below change it.
	 */
	public View getView(int position, View view, ViewGroup parentGroup)
	{
		ViewHoler holer;
		final ChatEntity messages = listMessages.get(position);
		// Only a case-insensitive 'IN' picks the incoming layout and any other type gets the
		// outgoing one, while the avatar and send-status steps later compare exactly against
		// 'OUT'.
		if (messages.getType().equalsIgnoreCase("IN"))
		{

			holer = new ViewHoler();
			view = LayoutInflater.from(context).inflate(
					R.layout.chat_incoming_item, parentGroup, false);

			holer.headerImageView = (RoundImageView) view
					.findViewById(R.id.chatHeadImage);

			holer.textView = (TextView) view.findViewById(R.id.msgText);

			holer.msgTimeText = (TextView) view.findViewById(R.id.msgTime);

			holer.fileLayout = (RelativeLayout) view
					.findViewById(R.id.fileLayout);

			holer.fileAttLayout = (LinearLayout) view.findViewById(R.id.fileAtt);

			holer.previewImageView = (ImageView) view
					.findViewById(R.id.fileRreview);

			holer.memberNameText = (TextView) view
					.findViewById(R.id.memberName);
			holer.fileNameText = (TextView) view.findViewById(R.id.filenameText);

			holer.bubbleLayout = (FrameLayout) view
					.findViewById(R.id.bubbleLayout);

			holer.msgLayout = (FrameLayout) view.findViewById(R.id.msgLayout);

			holer.preLayout = (RelativeLayout) view
					.findViewById(R.id.preLayout);

			holer.attTextView = (TextView) view.findViewById(R.id.attText);
			
			holer.msgImageView = (ImageView) view.findViewById(R.id.msgImageview);
			
			holer.filesizeText = (TextView) view.findViewById(R.id.filesizeText);
			holer.filestatusText = (TextView) view.findViewById(R.id.fileStatusText);
			holer.progressBar = (ProgressBar) view.findViewById(R.id.loadprogress);
			// Incoming rows have no send spinner. Only the OUT branches below touch
			// sendStatusView, and 'OUT' always lands in the outgoing layout, so this null is never
			// dereferenced.
			holer.sendStatusView = null;
			view.setTag(holer);

			// Sender's nickname; it is hidden again at the end for MsgType.chat messages.
			holer.memberNameText.setText(messages.getNickname());

		}
		else
		{

			holer = new ViewHoler();
			view = LayoutInflater.from(context).inflate(
					R.layout.chat_outgoing_item, parentGroup, false);

			holer.headerImageView = (RoundImageView) view
					.findViewById(R.id.chatHeadImage);

			holer.textView = (TextView) view.findViewById(R.id.msgText);

			holer.msgTimeText = (TextView) view.findViewById(R.id.msgTime);

			holer.fileLayout = (RelativeLayout) view
					.findViewById(R.id.fileLayout);

			holer.fileAttLayout = (LinearLayout) view.findViewById(R.id.fileAtt);

			holer.previewImageView = (ImageView) view
					.findViewById(R.id.fileRreview);

			holer.fileNameText = (TextView) view.findViewById(R.id.filenameText);

			holer.bubbleLayout = (FrameLayout) view
					.findViewById(R.id.bubbleLayout);
			
			holer.msgLayout = (FrameLayout) view.findViewById(R.id.msgLayout);

			holer.preLayout = (RelativeLayout) view
					.findViewById(R.id.preLayout);
			holer.attTextView = (TextView) view.findViewById(R.id.attText);
			
			holer.msgImageView = (ImageView) view.findViewById(R.id.msgImageview);
			
			holer.filesizeText = (TextView) view.findViewById(R.id.filesizeText);
			holer.filestatusText = (TextView) view.findViewById(R.id.fileStatusText);
			holer.progressBar = (ProgressBar) view.findViewById(R.id.loadprogress);
			
			holer.sendStatusView = (ProgressBar) view.findViewById(R.id.sendProgressBar);
			

			// Outgoing rows show no sender name; the final check skips this null.
			holer.memberNameText = null;

			view.setTag(holer);
		}

		// The bubble carries its entity and its position as a String, so the shared listeners know
		// which message was touched; both handlers parse the position back with Integer.valueOf.
		holer.bubbleLayout.setTag(R.string.first_params, messages);
		holer.bubbleLayout.setTag(R.string.second_params, position + "");


        // Every non-text type starts with the text frame hidden and the file frame shown; the
        // voice branch then swaps them back.
        if (messages.getContentType() != ChatEntity.MSG_TYPE.TYPE_TEXT) {
            holer.msgLayout.setVisibility(View.GONE);
            holer.fileLayout.setVisibility(View.VISIBLE);

            if (messages.getContentType() == ChatEntity.MSG_TYPE.TYPE_IMAGE) {

                // Needs an Activity context; only heightPixels decides how the preview is loaded.
                DisplayMetrics dm = new DisplayMetrics();
                ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
                int sceenHeight = dm.heightPixels;
                int widthPixels = dm.widthPixels;
                holer.fileAttLayout.setVisibility(View.GONE);

                // Name for a decoded preview file: the message date with every '-', ':' and space
                // removed.
                String imagename = messages.getDate().replace("-", "").replace(":", "").replace(" ", "");
                if (messages.getFilePath() != null && messages.getFilePath().length() > 0) {
                    try {
                        // On screens up to 800 pixels tall, the ImageView loads the file URI
                        // itself. Taller screens decode the file and copy it at its own decoded
                        // width and height. Any exception leaves the preview as the layout set it.
                        if (sceenHeight <= 800) {
                            holer.previewImageView.setImageURI(Uri.parse("file://" + messages.getFilePath()));
                        } else {
                            BitmapFactory.Options options = new BitmapFactory.Options();
                            Bitmap bitmap = BitmapFactory.decodeFile(messages.getFilePath(), options);
                            int width = options.outWidth;
                            int height = options.outHeight;
                            bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                            holer.previewImageView.setImageBitmap(bitmap);
                        }
                    } catch (Exception e) {
                    }
                } else {
                    // No local file yet, so the Base64 preview is written out as an image named
                    // from the date. On success the entity and the database switch to the file
                    // path and the Base64 text is cleared, so later redraws take the file branch
                    // above.
                    String filepath = ImageUtils.base64ToBitmap(messages.getPreview(), imagename);
                    if (filepath != null) {

                        messages.setFilePath(filepath);
                        messages.setPreview("");
                        DBManager.getInstance(context).updateFilePath(uid, messages.getUser(), messages.getDate(), filepath);
                        DBManager.getInstance(context).cleanMessageBase64(uid, messages.getUser(), messages.getDate());
                        try {
                            if (sceenHeight <= 800) {
                                holer.previewImageView.setImageURI(Uri.parse("file://" + filepath));
                            } else {
                                BitmapFactory.Options options = new BitmapFactory.Options();
                                Bitmap bitmap = BitmapFactory.decodeFile(filepath, options);
                                int width = options.outWidth;
                                int height = options.outHeight;
                                bitmap = Bitmap.createScaledBitmap(bitmap, width, height, true);
                                holer.previewImageView.setImageBitmap(bitmap);
                            }
                        } catch (Exception e) {

                        }

                    } else {
                        // Decoding returned null, so a generic picture icon is shown.
                        holer.previewImageView.setImageResource(R.drawable.aio_icons_pic);
                    }
                }

            } else if (messages.getContentType() == ChatEntity.MSG_TYPE.TYPE_AUDIO) {

                // Voice messages reuse the text frame: the text is hidden and preLayout shows the
                // voice icon and length.
                holer.msgLayout.setVisibility(View.VISIBLE);
                holer.fileLayout.setVisibility(View.GONE);
                holer.textView.setVisibility(View.GONE);
                holer.preLayout.setVisibility(View.VISIBLE);
                // fileSize holds a whole number shown with a '' mark (5 becomes 5''). It is parsed
                // below, so a non-numeric value throws NumberFormatException.
                holer.attTextView.setText(messages.getFileSize() + "''");

				int audiotime = Integer.valueOf(messages.getFileSize());
				int lenght = AudioMessageLenght.showMessageLenght(context, audiotime);

				// The bubble width comes from AudioMessageLenght for that number and is set in
				// pixels on preLayout.
				ViewGroup.LayoutParams params = holer.preLayout.getLayoutParams();
				params.width = lenght;
				holer.preLayout.setLayoutParams(params);

                // Incoming and outgoing bubbles use mirrored idle icons; onClick swaps in the
                // matching play animation.
                if (messages.getType().equalsIgnoreCase("IN")) {
                    holer.msgImageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_friend_nor);

                } else {
                    holer.msgImageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_user_nor);
                }
            } else if (messages.getContentType() == ChatEntity.MSG_TYPE.TYPE_FILE) {
                
			

				holer.fileAttLayout.setVisibility(View.VISIBLE);
				holer.fileNameText = (TextView) view
						.findViewById(R.id.filenameText);

				// Incoming files report download states and outgoing files report send states. A
				// status outside each list leaves the status text and the spinner as the layout
				// has them.
				if (messages.getType().equalsIgnoreCase("IN")) {

					// Labels read: not downloaded, downloaded, downloading..., download failed,
					// download cancelled.
					if (messages.getStatus() == ChatEntity.SEND_STATUS.undownload) {
						holer.filestatusText.setText("未下载");
						holer.progressBar.setVisibility(View.GONE);
					}
					else if (messages.getStatus() == ChatEntity.SEND_STATUS.download) {
						holer.filestatusText.setText("已下载");
						holer.progressBar.setVisibility(View.GONE);
					}
					else if (messages.getStatus() == ChatEntity.SEND_STATUS.downloading) {
						
						holer.filestatusText.setText("正在下载...");
						holer.progressBar.setIndeterminate(true);
						holer.progressBar.setVisibility(View.VISIBLE);
					}
					else if (messages.getStatus() == ChatEntity.SEND_STATUS.fail) {
						holer.filestatusText.setText("下载失败");
						holer.progressBar.setVisibility(View.GONE);
					}
					else if (messages.getStatus() == ChatEntity.SEND_STATUS.canceldownload) {
						holer.filestatusText.setText("已取消下载");
						holer.progressBar.setVisibility(View.GONE);
					}
					

				}
				else
				{
					// Labels read: sending..., sent, send failed, send cancelled.
					if (messages.getStatus() == ChatEntity.SEND_STATUS.sending) {
						holer.filestatusText.setText("正在发送...");
						holer.progressBar.setIndeterminate(true);
						holer.progressBar.setVisibility(View.VISIBLE);
					}
					else if (messages.getStatus() == ChatEntity.SEND_STATUS.sended) {
						holer.filestatusText.setText("已发送");
						holer.progressBar.setVisibility(View.GONE);
					}
					else if (messages.getStatus() == ChatEntity.SEND_STATUS.fail) {
						holer.filestatusText.setText("发送失败");
						holer.progressBar.setVisibility(View.GONE);
					}
					else if (messages.getStatus() == ChatEntity.SEND_STATUS.cancelsend) {
						holer.filestatusText.setText("已取消发送");
						holer.progressBar.setVisibility(View.GONE);
					}
					
					
				}
				holer.fileNameText.setVisibility(View.VISIBLE);
				holer.filesizeText.setVisibility(View.VISIBLE);
				
				holer.fileNameText.setText(messages.getFileName());
				// fileSize is shown as stored, with no unit added.
				holer.filesizeText.setText(messages.getFileSize());

            }
        }
        else
        {
			holer.msgLayout.setVisibility(View.VISIBLE);
			holer.preLayout.setVisibility(View.GONE);
			holer.textView.setVisibility(View.VISIBLE);
			holer.fileLayout.setVisibility(View.GONE);
			final SpannableString spannableString = FaceConversionUtil
					.getInstace().getExpressionString(context,
							messages.getMessage());

			holer.textView.setText(spannableString);

		}

		// Every bubble gets both listeners. The time shown comes from the stored date passed
		// through longTimeToString and then formatDate.
		holer.bubbleLayout.setOnClickListener(this);
		
		String date = DateUtils.formatDate(DateUtils.longTimeToString(messages.getDate()));
		holer.msgTimeText.setText(date);
		holer.bubbleLayout.setOnLongClickListener(this);

        if (messages.getType().equals("OUT")) {

            // Outgoing rows always show the owner's avatar, keyed by the adapter's uid.
            ImageLoadUtils.getInstance().loadAvarar(uid, holer.headerImageView);


        } else {

            QQ360Log.e("用户ID", messages.getMemberId());
            // The incoming avatar id is memberId with everything from the first '@' removed, then
            // a leading 't' dropped, so 't123@host' becomes '123'. An empty memberId loads no
            // avatar. The local uid here hides the field of the same name.
            if (!StringUtils.isEmpty(messages.getMemberId())) {
				String uid = messages.getMemberId();
				if (uid.contains("@")) {
					uid = uid.substring(0, uid.indexOf("@"));
				}
				if (uid.startsWith("t")) {
					uid = uid.substring(1);
				}
				QQ360Log.e("用户ID@@@@@@@@", uid);
				ImageLoadUtils.getInstance().loadAvarar(uid, holer.headerImageView);
			}

            

        }

        QQ360Log.e("ChatWindowAdapter", "messages.getUser() = " + messages.getUser());
        
        // Only outgoing non-file messages use the bubble spinner, and only while sending. Outgoing
        // files show progress in the file frame instead, so this spinner stays hidden for them.
        if (messages.getType().equals("OUT")) {
        	if (messages.getContentType() != ChatEntity.MSG_TYPE.TYPE_FILE) {
        		if (messages.getStatus() == ChatEntity.SEND_STATUS.sending) {
					holer.sendStatusView.setIndeterminate(true);
					holer.sendStatusView.setVisibility(View.VISIBLE);
				}
				else
				{
					holer.sendStatusView.setIndeterminate(false);
					holer.sendStatusView.setVisibility(View.GONE);
				}
			}
        	else
        	{
        		holer.sendStatusView.setIndeterminate(false);
				holer.sendStatusView.setVisibility(View.GONE);
        	}
        	
        }

        // The name stays visible for incoming messages of any other MsgType.
        if (holer.memberNameText != null && messages.getMsgType() == MsgEntity.MsgType.chat) {
			holer.memberNameText.setVisibility(View.GONE);
		}
		return view;
	}

	/**
	 * Returning false here and in isEnabled makes the ListView treat no row as selectable, so taps
	 * reach only the bubble listeners.
	 */
	@Override
	public boolean areAllItemsEnabled() {
		return false;
	}

	@Override
	public boolean isEnabled(int position) {
		return false;
	}

	@Override
	public boolean onLongClick(final View view) {

        currentItem = Integer.valueOf((String) view.getTag(R.string.second_params));

        View layoutview = LayoutInflater.from(context).inflate(R.layout.delete_chat_item_popwindow, null);

        TextView delete_textview = (TextView) layoutview.findViewById(R.id.delete_textview);
		
		delete_textview.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// Dismisses the popup first, then removes the message from the database by owner,
				// peer and date; image and voice messages also delete their cached file.
				pop.dismiss();
				String date = listMessages.get(currentItem).getDate();
				String reciver = listMessages.get(currentItem).getUser();
				int contentType = listMessages.get(currentItem).getContentType();
				String filepath = listMessages.get(currentItem).getFilePath();
				String filename = listMessages.get(currentItem).getFileName();
				DBManager.getInstance(context).deleteMsgByReciverAndData(uid, reciver, date);
				if (contentType == ChatEntity.MSG_TYPE.TYPE_IMAGE || contentType == ChatEntity.MSG_TYPE.TYPE_AUDIO )
				{
					FileUtils.deleteCacheFile(filepath, filename);
				}
				
				// Removes by index. The latest-chat record is then kept in step: an empty
				// conversation deletes it, and removing the last message (currentItem equal to the
				// new size) rewrites it from the new last message. Deleting any earlier message
				// leaves it unchanged and sends no broadcast. With 3 messages, deleting index 2
				// leaves size 2, so index 1 becomes the latest.
				listMessages.remove(currentItem);

                    Intent intent = new Intent(Constant.Broadcast.LASTMESSAGE_INFO_CHANGE);
                    if (listMessages.size() <= 0 ) {
						DBManager.getInstance(context).deleteLastestMessage(uid, reciver);

						context.sendBroadcast(intent);

                    }else if (currentItem == listMessages.size()) {

                        ChatEntity lastMessage = listMessages.get(listMessages.size() - 1);

						ContentValues values = new ContentValues();
						// The owner id is stored without any '@' suffix, and badgecount is reset
						// to '0' for the rewritten entry.
						String user = uid;
						if (user.contains("@")) {
							user = user.substring(0,user.indexOf("@"));
						}
						values.put("userid", user);
						values.put("username", lastMessage.getUserName());
		                values.put("nickname", lastMessage.getNickname());
		                
		                values.put("targetID", lastMessage.getUser());
		                values.put("content", lastMessage.getMessage());
		                values.put("chattype", lastMessage.getMsgType() + "");
		                values.put("date", lastMessage.getDate());
		                values.put("badgecount", "0");
		                
		                DBManager.getInstance(context).insertLastestChat(values);
		                
		                context.sendBroadcast(intent);

                    }
				
				// Redraws so that the positions and tags match the shortened list.
				notifyDataSetChanged();
			}
		});
		
		pop = new PopupWindow(layoutview, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		
		pop.setFocusable(true);// 加上这个popupwindow才会响应onTouch和onKey事件
    	
    	// 设置这个才会随着外部点击消失
    	pop.setOutsideTouchable(true);
 
    	// 设置弹出窗体的背景
    	pop.setBackgroundDrawable(new ColorDrawable());
    	// The popup is placed relative to the bubble's top-left corner on screen. getHeight
    	// returns the WRAP_CONTENT value (-2) passed to the constructor, not a measured size, so y
    	// works out to the bubble's top minus 58 pixels.
    	int[] location = new int[2];
        view.getLocationOnScreen(location);
        
        pop.showAtLocation(view, Gravity.NO_GRAVITY, location[0], location[1] - pop.getHeight() - 60);

		// The long press is consumed, so releasing it does not also fire onClick on the bubble.
		return true;
	}

	/**
	 * Dispatches on content type using the bubble's tags: incoming files start a download,
	 * outgoing files do nothing, voice toggles playback and images open ImageShower. Text bubbles
	 * only update currentItem.
	 */
	public void onClick(View v) {

        ChatEntity cEntity = (ChatEntity) v.getTag(R.string.first_params);
        int pos = Integer.valueOf((String) v.getTag(R.string.second_params));
        // Compared before currentItem is overwritten, so a second tap on the same bubble can be
        // told apart from a first tap.
        boolean isClickedSameItem = false;
        if (currentItem == pos) {
			isClickedSameItem = true;
		}
        currentItem = pos;
        
        // A received file downloads from its stored path into File_Path under its file name.
        if (cEntity.getContentType() == ChatEntity.MSG_TYPE.TYPE_FILE) {
			if (cEntity.getType().equalsIgnoreCase("IN")) {
				downloadFile(cEntity);
			}
		}
        else {

            if (cEntity.getContentType() == ChatEntity.MSG_TYPE.TYPE_AUDIO) {

                // A repeat tap while MediaManager is playing stops playback; any other tap
                // requests a new playback from MediaManager.
                if (isClickedSameItem && MediaManager.getInstance().isPlay()) {
                    MediaManager.getInstance().stopPlay();
                } else {

                    final ImageView imageView = (ImageView) v.findViewById(R.id.msgImageview);

                    if (cEntity.getType().equals("IN")) {

                        // Incoming voice may exist only as Base64 in the preview. The first play
                        // writes it to Audio_Path under the date-derived name, then points the
                        // entity and the database at that file and clears the Base64.
                        FileExploer.createPath(Constant.Audio_Path);

                        String filename = cEntity.getDate().replace("-", "").replace(":", "").replace(" ", "");

                        String filepath = Constant.Audio_Path + filename;

                        File file = null;
                        if (cEntity.getFilePath() == null || cEntity.getFilePath().length() == 0) {
                            file = Base64Utils.base64ToFile(cEntity.getPreview(), filepath);
                        }

                        if (file != null) {
                            cEntity.setFilePath(filepath);
                            cEntity.setPreview("");
                            DBManager.getInstance(context).updateFilePath(uid, cEntity.getUser(), cEntity.getDate(), filepath);
                            DBManager.getInstance(context).cleanMessageBase64(uid, cEntity.getUser(), cEntity.getDate());
                        } else {

                            // No file could be written and none is stored, so nothing plays and no
                            // broadcast is sent.
                            if (cEntity.getFilePath() == null || cEntity.getFilePath().length() == 0)
								return;
                        }
                        // The play animation replaces the idle icon until the completion callback
                        // restores the icon and broadcasts a status change.
                        imageView.setImageResource(R.drawable.audio_play_left_anim);
                        AnimationDrawable frameAnimation = (AnimationDrawable)
                                imageView.getDrawable();
                        frameAnimation.start();
                        MediaManager.getInstance().playMusic(cEntity.getFilePath(), new MediaManager.AudioPlayDone() {
                            public void audioPlayCompletion() {
                                imageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_friend_nor);

                                Intent intent = new Intent(Constant.Broadcast.AUDIO_PLAY_STATUS_CHANGE);
                                context.sendBroadcast(intent);
                            }
                        });
                    } else {

                        imageView.setImageResource(R.drawable.audio_play_right_anim);
                        AnimationDrawable frameAnimation = (AnimationDrawable)
                                imageView.getDrawable();
                        frameAnimation.start();

                        MediaManager.getInstance().playMusic(cEntity.getFilePath(), new MediaManager.AudioPlayDone() {
                            public void audioPlayCompletion() {
                                imageView.setImageResource(R.drawable.qvip_bubble_aio_ptt_record_user_nor);
                                Intent intent = new Intent(Constant.Broadcast.AUDIO_PLAY_STATUS_CHANGE);
                                context.sendBroadcast(intent);
                            }
                        });
                    }

                    // Sent as soon as playback is requested, in addition to the broadcast on
                    // completion.
                    Intent intent = new Intent(Constant.Broadcast.AUDIO_PLAY_STATUS_CHANGE);
                    context.sendBroadcast(intent);
                }

            } else if (cEntity.getContentType() == ChatEntity.MSG_TYPE.TYPE_IMAGE) {

                // Incoming images open from File_Path when a file with that name exists there.
                // Otherwise the stored filePath goes as base64Str with an empty imagerPath.
                // Outgoing images open from Image_Path.
                Intent showImge = new Intent(context, ImageShower.class);
                if (cEntity.getType().equalsIgnoreCase("IN")) {

                    if (FileExploer.isFileExist(Constant.File_Path, cEntity.getFileName())) {
                        showImge.putExtra("imagerPath", Constant.File_Path + cEntity.getFileName());
                    } else {
                        showImge.putExtra("imagerPath", "");
                        showImge.putExtra("base64Str", cEntity.getFilePath());
                        showImge.putExtra("filename", cEntity.getFileName());
                    }
                } else {
                    showImge.putExtra("imagerPath", Constant.Image_Path + cEntity.getFileName());
                }
                // The slide transition below needs an Activity context.
                context.startActivity(showImge);
                ((Activity) context).overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            }
        }


	}

	/**
	 * Shows downloading at once, then sets download or fail depending on whether the response
	 * status equals RESPONSE_STATUS_SUCESS.
	 */
	private void downloadFile(final ChatEntity cEntity) {
		setFileStatus(cEntity, ChatEntity.SEND_STATUS.downloading);
		FileServerManager.downloadFile(cEntity.getFilePath(), cEntity.getFileName(), Constant.File_Path,
				new XMPPAPIManager.ResponseListener() {
					@Override
					public void response(int status, Object data) {
						setFileStatus(cEntity, status == Constant.RESPONSE_STATUS_SUCESS ? ChatEntity.SEND_STATUS.download : ChatEntity.SEND_STATUS.fail);
					}
				});
	}

	/**
	 * Updates memory and the database together, storing the status's string form keyed by owner,
	 * peer and date, then redraws so the file row shows the new label and spinner state.
	 */
	private void setFileStatus(ChatEntity cEntity, ChatEntity.SEND_STATUS status) {
		cEntity.setStatus(status);
		DBManager.getInstance(context).upateMessageStatus(uid, cEntity.getUser(), cEntity.getDate(), String.valueOf(status));
		notifyDataSetChanged();
	}

	/**
	 * Per-row widget references, stored as the row's tag; sendStatusView is set only for outgoing
	 * rows and memberNameText only for incoming ones.
	 */
	class ViewHoler {

		TextView textView;
		TextView msgTimeText;
		RelativeLayout fileLayout;
		LinearLayout fileAttLayout;
		TextView fileNameText;
		ImageView previewImageView;
		TextView memberNameText;
		RoundImageView headerImageView;
		FrameLayout bubbleLayout;
		FrameLayout msgLayout;
		RelativeLayout preLayout;
		TextView attTextView;
		ImageView msgImageView;

		TextView filesizeText;
		TextView filestatusText;
		ProgressBar progressBar;
		
		
		ProgressBar sendStatusView;
	}

}
