/*
 * Lets the user pick tags from a list supplied by the server and returns the picks to the caller.
 * onCreate reads the "types" extra, wires row taps and asks AlbumsDataService for that category's
 * tags. The parse callback de-duplicates the tags into tags and posts a message so that mHandler
 * builds the adapter. Each tap toggles the row's check box and keeps tagTxt and ids as paired
 * lists of chosen names and id strings. The done button returns both lists in the result Intent,
 * and cancel finishes without a result.
 */
package com.brirevan.common.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.adapter.TagListAdapter;
import com.brirevan.common.Constant;
import com.brirevan.common.library.R;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.utils.ViewHolder;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_TagTwo;
import com.brirevan.listener.JSONParserCompleteListener;

import java.util.ArrayList;
import java.util.List;

public class TagListActivity extends BaseActivity{

	/**
	 * Names and ids of checked tags, kept index-aligned. The done button casts them to ArrayList,
	 * which works because both are created as ArrayList here.
	 */
	private List<String> tagTxt=new ArrayList<String>();
	private List<String> ids=new ArrayList<String>();
	/**
	 * Null until the first successful load; row taps index into it by adapter position.
	 */
	private List<Tb_TagTwo> tags;
	private ListView mListView;
	private TagListAdapter mAdapter;
	private String type;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_tag_list);
		initActionbar();
		// The same extra is passed to getTagList as the category id for the request.
		type=getIntent().getStringExtra("types");
		QQ360Log.e("", ""+type);
		mListView =(ListView) findViewById(R.id.reviewListView);
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {	
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				ViewHolder holder=(ViewHolder) view.getTag();
				holder.checkBox.toggle();
				// Records the new check state under the row position in the adapter's selection
				// map.
				TagListAdapter.getIsSelected().put(position, holder.checkBox.isChecked());
				if(holder.checkBox.isChecked()==true){
					tagTxt.add(tags.get(position).getTagname());
					ids.add(Long.toString(tags.get(position).getId()));
				}else{
					// The name is removed at the index of the row's own id, so the two lists stay
					// paired when two tags share a name.
					tagTxt.remove(ids.indexOf(Long.toString(tags.get(position).getId())));
					// A String argument selects List.remove(Object), so this drops the first
					// matching id rather than removing by index.
					ids.remove(Long.toString(tags.get(position).getId()));
				}
				
			}

		});
		getTagList(type);
		
	}
	
    private void getTagList(String cgid) {
    AlbumsDataService.getTablist(cgid, new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response,
					Object object) {
                if (response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess) {
					
        			List<Tb_TagTwo> taglist = (List<Tb_TagTwo>) object;
        			tags=new ArrayList<Tb_TagTwo>();
        			for (Tb_TagTwo tag : taglist) {
        				// contains compares with equals, so a tag equal to one already kept is
        				// skipped, and first-appearance order is preserved.
        				if (!tags.contains(tag)) {
        					tags.add(tag);
        				}
        			}
        			// The adapter is built in mHandler rather than here, so the ListView is
        			// touched on the thread that created the Handler, whatever thread delivers
        			// this callback.
        			Message msg=new Message();
        			msg.what=1;
        			mHandler.sendMessage(msg);
        		}else{
        			if(!StringUtils.isEmpty(response.getErrorMsg())){
        				AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
    				}	
        		}
			}
		});  		
	}

	/**
	 * Created in a field initializer during activity construction, so it binds to the main
	 * thread's Looper; only what == 1 is acted on.
	 */
	private Handler mHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what==1){
				mAdapter= new TagListAdapter(tags,TagListActivity.this);
				mListView.setAdapter(mAdapter);
			}
		};
	};

	private void initActionbar() {
		titleText.setText("添加标签");
		titleText.setVisibility(View.VISIBLE);
		backText.setVisibility(View.VISIBLE);
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("完成");
		backText.setText("取消");
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Finishing without setResult makes the caller receive RESULT_CANCELED.
				finish();
				overridePendingTransition(R.anim.push_right_in,
						R.anim.push_right_out);
			}
		});
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				Bundle mbBundle=new Bundle();
				// The caller reads the keys "tags" and "ids"; entry i of one matches entry i of
				// the other.
				mbBundle.putStringArrayList("tags", (ArrayList<String>) tagTxt);
				mbBundle.putStringArrayList("ids", (ArrayList<String>) ids);
				intent.putExtras(mbBundle);
				setResult(RESULT_OK,intent);
				finish();
			}
		});
	}
}
