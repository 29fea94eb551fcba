/*
 * Hooks into Universal Image Loader's decoding so that each time the base decoder reads an image's
 * size and rotation, that size is recorded per image URI in a public concurrent map, letting other
 * code look up the latest measured size of any decoded image.
 */
package com.brirevan.common.utils;

import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.decode.BaseImageDecoder;
import com.nostra13.universalimageloader.core.decode.ImageDecodingInfo;

import java.io.IOException;
import java.io.InputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ImageDecoder extends BaseImageDecoder {

    /** 保存imageUri到最新的ImageSize的映射表 */
    public Map<String, ImageSize> urlToSizeMap = new ConcurrentHashMap<String, ImageSize>();

    public ImageDecoder(boolean loggingEnabled) {
        super(loggingEnabled);
    }

    /**
     * 重载图片的封装信息，缓存每次的图片大小.
     */
    @Override
    protected ImageFileInfo defineImageSizeAndRotation(InputStream imageStream, ImageDecodingInfo decodingInfo) throws IOException {
        ImageFileInfo imageFileInfo = super.defineImageSizeAndRotation(imageStream, decodingInfo);
        // A later decode of the same URI overwrites the entry; ConcurrentHashMap rejects null keys
        // and values, so a null URI or size throws here.
        urlToSizeMap.put(decodingInfo.getImageUri(), imageFileInfo.imageSize);
        return imageFileInfo;
    }

}
