/*
 * Binds album entries to list_item_albums rows, filling in the date, the age computed from
 * childbirthday and the entry's createtime, height, weight, text, lock icon, sender, like count
 * and an image grid. A day's date header appears only on the entry that first claimed that date in
 * dateKeyMap, which persists across getView calls for the adapter's lifetime. Tapping a grid image
 * starts ImagePagerActivity with the row's image URLs and the tapped index. Tapping the like text
 * calls clickLike, which posts the like through AlbumsDataService and, on success, raises the
 * local count and redraws the list.
 */
package com.brirevan.teacher.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brirevan.adapter.CommonImageAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.common.view.DrawableTextView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_File;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 【图片显示适配器】
 * Adapter for the album timeline. Each row shows one entry: a date header, the child's age at
 * that time, height and weight, text, an image grid and a like button.
 */
public class AlbumsAdapter extends BaseAdapter {
	private Context context;
	private List<Tb_Albums> albumsArrays;
	/**
	 * Maps each date string from DateUtils.longToYYYY_MM_DD to the id, as text, of the entry that
	 * owns that date's header; nothing in this class removes keys, so a claim outlives changes to
	 * the list.
	 */
	private Map<String, String> dateKeyMap = null;
	/**
	 * Needed by every getView call for the age text; getView calls longValue on it, so it must not
	 * be null.
	 */
	private Long childbirthday;
	/**
	 * When true the share text is shown on every row, otherwise it is hidden.
	 */
	private boolean isOwer;

	/**
	 * The list is stored by reference, so the caller's later edits show after
	 * notifyDataSetChanged.
	 */
	public AlbumsAdapter(Context cxt, List<Tb_Albums> albums,
			Long birthday, boolean isOwer) {
		this.context = cxt;
		albumsArrays = albums;
		dateKeyMap = new HashMap<String, String>();
		childbirthday = birthday;
		this.isOwer = isOwer;
	}

	@Override
	public int getCount() {
		return albumsArrays.size();
	}

	@Override
	public Object getItem(int position) {
		return albumsArrays.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup viewgroup) {
		ViewHolder holder;
		// Rows are inflated once and their views cached in a ViewHolder tag; a recycled row keeps
		// its old values, which is why the code below sets visibility for both cases.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_albums, viewgroup, false);
			holder.dateLayout = (RelativeLayout) convertView
					.findViewById(R.id.timeLayout);
			holder.dateTextView = (TextView) convertView
					.findViewById(R.id.dateTextView);
			holder.oldYearTextView = (TextView) convertView
					.findViewById(R.id.oldyearTextView);
			holder.pubTimeTextView = (TextView) convertView
					.findViewById(R.id.pubTimeTextView);
			holder.heightTextView = (TextView) convertView
					.findViewById(R.id.heightTextView);
			holder.weightTextView = (TextView) convertView
					.findViewById(R.id.weightTextView);
			holder.playImageView = (ImageView) convertView
					.findViewById(R.id.playImageView);
			holder.contentTextView = (TextView) convertView
					.findViewById(R.id.contextText);
			holder.imageGridview = (GridView) convertView
					.findViewById(R.id.imageGridView);
			holder.lockImageView = (ImageView) convertView
					.findViewById(R.id.openImageView);
			holder.pubFromTextView = (TextView) convertView
					.findViewById(R.id.pubFromTextView);
			holder.shareTextView = (TextView) convertView
					.findViewById(R.id.shareTextView);
			holder.likeTextView = (DrawableTextView) convertView
					.findViewById(R.id.likeTextView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();

		if (position == 3) {
			holder.dateLayout.setVisibility(View.GONE);
		} else {
			holder.dateLayout.setVisibility(View.VISIBLE);
		}

		if (isOwer) {
			holder.shareTextView.setVisibility(View.VISIBLE);
		} else {
			holder.shareTextView.setVisibility(View.GONE);

		}
		Tb_Albums albums_current = albumsArrays.get(position);
		String date = DateUtils.longToYYYY_MM_DD(albums_current
				.getCreatetime());
		// The header decision depends on the order rows are bound, not on list order. Example:
		// entries id 5 and id 7 share a date; if id 5 is bound first it stores "5" and shows the
		// header, id 7 then finds "5", which differs from "7", and hides it, and id 5 shows it
		// again when scrolled back into view.
		String albumsId = dateKeyMap.get(date);// 日期Key对应的相册ID
		if (StringUtils.isEmpty(albumsId)) {
			holder.dateLayout.setVisibility(View.VISIBLE);
			dateKeyMap.put(date, "" + albums_current.getId());
		} else if (albumsId.equals("" + albums_current.getId())) {
			holder.dateLayout.setVisibility(View.VISIBLE);
		} else {
			holder.dateLayout.setVisibility(View.GONE);
		}

		holder.dateTextView.setText(date);
		// Both getCreatetime and childbirthday are unboxed here, so an entry without a createtime
		// fails.
		holder.oldYearTextView.setText(DateUtils.getOldYear(
				childbirthday.longValue(), albums_current.getCreatetime().longValue()));
		holder.pubTimeTextView.setText(DateUtils.longToHHSS(albums_current
				.getCreatetime()));
		holder.contentTextView
				.setText(albums_current.getContent() == null ? ""
						: albums_current.getContent());

		// Height and weight must be non-null since intValue is called; an integer part of zero
		// leaves the text empty, otherwise the value is shown followed by "(cm)" or "(kg)".
		holder.heightTextView
				.setText(albums_current.getHeight().intValue() == 0 ? ""
						: albums_current.getHeight() + "(cm)");
		holder.weightTextView
				.setText(albums_current.getWeight().intValue() == 0 ? ""
						: albums_current.getWeight() + "(kg)");
		// Only an isopen of exactly 0 sets the open lock icon. A null value is treated like a
		// non-zero one, and clears the icon that a recycled row may still show.
		if (albums_current.getIsopen() != null
				&& albums_current.getIsopen().intValue() == 0) {
			holder.lockImageView.setImageResource(R.drawable.lock_open);
		} else {
			holder.lockImageView.setImageDrawable(null);
		}
		holder.pubFromTextView.setText("发自 " + albums_current.getUsername());
		// A null like count shows as 喜欢(0).
		holder.likeTextView
				.setText(albums_current.getLikecount()==null ? "喜欢(0)" : "喜欢("
						+ albums_current.getLikecount() + ")");
		// getFileList must not be null. A new CommonImageAdapter is set on each bind, so a
		// recycled row's grid is given the current entry's images.
		List<Tb_Albums_File> files = albums_current.getFileList();
		final List<String> imagePaths = new ArrayList<String>();
		for (Tb_Albums_File file : files) {
			imagePaths.add(file.getFileUrl());
		}
		CommonImageAdapter adapter = new CommonImageAdapter(context,
				imagePaths);
		holder.imageGridview.setAdapter(adapter);
		// The inner position parameter hides the row position; here it is the index of the tapped
		// image within the grid.
		holder.imageGridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(context,
						ImagePagerActivity.class);
				// The cast holds because imagePaths was built as an ArrayList above, which lets
				// putExtra pass it as a list extra.
				intent.putExtra("image_urls",
						(ArrayList<String>) imagePaths);
				intent.putExtra("image_index", position);
				context.startActivity(intent);
			}
		});
		// The entry is stored on the view and read back in onClick, so the handler uses whatever
		// entry the view was last bound to.
		holder.likeTextView.setTag(albums_current);
		holder.likeTextView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Tb_Albums album = (Tb_Albums) v.getTag();
				// The uid of the logged-in account is turned into a string for the request;
				// getLoginUserEntity must return a user here.
				clickLike(album, ""
						+ AccountDataService.getInstance()
								.getLoginUserEntity().getUid());
			}

		});
		return convertView;
	}

	/**
	 * Caches the row's views between binds; it is not static, so each holder keeps a reference to
	 * this adapter.
	 */
	private class ViewHolder {
		RelativeLayout dateLayout;
		TextView dateTextView; // 显示日期
		TextView oldYearTextView; // 显示宝宝月龄
		TextView pubTimeTextView; // 发布时间
		TextView heightTextView; // 身高
		TextView weightTextView; // 体重
		ImageView playImageView; // 播放图标
		TextView contentTextView; // 内容
		GridView imageGridview; // 图片列表
		ImageView lockImageView; // 公开状态
		TextView pubFromTextView; // 发布者
		TextView shareTextView;
		DrawableTextView likeTextView;
	}

	/**
	 * Sends a like for the entry's id on behalf of uid; all UI changes happen in the callback, so
	 * nothing changes until the service answers.
	 */
	private void clickLike(final Tb_Albums tb_Albums, String uid) {
		AlbumsDataService.like("" + tb_Albums.getId(), uid,
				new JSONParserCompleteListener() {
					@Override
					public void ParserCompleteListener(
							HttpResponseEntity responseEntity, Object object) {
						// On success the server message is shown, the count is raised in the entry
						// itself and notifyDataSetChanged redraws every row. Example: a count of 4
						// becomes 5, and null becomes 1.
						if (responseEntity.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
							AlertPromptManager.getInstance().showAutoDismiss(
									responseEntity.getErrorMsg());
							tb_Albums
									.setLikecount(tb_Albums.getLikecount() == null ? 1
											: tb_Albums.getLikecount().intValue() + 1);
							notifyDataSetChanged();
						} else {
							// On failure a message is shown only when the response carries a
							// non-empty one; the count stays unchanged.
							if (!StringUtils.isEmpty(responseEntity
									.getErrorMsg())) {
								AlertPromptManager.getInstance()
										.showAutoDismiss(
												responseEntity.getErrorMsg());
							}
						}
					}
				});
	}
}
