/*
 * Lists batch photo-upload tasks, one row per task, each showing how many files succeeded, when
 * the task started, and a button whose state follows the task. Rows come from the static
 * AlbumsUpLoadManager.albumsUploadManagerList, so any code that adds or removes tasks there
 * changes what this adapter counts and shows. A button press goes to startStop, which scans the
 * task's files for failures. It restarts the upload only when at least one failed file is not yet
 * complete.
 */
package com.brirevan.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.brirevan.api.manager.AlbumsUpLoadManager;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.entity.FileUploadInfo;

import java.util.List;

public class AlbumsUpLoadManagerListAdatper extends BaseAdapter {

	private List<AlbumsUpLoadManager> albumsUpLoadManagerArrays;
	private Context context;

	public AlbumsUpLoadManagerListAdatper(List<AlbumsUpLoadManager> list, Context context) {
		super();
		this.albumsUpLoadManagerArrays = AlbumsUpLoadManager.albumsUploadManagerList;
		this.context = context;
	}

	@Override
	public int getCount() {
		return albumsUpLoadManagerArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return albumsUpLoadManagerArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final Viewholder viewHolder;
		if (view == null) {
			viewHolder = new Viewholder();
			view = LayoutInflater.from(context).inflate(R.layout.list_item_uploadtask, parent, false);
			viewHolder.nameTextView = (TextView) view.findViewById(R.id.nameTextView);
			viewHolder.dateTextView = (TextView) view.findViewById(R.id.dateTextView);
			viewHolder.statusTextView = (TextView) view.findViewById(R.id.statusTextView);
			viewHolder.startButton = (Button) view.findViewById(R.id.startButton);
			view.setTag(viewHolder);
		} else {
			viewHolder = (Viewholder) view.getTag();
		}
		final AlbumsUpLoadManager albumsUpLoadManager = albumsUpLoadManagerArrays.get(position);
		// The status reads "已完成" (completed) followed by successes over total files. For example,
		// 3 of 5 files done gives "已完成3/5".
		String showMsg = "已完成" + albumsUpLoadManager.getTotalSuccces() + "/" + albumsUpLoadManager.getFileUpInfolist().size();
		viewHolder.statusTextView.setText(showMsg);
		viewHolder.dateTextView.setText(DateUtils.longTimeToString(albumsUpLoadManager.getStartTime(), "MM月dd日HH点mm分ss秒"));
		// A finished task gets a disabled "已完成" button. Otherwise the label is "暂停" (pause) while
		// the task is active and "重新上传" (re-upload) when it is not, and the button is enabled
		// again because a recycled row may have been disabled by a finished task.
		if (albumsUpLoadManager.isSucess()) {//完成状态
			viewHolder.startButton.setText("已完成");
			viewHolder.startButton.setActivated(false);
			viewHolder.startButton.setEnabled(false);
		} else {
			viewHolder.startButton.setText(albumsUpLoadManager.isActive() ? "暂停" : "重新上传");
			viewHolder.startButton.setEnabled(true);
		}
		// The listener is replaced on every bind so that a recycled row's button acts on the task
		// now at this position, not on the one the row showed before.
		viewHolder.startButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startStop(albumsUpLoadManager);
			}
		});
		return view;
	}

	/**
	 * Collects error messages from files that failed and are not complete. Two such files with
	 * messages "A" and "B" give msg "AB" and errorCount 2, which calls startupload and shows a
	 * prompt quoting "AB". With no such file nothing restarts, and the prompt only says the task
	 * has ended, whatever the button label said.
	 */
	private void startStop(AlbumsUpLoadManager albumsUpLoadManager) {
		String msg = "";
		int errorCount = 0;
		for (FileUploadInfo fileUploadInfo : albumsUpLoadManager.getFileUpInfolist()) {
			if (fileUploadInfo.isError() && !fileUploadInfo.isComplete()) {
				msg += fileUploadInfo.getErrorMessage();
				errorCount++;
			}
		}
		if (errorCount > 0) {
			albumsUpLoadManager.startupload();
			AlertPromptManager.getInstance().showAutoDismiss("任务已经重新开始，上次错误原因：" + msg);
		} else {
			AlertPromptManager.getInstance().showAutoDismiss("任务已经结束");
		}
	}

	static class Viewholder {
		TextView nameTextView;
		TextView dateTextView;
		TextView statusTextView;
		Button startButton;
	}
}
