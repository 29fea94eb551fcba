/*
 * Process-wide singleton that queues upload jobs, compresses each job's images on a background
 * thread, and hands each finished job to AlbumsUpLoadManager through mHandler. Callers add a
 * ForUploadEntity with addUploadInfo and then call startCompress. The isRuning flag keeps a single
 * worker draining the queue. Jobs are taken in insertion order. Each FileUploadInfo path is
 * rewritten to the compressed copy before the upload starts.
 */
package com.brirevan.data.service;

import android.os.Handler;
import android.os.Message;

import com.brirevan.api.manager.AlbumsUpLoadManager;
import com.brirevan.common.Constant;
import com.brirevan.common.GlobalContext;
import com.brirevan.common.utils.CompressImgerUtils;
import com.brirevan.common.utils.QQ360Log;
import com.brirevan.entity.FileUploadInfo;
import com.brirevan.entity.ForUploadEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class ImageCompressManager {

	private static volatile  ImageCompressManager instance = null;
	
	private volatile boolean isRuning = false;
	
	private List<ForUploadEntity> fileArrays = null;
	
	/**
	 * A Handler built without a Looper binds to the thread that first calls shareInstance, so that
	 * thread needs a Looper, and uploads start on it.
	 */
	private Handler mHandler = new Handler(){
		
		@Override
		public void handleMessage(android.os.Message msg) {
			 if(msg.what==1){
				 ForUploadEntity entity = (ForUploadEntity)msg.obj;
				 // Class-album jobs use the constructor with the extra argument 1.
				 if(entity.isPostClassAlbums()){
					 new AlbumsUpLoadManager(GlobalContext.getInstance(),entity.getUploadList(), entity.getAlbums(),1).startupload();
				 }else{
					 new AlbumsUpLoadManager(GlobalContext.getInstance(),entity.getUploadList(), entity.getAlbums()).startupload();
				 }
			 }
		};
	};
	
	private ImageCompressManager(){
		fileArrays = Collections.synchronizedList(new ArrayList<ForUploadEntity>());
	}
	
	/**
	 * Double-checked locking on a volatile field creates exactly one instance.
	 */
	public static ImageCompressManager shareInstance(){
		if(null==instance){
			synchronized (ImageCompressManager.class) {
				if(null==instance){
					instance = new ImageCompressManager();
				}
			}
		}
		return instance;
	}
	
	public void addUploadInfo(ForUploadEntity info){
		fileArrays.add(info);
	}
	
	public synchronized void startCompress(){
		// A call made while a worker is running only relies on that worker picking up the newly
		// queued entry.
		if(!isRuning){
			isRuning=true;
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while (fileArrays.size()>0) {
						if(fileArrays.size()>0){
							// The head entry is read here and removed only after it is handed off,
							// so entries added meanwhile wait behind it.
							ForUploadEntity entity = fileArrays.get(0);
							int i = 0;
							for(FileUploadInfo info : entity.getUploadList()){
								String filepath = info.getPath_absolute();
								// Keeps the text after the last "/", e.g. "/a/b/c.jpg" gives
								// "c.jpg"; a fresh prefix keeps files of the same name apart under
								// Image_Path.
								String filename =filepath.substring(filepath.lastIndexOf("/")+1, filepath.length());
								String outPath = Constant.Image_Path+UUID.randomUUID()+"_"+filename;
								CompressImgerUtils.compressImageBySize(filepath, outPath);
								// The entity's own info is changed in place, so the uploader sees
								// the compressed path.
								info.setPath_absolute(outPath);
								QQ360Log.e("正在压缩图片 ...", "我在不断的压缩图片。。。"+i++);
							}
							// 压缩完成后交给主线程上传
							Message msg = new Message();
							msg.what=1;
							msg.obj=entity;
							mHandler.sendMessage(msg);
							fileArrays.remove(0);
						}
					}
					// The flag is cleared outside the synchronized method, so the size check below
					// covers an entry added in between.
					isRuning=false;
					// An entry added while this worker was ending starts a new one.
					if(fileArrays.size()>0){
						startCompress();
					}
				}
			}).start();
		}
	}
	
}
