/*
 * Lists the albums of the teacher's first class. After ButterKnife binds the list view, page 1 is
 * fetched, and the results are merged into the list that the adapter also reads, sorted, and
 * redrawn through a handler. A broadcast receiver removes an album from that list when another
 * screen reports that it was deleted. Tapping a row opens that album's detail screen.
 */
package com.brirevan.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.brirevan.adapter.ClassAlbumsAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.ClassAlbumsDetialActivity;
import com.brirevan.common.utils.AlbumsComparator;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ClassAlbumsAcitivity extends BaseActivity implements AdapterView.OnItemClickListener
{

	/**
	 * Left package-visible because the generated injector assigns this field directly.
	 */
	@InjectView(R.id.classAlbumsList)
	ListView listview;
	
	private ClassAlbumsAdapter adatper;
	
	/**
	 * Shared with the adapter, so every change here is followed by notifyDataSetChanged.
	 */
	private List<Tb_Albums> classAlbumsArrays;
	
	
	private AlbumsDeleteSuccessReciver delReciver;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_class_albums);
		
		// 寻找当前布局中的view视图
		ButterKnife.inject(this);
		
		// ButterKnife.inject must run after setContentView so that the list view can be found, and
		// the adapter can only be attached after that.
		classAlbumsArrays   = new ArrayList<Tb_Albums>();
		adatper = new ClassAlbumsAdapter(classAlbumsArrays,this);
		listview.setAdapter(adatper);
		listview.setOnItemClickListener(this);
		
		loadClassAlbums(1);
		
		
		delReciver	= new AlbumsDeleteSuccessReciver();
		IntentFilter filter = new IntentFilter("com.brirevan.del.albums.success");
		registerReceiver(delReciver, filter);
	}
	
	
	/**
	 * Only the first entry of the account's class list is used, for both class and school. With an
	 * empty list, both ids stay "" and are sent as empty strings.
	 */
	private void loadClassAlbums(int page)
	{
		String schoolid = "";
		String classid = "";
		List<Tb_Class_student> classes = AccountDataService.getInstance().getUserChildren().getClassStudentList();
		
		for (Tb_Class_student tb_Class_student : classes) 
		{
			classid = "" + tb_Class_student.getClassid();
			schoolid = "" + tb_Class_student.getSchoolid();
			
			break;
		}
		String uid = AccountDataService.getInstance().getLoginUserid();
		ClassCircleDataService.getChildClassAlbums(classid, schoolid, uid, page, new JSONParserCompleteListener()
		{
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response,	Object object) 
			{
				if(response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
				{
					List<Tb_Albums> albumses = (List<Tb_Albums>)object;
					for (Tb_Albums albums : albumses)
					{
						// Duplicates, judged by Tb_Albums.equals, are skipped, then the whole list
						// is re-sorted so appended albums take their sorted place.
						if(!classAlbumsArrays.contains(albums))
						{
							classAlbumsArrays.add(albums);
						}
					}
					
					Collections.sort(classAlbumsArrays, new AlbumsComparator());
					mHandler.sendEmptyMessage(0);
				}else
				{
					if(response.getErrorMsg() != null )
					{
						AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					}
				}
			}
		});
		
	}
	
	
	
	/**
	 * Bound to the creating thread by its field initializer, so callback results update the
	 * adapter there, whatever the message.
	 */
	private Handler mHandler = new Handler()
	{
		public void handleMessage(android.os.Message msg)
		{
			
			adatper.notifyDataSetChanged();
		}
	};
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,	long id)
	{
		Intent intent = new Intent(this,ClassAlbumsDetialActivity.class);
		Tb_Albums albums = classAlbumsArrays.get(position);
		intent.putExtra("albums", albums);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		
		// The receiver is registered at the end of onCreate, so the null check covers an onCreate
		// that ended before that point.
		if(delReciver != null)
		{
			unregisterReceiver(delReciver);
		}
	}
	
	
	
	private class AlbumsDeleteSuccessReciver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent intent)
		{
			// Matches the string id against each album id converted to text, and stops right after
			// the first removal so the for-each loop never continues over the changed list.
			String albumsId = intent.getStringExtra("albumsid");
			for (Tb_Albums albums : classAlbumsArrays)
			{
				if(albumsId.equals("" + albums.getId()))
				{
					classAlbumsArrays.remove(albums);
					break;
				}
			}
			adatper.notifyDataSetChanged();
		}
	}
}
