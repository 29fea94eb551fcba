/*
 * Lets a teacher write an article, attach photos and post it to one of their classes. onCreate
 * reads the type and title extras, settles or offers the class, and binds the photo grid to
 * selectPhotoList. Photos come from the camera or a picker activity and are compressed on
 * background threads. compressHandler adds each result back to the list on the main thread, and
 * the preview pager can drop some of them. Tapping 发布 checks the text and class, uploads the
 * photos one by one, then posts the text with a JSON list of the returned ids.
 */
package com.brirevan.teacher.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.brirevan.adapter.SelectedImageAdapter;
import com.brirevan.api.manager.PhotoFileApiManager;
import com.brirevan.chat.utils.FileUtils;
import com.brirevan.common.Constant;
import com.brirevan.common.activity.BaseActivity;
import com.brirevan.common.activity.CustomPhotoActivity;
import com.brirevan.common.activity.ImagePagerActivity;
import com.brirevan.common.utils.CompressImgerUtils;
import com.brirevan.common.utils.DateUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.common.utils.StringUtils;
import com.brirevan.common.view.AlertPromptManager;
import com.brirevan.data.service.AccountDataService;
import com.brirevan.data.service.ClassCircleDataService;
import com.brirevan.entity.HttpResponseEntity;
import com.brirevan.entity.ImageUploadResult;
import com.brirevan.entity.LoginTeacherEntity;
import com.brirevan.entity.PhotoInfo;
import com.brirevan.entity.PhotoSerializable;
import com.brirevan.entity.Tb_Class_Teacher;
import com.brirevan.listener.DialogButtonOnClickedListener;
import com.brirevan.listener.JSONParserCompleteListener;
import com.brirevan.teacher.R;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * 发布文章 摁钮
 */
public class PostArticleActivity extends BaseActivity implements AdapterView.OnItemClickListener{
	
	@InjectView(R.id.contentEditText)
	EditText contentText;
	
	//GridView 九宫格图标
	@InjectView(R.id.selectImageGridview)
	GridView imageGridView;
	//班级名称
	@InjectView(R.id.classNameText)
	TextView classNameText;
	
	//添加图片摁钮
	@InjectView(R.id.addImageBtn)
	ImageButton addImageBtn;
	
	//老师信息
	private LoginTeacherEntity teacherEntity;
	
	//选择班级id
	private String pickClassId;
	
	//类型
	private String type;
	/**
	 * Read from the intent extras, which must be present; it becomes the back label's text.
	 */
	private String title;
	//已上传图片的id列表
	private List<String> uploadDoneArrays;
	
	/**
	 * Built over selectPhotoList; after changing that list the code calls notifyDataSetChanged to
	 * redraw the grid.
	 */
	private SelectedImageAdapter imageAdapter; 
	
	public static final int NONE = 0;
	public static final int PHOTOHRAPH = 1;// 拍照动作值
	public static final int PHOTOZOOM = 2;
	private static final int CAMERA_WITH_DATA = 1004; //拍照回调值
	/**
	 * Keeps the camera file name between doTakePhoto and the camera result, where the path is
	 * rebuilt from it.
	 */
	private String carmeImageName;
	private static final int IMAGE_REQUEST_CODE = 1001; //选择本地图片回调值
	public static final int PHOTORESOULT = 3;// 结果值
	public static final String IMAGE_UNSPECIFIED = "image/*";
	
	/**
	 * Photos waiting to be posted. The upload loop walks it in order by index and leaves it whole,
	 * so a failed post can be sent again with the same photos.
	 */
	private List<PhotoInfo> selectPhotoList;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_post_article);
		ButterKnife.inject(this);
		
		// type is passed unchanged to the server call in uploadImageDone.
		type = getIntent().getStringExtra("type");
		title = this.getIntent().getExtras().getString("title");
		backText.setVisibility(View.VISIBLE);
		backText.setText(title);
		titleText.setVisibility(View.INVISIBLE);
		
		initActionbar();
		
		// The cast expects the logged-in user to be a teacher; the class list drives the cases
		// below.
		teacherEntity = (LoginTeacherEntity) AccountDataService.getInstance().getLoginUserEntity();
	
		//老师班级列表判断
		if(teacherEntity.getClassteacherList() == null || teacherEntity.getClassteacherList().size()==0){
			// With no classes the user can only acknowledge and leave; OK closes the activity with
			// the slide-down exit.
			AlertPromptManager.getInstance().showAlertOKDialog(PostArticleActivity.this, "提示", "您未任教任何班级，无法进行此操作", new DialogButtonOnClickedListener() {
				
				@Override
				public void onOkBtnClick() {
					finish();
					overridePendingTransition(0, R.anim.push_down_out);
				}
				
				@Override
				public void onCancelBtnClick() {
				}
			});
		}
		
		//老师只有一个班级，直接显示出来
		if (teacherEntity.getClassteacherList() != null && teacherEntity.getClassteacherList().size() == 1) {
			// With exactly one class it is chosen at once, and the label gets no click listener.
			Tb_Class_Teacher tbClass = teacherEntity.getClassteacherList().get(0);
			classNameText.setText(tbClass.getClassname());
			pickClassId = tbClass.getClassid() + "";
		}
		
		//其他情况需要手动选择班级
		else {
		// With several classes, or none, pickClassId starts empty, and postArtilce refuses that
		// until a class is picked from the dialog.
		classNameText.setText("未选择");
		
		pickClassId = "";
		classNameText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The names array is rebuilt on each tap from the current class list.
				String[] classes = new String[teacherEntity.getClassteacherList().size()];
				int index = 0;
				for (Tb_Class_Teacher tbClasses : teacherEntity.getClassteacherList()) {
					classes[index] = tbClasses.getClassname();
					index++;
				}
				new AlertDialog.Builder(PostArticleActivity.this)
								.setTitle("请选择班级")
								.setItems(classes,
										new android.content.DialogInterface.OnClickListener() {

											// which indexes getClassteacherList() directly,
											// because the names array was filled in that order.
											@Override
											public void onClick(
													DialogInterface dialoginterface,
													int which) {
												
												pickClassId = teacherEntity
														.getClassteacherList()
														.get(which).getClassid() + "";
												classNameText
														.setText(teacherEntity
																.getClassteacherList()
																.get(which)
																.getClassname());
												
											}
										}).show();
			}
		});
		}
		
		uploadDoneArrays = new ArrayList<String>();
		selectPhotoList = new ArrayList<PhotoInfo>();
		// The adapter gets the same list that the compression and pager callbacks change.
		imageAdapter = new SelectedImageAdapter( this, selectPhotoList );

		imageGridView.setAdapter( imageAdapter );
		
		imageGridView.setOnItemClickListener( PostArticleActivity.this );
	}
	
	private void initActionbar(){
		// titleText gets the title here but stays hidden from onCreate; the back label closes the
		// activity and the right label starts posting.
		titleText.setText(title);
		
		backText.setVisibility(View.VISIBLE);
		backText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
				overridePendingTransition(0, R.anim.push_down_out);
			}
		});
		
		rightText.setVisibility(View.VISIBLE);
		rightText.setText("发布");
		rightText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				postArtilce();
			}
		});
	}
	
	private void postArtilce(){
		// Only an empty string is refused; text made only of spaces still goes to the server.
		String content = contentText.getEditableText().toString();
		if(content.length() == 0){
			AlertPromptManager.getInstance().showAutoDismiss( "请输入内容" );
			return;
		}
		if( StringUtils.isEmpty( pickClassId ) ) {
			AlertPromptManager.getInstance().showAutoDismiss( "请选择接收班级" );
			return;
		}
		// The loading prompt stays up until an upload fails or the post call returns; both paths
		// hide it.
		AlertPromptManager.getInstance().showLoadingWithMessage(this, "发布中...");
		
		// Images upload one at a time, each starting from the previous success. The article is
		// posted only after every selected image has an id; each attempt uploads them all again.
		uploadDoneArrays.clear();
		// Without photos the article is posted at once with an empty file list.
		if ( selectPhotoList.size() > 0 ) {
			String filePath = selectPhotoList.get( 0 ).getPath_absolute();
			uploadImage( filePath );
		} else {
			uploadImageDone();
		}
	}
	
	/**
	 * Uploads one file and, on success, either chains the next photo or posts the article. With
	 * three photos, the id count reaches 1 and photo 1 uploads, then 2 and photo 2 uploads; at 3
	 * it equals the list size and uploadImageDone runs.
	 */
	private void uploadImage( final String imagepath ){
		PhotoFileApiManager.imageuploadWithImagePath( imagepath, new JSONParserCompleteListener() {
			
			@Override
			public void ParserCompleteListener( HttpResponseEntity response, Object object ) {
				if ( response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess ) {
					// The callback's object is cast to ImageUploadResult; the value stored is its
					// old image file id.
					ImageUploadResult result = (ImageUploadResult) object;
					uploadDoneArrays.add( result.getOldImageFileId() );
					// The count of ids is the index of the next photo; the selection stays whole,
					// so the grid and a later attempt still hold every photo.
					if ( uploadDoneArrays.size() == selectPhotoList.size() ) {
						uploadImageDone();
					} else {
						String filePath = selectPhotoList.get( uploadDoneArrays.size() ).getPath_absolute();
						uploadImage( filePath );
					}
				}else{
					AlertPromptManager.getInstance().hide();
					// Collected ids are dropped on failure; a later attempt uploads every photo again.
					uploadDoneArrays.clear();
					// A failure with no error message only hides the loading prompt.
					if(response.getErrorMsg() != null){
						AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
					}
				}
			}
		} );
	}
	
	/**
	 * Posts the article with the class, school, teacher id, name, text and fileList. With ids a
	 * and b, fileList becomes [{"url":"a"},{"url":"b"}]; with no ids it stays the empty string.
	 */
	private void uploadImageDone(){
		
		String fileList = "";
		if(uploadDoneArrays.size() > 0) {
			List<Map<String, String>> urlList = new ArrayList<Map<String,String>>();
			for ( String fileUrl : uploadDoneArrays ) {
				Map<String, String> map = new HashMap<String, String>();
				map.put("url", fileUrl);
				urlList.add( map );
			}
			
			Gson gson = new Gson();
			fileList = gson.toJson( urlList );
		}
		
		QQ360Log.e("上传的图片 信息：", fileList);
		
		ClassCircleDataService.postArtilce(type, pickClassId, teacherEntity.getSchoolid() + "", teacherEntity.getUid()+"",teacherEntity.getUsername(), 
				contentText.getEditableText().toString(), fileList, new JSONParserCompleteListener() {
					
					@Override
					public void ParserCompleteListener(
							HttpResponseEntity response, Object object) {
						AlertPromptManager.getInstance().hide();
						if(response.getResponseCode() == Constant.ResponseCode.ResponseCodeSuccess){
							AlertPromptManager.getInstance().showAutoDismiss("发布成功");
							
							// Receivers registered for this action are told that an article was
							// posted.
							sendBroadcast(new Intent("com.brirevan.post_article.success"));
							
							// finish is delayed by one millisecond through a Handler, so it runs
							// after this callback returns.
							new Handler().postDelayed(new Runnable() {
								@Override
								public void run() {
									finish();
								}
							}, 1);
						}else{
							// On failure the activity stays open with its text and photos, so 发布
							// can be tapped again.
							if(response.getErrorMsg() != null){
								AlertPromptManager.getInstance().showAutoDismiss(response.getErrorMsg());
							}
						}
					}
				});
	}
	
	/**
	 * Offers the camera at position 0 or the local picker; the picker receives the current
	 * selection wrapped in PhotoSerializable.
	 */
	@OnClick(R.id.addImageBtn)
	public void addImageBtnClick(){
			
			new AlertDialog.Builder( PostArticleActivity.this )
					.setItems( new String[] { "拍照", "选择本地图片" },
							new DialogInterface.OnClickListener() {
								public void onClick(
										DialogInterface dialoginterface, int which ) {
									if ( which == 0 ) {									
										doTakePhoto();// 用户点击了从照相机获取
									} else {

										Intent intent = new Intent(PostArticleActivity.this, CustomPhotoActivity.class);
										
										PhotoSerializable photoSerializable = new PhotoSerializable();								
										photoSerializable.setList( selectPhotoList );
										
										Bundle bundle = new Bundle();								
										bundle.putSerializable("photoSerializable", photoSerializable);									
										intent.putExtras(bundle);									
										startActivityForResult(intent, IMAGE_REQUEST_CODE);   
										overridePendingTransition(R.anim.push_up_in, R.anim.push_down_out);
									}
								}
							} ).show();
		
	}
	
	/**
	 * The camera app writes the full photo to Constant.Image_Path plus a date-based name, which
	 * carmeImageName keeps for the result.
	 */
	private void doTakePhoto() {
		carmeImageName = DateUtils.getDate();
		File file = new File(Constant.Image_Path + carmeImageName);
		Intent intentAction = new Intent( MediaStore.ACTION_IMAGE_CAPTURE ); // 调用相机程序
		intentAction.putExtra( MediaStore.EXTRA_OUTPUT, Uri.fromFile(file) );
		startActivityForResult( intentAction, CAMERA_WITH_DATA );
	}
	@SuppressWarnings("unchecked")
	protected void onActivityResult( int requestCode, int resultCode, Intent intent ) {

		super.onActivityResult( requestCode, resultCode, intent );

		// Results are routed by request code: the picker (1001) replaces the selection, the camera
		// (1004) appends one photo, and the pager (10020) keeps only the photos it returns.
		if ( requestCode == IMAGE_REQUEST_CODE
				&& resultCode == Activity.RESULT_OK ) {
			PhotoSerializable photoSerializable = (PhotoSerializable) intent.getExtras().getSerializable("photoSerializable");  
			List<PhotoInfo> tempData = photoSerializable.getList();
			
			// An empty picker result leaves the current selection as it was.
			if ( tempData.size() > 0 ) {
				// The list is emptied now and refilled as each compression finishes, so the grid
				// fills in step by step.
				selectPhotoList.clear();
				
				for ( PhotoInfo photoInfo : tempData ) {
					String absPath = photoInfo.getPath_absolute();
					// a fresh prefix keeps photos of the same name from other folders apart
					String saveImageName = UUID.randomUUID() + "_" + absPath.substring(absPath.lastIndexOf( "/" ) + 1,
							absPath.length());
					// Each photo compresses on its own thread. compressHandler re-adds them as they
					// finish, so list order follows completion order, not pick order.
					new Thread( new CompressRunable( absPath, saveImageName, false, photoInfo.getImage_id() ) ).start();
				}
			}
		} else if ( requestCode == CAMERA_WITH_DATA && resultCode == Activity.RESULT_OK ) {
			// 先压缩
			new Thread( new CompressRunable( Constant.Image_Path + carmeImageName, carmeImageName + ".png", true, -1 ) ) .start();
		} else if ( requestCode == PICKER_IMAGE && resultCode == Activity.RESULT_OK ) {
			ArrayList<String> desArrays = intent.getExtras().getStringArrayList( "select" );
			if(desArrays.size() != 0){
				QQ360Log.e("会不会跑到这里来","应该到跑到这里来吧888888888888");
				ArrayList<PhotoInfo> tmpList = new ArrayList<PhotoInfo>();
				for ( String string : desArrays ) {
					for ( PhotoInfo info : selectPhotoList ) {
						if(info.getPath_file().equals( string )){
							QQ360Log.e("会不会跑到这里来","应该到跑到这里来吧");
							tmpList.add( info );
							break;
						}
					}
				}
				
				selectPhotoList.clear();
				selectPhotoList.addAll( tmpList );
			}else{
				selectPhotoList.clear();
			}
			imageAdapter.notifyDataSetChanged();
		}
	

	}
	
	/**
	 * Compresses one image off the UI thread into Constant.Image_Path + name, then reports the new
	 * path and image id through compressHandler.
	 */
	public class CompressRunable implements Runnable {

		/**
		 * isCamear marks a camera source whose original file is deleted after compression;
		 * image_id is -1 for camera photos.
		 */
		public CompressRunable( String oldPath, String name,
				boolean isCamear, int image_id ) {
			super();
			this.oldImgPath = oldPath;
			this.saveImageName = name;
			this.isCamear = isCamear;
			this.image_id  = image_id;
		}

		public String oldImgPath;
		public String saveImageName;
		public boolean isCamear;
		public int image_id;

		@Override
		public void run() {
			// The compressed copy is written before the message is sent, so the handler is given a
			// finished file.
			CompressImgerUtils.compressImageBySize(oldImgPath, Constant.Image_Path + saveImageName );
			if ( isCamear ) {
				FileUtils.deleteCacheFile( oldImgPath, "" );
			}
			// obtainMessage takes a pooled message aimed at compressHandler; obj carries the new
			// path and arg1 the image id.
			Message msg = compressHandler.obtainMessage();
			msg.obj = Constant.Image_Path + saveImageName;
			msg.arg1 = image_id;
			compressHandler.sendMessage( msg );

		}
	}
	
	/**
	 * Created when the activity is constructed on the main thread, so handleMessage runs there and
	 * can touch selectPhotoList and the adapter.
	 */
	Handler compressHandler = new Handler(){
		public void handleMessage(android.os.Message msg) {
			if ( msg != null ) {
				String path = (String) msg.obj;
				int image_id = msg.arg1;
				PhotoInfo info = new PhotoInfo();
				info.setChoose( true );
				info.setPath_absolute( path );
				info.setImage_id( image_id );
				info.setPath_file( "file://" + path );
				selectPhotoList.add( info );
				imageAdapter.notifyDataSetChanged();
			}
		};
	};
	
	@Override
	public void onItemClick( AdapterView<?> parent, View view, int pos, long id ) {
		ImageLoader.getInstance().clearMemoryCache();
		Intent intent = new Intent( PostArticleActivity.this, ImagePagerActivity.class );
	    ArrayList<String> images = new ArrayList<String>();
	    for ( PhotoInfo info : selectPhotoList ) {
	    	images.add( info.getPath_file() );
		}
	    intent.putExtra("image_urls", images);
	    intent.putExtra("image_index", pos );
	    intent.putExtra("filter", true );
		startActivityForResult( intent, PICKER_IMAGE );
	}
	
	/**
	 * Request code for the preview pager; it differs from 1001 and 1004 so onActivityResult can
	 * tell the three results apart.
	 */
	private static final int PICKER_IMAGE = 10020;
	
	public static Bitmap bimap ;
	
}
