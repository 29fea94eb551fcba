/*
 * Moves files between the device and remote servers. Uploads are handed to PhotoFileApiManager.
 * The two download methods behave identically: each creates the target folder, then streams a URL
 * into a local file using a fresh AsyncHttpClient per call. They report through
 * XMPPAPIManager.ResponseListener with a status code and either the absolute file path or null.
 */
package com.brirevan.chat.network.utils;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.FileAsyncHttpResponseHandler;
import com.brirevan.api.manager.PhotoFileApiManager;
import com.brirevan.common.utils.FileExploer;
import com.brirevan.im.Constant;
import com.brirevan.listener.JSONParserCompleteListener;

import java.io.File;

import org.apache.http.Header;

public class FileServerManager {
	public static void uploadFile(String path,
			final JSONParserCompleteListener listener) {
		PhotoFileApiManager.fileupload(path, listener);
	}

	public static void downloadImage(String path, String fileName,
			String folderPath, final XMPPAPIManager.ResponseListener listener) {
		AsyncHttpClient client = new AsyncHttpClient();
		FileExploer.createPath(folderPath);
		// The local name defaults to the last URL segment: path ".../files/a.jpg" with folderPath
		// "/sdcard/x/" gives "/sdcard/x/a.jpg". folderPath is concatenated directly, so it must
		// end with a separator.
		String filePath = folderPath + (fileName == null ? path.substring(path.lastIndexOf("/") + 1) : fileName);
		File file = new File(filePath);
		AsyncHttpResponseHandler resp = new FileAsyncHttpResponseHandler(file) {
			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				listener.response(Constant.RESPONSE_STATUS_FAIL, null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				listener.response(Constant.RESPONSE_STATUS_SUCESS, file.getAbsolutePath());
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		};
		// The request runs asynchronously: the method returns before the file is written, and the
		// listener fires later.
		client.get(path, resp);
	}

	public static void downloadFile(String path, String fileName,
			String folderPath, final XMPPAPIManager.ResponseListener listener) {
		AsyncHttpClient client = new AsyncHttpClient();
		FileExploer.createPath(folderPath);
		String filePath = folderPath + (fileName == null ? path.substring(path.lastIndexOf("/") + 1) : fileName);
		File file = new File(filePath);
		AsyncHttpResponseHandler resp = new FileAsyncHttpResponseHandler(file) {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					Throwable throwable, File file) {
				listener.response(Constant.RESPONSE_STATUS_FAIL, null);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, File file) {
				listener.response(Constant.RESPONSE_STATUS_SUCESS, file.getAbsolutePath());
			}

			@Override
			public void onProgress(int bytesWritten, int totalSize) {
			}
		};
		client.get(path, resp);
	}

}
