/*
 * Shows one child's family page, with the child's avatar and name, a father slot and a mother
 * slot, each with a chat button, and three preview images from the child's latest album. The
 * student arrives as a serializable extra and must be set before initActionBar, which reads its
 * name. The parents are split into the two slots by role, and a slot with no parent gets a dimmed,
 * disabled button. The album fetch callback hands the first album to a handler, which loads up to
 * three of its images. Tapping any image view opens the child's full album list.
 */
package com.brirevan.teacher.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirevan.chat.activity.ChatWindowActivity;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.utils.ImageLoadUtils;
import com.brirevan.common.view.DrawableTextView;
import com.brirevan.common.view.RoundImageView;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.AlbumsDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.ParentVo;
import com.brirevan.entity.Tb_Albums;
import com.brirevan.entity.Tb_Albums_File;
import com.brirevan.entity.Tb_Class_student;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.util.List;

public class ChildFamilyActivity extends BaseActivity implements View.OnClickListener
{
	
	private RoundImageView childImageView,fatherImageView,motherImageView;
	private ImageView firstImageView,secondImageView,threeImageView;
	private ImageView moreImageView;
	private TextView childNameText,fatherNameText,motherNameText;
	private DrawableTextView sendMsgToFatherBtn,sendMsgToMotherBtn;
	
	
	/**
	 * Either field stays null when the parent list has no parent for that slot, and the buttons
	 * and labels below check for that.
	 */
	private ParentVo father = null;
	private ParentVo mother = null;
	
	
	private Tb_Class_student student;

	
	
	
	@Override
	@SuppressLint("NewApi")
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_child_family);
		
		
		// Read before initActionBar, which uses the child's name for the back text.
		student = (Tb_Class_student)getIntent().getSerializableExtra("student");
		
		
		initActionBar();
		
		
		childImageView 		= (RoundImageView)findViewById(R.id.childAvatarImageView);
		fatherImageView 		= (RoundImageView)findViewById(R.id.fatherAvatarImageView);
		motherImageView		= (RoundImageView)findViewById(R.id.motherAvatarImageView);
		firstImageView		= (ImageView)findViewById(R.id.firstImageView);
		secondImageView		= (ImageView)findViewById(R.id.secondImageView);
		threeImageView		= (ImageView)findViewById(R.id.threeImageView);
		moreImageView		= (ImageView)findViewById(R.id.moreImageView);
		childNameText		= (TextView)findViewById(R.id.childNameText);
		fatherNameText		= (TextView)findViewById(R.id.fatherNameText);
		motherNameText		= (TextView)findViewById(R.id.motherNameText);
		sendMsgToFatherBtn	= (DrawableTextView)findViewById(R.id.sendToFatherBtn);
		sendMsgToMotherBtn	= (DrawableTextView)findViewById(R.id.sendToMotherBtn);
		
		// Every parent whose usertype is not the mother role goes into father, and if several
		// match one slot, the last one in the list wins.
		for (ParentVo parent : student.getParentist()) 
		{
			if(parent.getUsertype().intValue() == Constant.QQ360UserRole.QQ360UserRoleMother.value())
			{
				mother = parent;
			}else
			{
				father = parent;
			}
		}
		
		
		childNameText.setText(student.getChildname());		
		ImageLoadUtils.getInstance().loadAvarar("" + student.getChildid(), childImageView);
		
		// With no father, the button gets no click listener and stays at 0.8 alpha, and the name
		// text keeps its layout default.
		if(father == null)
		{
			sendMsgToFatherBtn.setEnabled(false);
			sendMsgToFatherBtn.setAlpha(0.8f);
		}else
		{
			fatherNameText.setText(father.getUsername() + "(爸爸)");
			ImageLoadUtils.getInstance().loadAvarar("" + father.getId(), fatherImageView);
			sendMsgToFatherBtn.setEnabled(true);
			sendMsgToFatherBtn.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(ChildFamilyActivity.this,ChatWindowActivity.class);
					// The chat peer id is the parent id joined with the IM user suffix. The login
					// user's id and name go along for the chat window's own side.
					intent.putExtra("User", father.getId() + com.brirevan.im.Constant.USER_SUFFIX);
					intent.putExtra("chattype", "chat");
					intent.putExtra("Username", father.getUsername());
					intent.putExtra("LoginUid", AccountDataService.getInstance().getLoginUserid());
					intent.putExtra("LoginUserName", AccountDataService.getInstance().getLoginUserEntity().getUsername());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
		
		
		if(mother == null)
		{
			sendMsgToMotherBtn.setEnabled(false);
			sendMsgToMotherBtn.setAlpha(0.8f);
		}else
		{
			motherNameText.setText(mother.getUsername() + "(妈妈)");
			ImageLoadUtils.getInstance().loadAvarar("" + mother.getId(), motherImageView);
			sendMsgToMotherBtn.setEnabled(true);
			sendMsgToMotherBtn.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View arg0)
				{
					Intent intent = new Intent(ChildFamilyActivity.this,ChatWindowActivity.class);
					intent.putExtra("User", mother.getId() + com.brirevan.im.Constant.USER_SUFFIX);
					intent.putExtra("chattype", "chat");
					intent.putExtra("Username", mother.getUsername());
					intent.putExtra("LoginUid", AccountDataService.getInstance().getLoginUserid());
					intent.putExtra("LoginUserName", AccountDataService.getInstance().getLoginUserEntity().getUsername());
					startActivity(intent);
					overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
			});
		}
		
		
		
		// All four image views share this activity's onClick, so they open the same album screen.
		firstImageView.setOnClickListener(this);
		secondImageView.setOnClickListener(this);
		threeImageView.setOnClickListener(this);
		moreImageView.setOnClickListener(this);
		
		
		getLastestAlbums();
		
	}
	
	
	
	private void initActionBar()
	{
		
		backText.setVisibility(View.VISIBLE);
		backText.setText(student.getChildname()+"之家");
		backText.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				finish();
				overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
			}
		});
	}
	
	
	
	/**
	 * Receives the first album from the fetch callback in msg.obj, ignores msg.what and loads its
	 * preview images on this handler's thread.
	 */
	private Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(android.os.Message msg)
		{
			Tb_Albums album = (Tb_Albums)msg.obj;
			loadLastestAlbumsImage(album);
		}
	};
	
	
	private void getLastestAlbums()
	{
		AlbumsDataService.getChildrenLastestAlbums("" + student.getChildid(), new JSONParserCompleteListener()
		{
			@Override
			public void ParserCompleteListener(HttpResponseEntity response,Object object)
			{
				if(response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess)
				{
					// A null or empty list leaves the three preview views as the layout draws
					// them.
					List<Tb_Albums> albums = (List<Tb_Albums>)object;
					// a child without albums has nothing to show
					if(albums == null || albums.isEmpty())
					{
						return;
					}
					Message msg = new Message();
					// Only the first album in the returned list is shown.
					msg.obj = albums.get(0);
					msg.what = 0;
					mHandler.sendMessage(msg);
				}else
				{
					response.getErrorMsg();
				}
			}
		});
	}
	
	
	/**
	 * Fills the preview slots in order from the first three files. For example, two files fill the
	 * first and second views and leave the third unchanged, and any files past the third are not
	 * shown.
	 */
	private void loadLastestAlbumsImage(Tb_Albums albums)
	{
		List<Tb_Albums_File> files = albums.getFileList();
		if(files.size() > 0)
		{
			ImageLoadUtils.getInstance().loadMiddleImage(files.get(0).getFileUrl(), firstImageView);
		}
		
		if(files.size() > 1)
		{
			ImageLoadUtils.getInstance().loadMiddleImage(files.get(1).getFileUrl(), secondImageView);
		}
		
		if(files.size() > 2)
		{
			ImageLoadUtils.getInstance().loadMiddleImage(files.get(2).getFileUrl(), threeImageView);
		}
	}
	
	
	@Override
	public void onClick(View v)
	{
		// The child id is sent as a string built from the numeric id.
		Intent intent = new Intent(this,AlbumsActivity.class);
		intent.putExtra("childid", "" + student.getChildid());
		intent.putExtra("childname", student.getChildname());
		startActivity(intent);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
