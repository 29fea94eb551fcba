package com.brirevan.common.camera;

/**
 * One image of an ImageBucket, the images of one folder on the device.
 */
public class ImageItem {
}
