/*
 * Plain data holder that groups a bucket name with its list of image items and a count.
 */
package com.brirevan.common.camera;

import java.util.List;

public class ImageBucket {
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
