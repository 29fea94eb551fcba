/*
 * Shows a teacher's published articles of one type, such as notices, timetables or recipes, chosen
 * by the numeric "type" extra. Page 1 is fetched from the server, and new items are merged into
 * one list that the adapter also reads, then the list is sorted. Two broadcast receivers keep that
 * list current: a post-success broadcast triggers a fresh fetch, and a delete-success broadcast
 * removes the matching item. List changes reach the adapter through a handler message or a direct
 * notify. Tapping a row opens its detail screen, and the right button opens the posting screen.
 */
package com.brirevan.teacher.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.brirevan.adapter.ArticleListAdatper;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.ArticleDetailActivity;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.ArticleComparator;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.Tb_Notice;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 发布通知列表Activity
 */
public class ArticleListActivity extends BaseActivity implements AdapterView.OnItemClickListener
{
	
	private ListView listview;
	/**
	 * Backing list handed to the adapter, so every mutation here must be followed by
	 * notifyDataSetChanged for the rows to update.
	 */
	private List<Tb_Notice> articleArrays;
	
	private ArticleListAdatper articleAdatper;
	
	private String type,title;
	/**
	 * Numeric form of type, used for analytics branching, the adapter and the detail screen, while
	 * the string form goes to the server and the post screen.
	 */
	private int types;
	
	/**
	 * Both receivers are registered in onCreate and unregistered in onDestroy, so they only act
	 * while this activity exists.
	 */
	private PostArticleSuccessReciver pasReciver;
	private DeleteArticleSuccessReciver delReciver;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_article_list);
		
		listview 	= (ListView)findViewById(R.id.articleListview);
		type		= getIntent().getExtras().getString("type");
		title		= getIntent().getExtras().getString("title");
		// Integer.parseInt throws NumberFormatException if the "type" extra is not a decimal
		// number, so callers must pass something like "1".
		types 		= Integer.parseInt(type);
		backText.setVisibility(View.VISIBLE);
		backText.setText(title);
		titleText.setVisibility(View.INVISIBLE);
		
		initActionBar();
		
		articleArrays	= new ArrayList<Tb_Notice>();
		articleAdatper	= new ArticleListAdatper(articleArrays, this,types);
		listview.setAdapter(articleAdatper);
		listview.setOnItemClickListener(this);
		
		pasReciver	= new PostArticleSuccessReciver();
		IntentFilter filter = new IntentFilter("com.brirevan.post_article.success");
		registerReceiver(pasReciver, filter);
		
		delReciver	= new DeleteArticleSuccessReciver();
		IntentFilter delFilter = new IntentFilter("com.brirevan.delete.article.success");
		registerReceiver(delReciver, delFilter);
		
		// Only page 1 is ever requested, here and on refresh.
		loadArticle(1);
	}
	
	
	/**
	 * Wires the back text to close the screen with a right slide, and the right button to open the
	 * posting screen for the same type.
	 */
	private void initActionBar()
	{
		titleText.setText(title);		
		backText.setVisibility(View.VISIBLE);
		backText.setOnClickListener(new View.OnClickListener() 
		{
			
			@Override
			public void onClick(View v) 
			{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
		
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setImageResource(R.drawable.edit_button_selector);
		rightButton.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View arg0)
			{
				// Only the notice, timetable and recipe types log an analytics event, and any
				// other type posts without one.
				if(types == Constant.QQ360ArticleType.QQ360ArticleTypeNotice.value())
				{
					MobclickAgent.onEvent(ArticleListActivity.this, "t_class_circle_post_notice");
				}else if(types == Constant.QQ360ArticleType.QQ360ArticleTypeTimetable.value())
				{
					MobclickAgent.onEvent(ArticleListActivity.this, "t_class_circle_tb_post");
				}else if(types == Constant.QQ360ArticleType.QQ360ArticleTypeRecipe.value())
				{
					MobclickAgent.onEvent(ArticleListActivity.this, "t_class_circle_post_recipe");
				}
				// Passes the string type unchanged, so the post screen works on the same category
				// that this list shows.
				Intent intent = new Intent(ArticleListActivity.this,PostArticleActivity.class);
				intent.putExtra("title", title);
				intent.putExtra("type", type);
				startActivity(intent);
				overridePendingTransition(R.anim.push_up_in, 0);
			}
		});
	}
	
	
	
	/**
	 * Built in a field initializer, so it binds to the thread that creates the activity. Callback
	 * results are sent here to touch the adapter. What 1 only redraws the rows, and what 2
	 * refetches page 1.
	 */
	private Handler mhandler = new Handler()
	{
		public void handleMessage(Message msg) 
		{
			if(msg.what == 1)
			{
				articleAdatper.notifyDataSetChanged();
			}else if(msg.what == 2)
			{
				loadArticle(1);
			}
		};
	};
	
	
	/**
	 * The page number is sent as a string, for example 1 becomes "1".
	 */
	private void loadArticle(int page)
	{
		
		ClassCircleDataService.getArticleListByTeacher(AccountDataService.getInstance().getLoginUserid(), type, "" + page, new JSONParserCompleteListener() 
		{
			
			@Override
			public void ParserCompleteListener(HttpResponseEntity response,Object object)
			{
				if(response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
				{
					List<Tb_Notice> articles = (List<Tb_Notice>)object;
					for (Tb_Notice tb_Notice : articles)
					{
						// Skips items the list already contains, judged by Tb_Notice.equals, so a
						// refresh after posting adds only the new items instead of duplicating old
						// ones.
						if(!articleArrays.contains(tb_Notice))
						{
							articleArrays.add(tb_Notice);
						}
					}
					
					// Re-sorts after every merge, since newly fetched items are appended at the
					// end.
					Collections.sort(articleArrays, new ArticleComparator());
					mhandler.sendEmptyMessage(1);
				}else
				{
					// Failures with no message show nothing.
					if(response.getErrorMsg() != null )
					{
						AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					}
				}
			}
		});
	}
	
	
	@Override
	protected void onDestroy() 
	{
		super.onDestroy();
		// Null checks guard against onCreate having ended before a receiver was created.
		if(pasReciver != null)
		{
			unregisterReceiver(pasReciver);
		}
		if(delReciver != null)
		{
			unregisterReceiver(delReciver);
		}
	}
	
	
	/**
	 * 发布成功刷新
	 *
	 */
	private class PostArticleSuccessReciver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent arg1)
		{
			loadArticle(1);
		}
	}
	
	
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
	{
		// The position indexes articleArrays directly, which holds because the adapter is built on
		// this same list and no header rows are added.
		Tb_Notice article = articleArrays.get(position);
		Intent intent = new Intent(this,ArticleDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("article", article);
		bundle.putString("title", title);
		bundle.putInt("types", types);
		bundle.putInt("isTeacher", 1);
		intent.putExtras(bundle);
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}
	
	
	
	private class DeleteArticleSuccessReciver extends BroadcastReceiver
	{

		@Override
		public void onReceive(Context arg0, Intent intent)
		{
			// The id arrives as a string and is compared with each notice id after string
			// conversion, for example "42" against 42 turned into "42".
			String articleid = intent.getStringExtra("articleid");
			
			for (Tb_Notice notice : articleArrays)
			{
				if(articleid.equals("" + notice.getId()))
				{
					// Breaking right after remove ends the for-each loop, so the iterator is never
					// advanced over a list that has just changed.
					articleArrays.remove(notice);
					break;
				}
			}
			articleAdatper.notifyDataSetChanged();
		}
		
	}
	

}
