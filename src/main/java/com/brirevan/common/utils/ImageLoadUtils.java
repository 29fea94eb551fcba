/*
 * Shared front end to the Universal Image Loader singleton that picks display options and a
 * listener for each kind of image. Each load method builds or passes a URL, then calls
 * displayImage with one of four option sets that differ in placeholder drawable, memory caching
 * and scaling. The sized variants rewrite the URL by inserting a size suffix before its last dot.
 * The avatar listener marks URIs whose load started from a cached copy and, on completion, evicts
 * them and requests a fresh copy. removeImageCache and getCacehImagePath work on the same memory
 * and disk caches.
 */
package com.brirevan.common.utils;

import android.annotation.TargetApi;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.DiscCacheUtil;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.MemoryCacheUtil;
import com.nostra13.universalimageloader.core.assist.SimpleImageLoadingListener;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.brirevan.common.ConstantURL;
import com.brirevan.common.library.R;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ImageLoadUtils {

    /**
     * Holds the shared instance; volatile so a newly created instance is visible to other threads.
     */
    private volatile static ImageLoadUtils instance = null;

    /**
     * Message what 1 carries a HashMap whose "url" and "view" entries are shown with the loader's
     * default options; other codes are ignored.
     */
    private static Handler mHandler = new Handler() {

        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    HashMap<String, Object> map = (HashMap<String, Object>) msg.obj;
                    String imageUri = (String) map.get("url");
                    ImageView iv = (ImageView) map.get("view");
                    ImageLoader.getInstance().displayImage(imageUri, iv);
                    break;

                default:
                    break;
            }
        };
    };

    /**
     * constructor
     */
    private ImageLoadUtils() {

    }

    /**
     * Creates the instance on a call that finds none yet, then returns the stored one.
     */
    public static ImageLoadUtils getInstance() {
        if (null == instance) {
            synchronized (ImageLoadUtils.class) {
                instance = new ImageLoadUtils();
            }
        }
        return instance;
    }

    /**
     * Returns the size of the bitmap in bytes.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    protected int sizeOf(Bitmap data) {
        // getByteCount is not available before API 12, so bytes per row times row count is used: a
        // 100x50 ARGB_8888 bitmap gives 400 × 50 = 20000 bytes.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB_MR1) {
            return data.getRowBytes() * data.getHeight();
        } else {
            return data.getByteCount();
        }
    }

    /**
     * Large images: pic_thumb while loading, on failure or for an empty URI; disk cache only, so
     * the decoded bitmap is not kept in the memory cache; 50 ms delay, exact scaling with EXIF
     * rotation applied, zero corner radius.
     */
    protected DisplayImageOptions bigOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic_thumb)
            .showImageOnFail(R.drawable.pic_thumb).showImageOnLoading(R.drawable.pic_thumb).cacheInMemory(false).cacheOnDisc(true)
            .delayBeforeLoading(50).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();

    /**
     * Same settings as options, but with default_theme as the placeholder.
     */
    protected DisplayImageOptions themeOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.default_theme)
            .showImageOnFail(R.drawable.default_theme).showImageOnLoading(R.drawable.default_theme).cacheInMemory(true)
            .cacheOnDisc(true).delayBeforeLoading(50).imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();
    /**
     * Default set used by most load methods: like bigOptions, but also cached in memory.
     */
    protected DisplayImageOptions options = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.pic_thumb)
            .showImageOnFail(R.drawable.pic_thumb).showImageOnLoading(R.drawable.pic_thumb).cacheInMemory(true).cacheOnDisc(true)
            .delayBeforeLoading(50).imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();

    /**
     * Avatars: hand_default as the placeholder and no scale type set, so the loader's default
     * scaling applies.
     */
    protected DisplayImageOptions avatarOptions = new DisplayImageOptions.Builder().showImageForEmptyUri(R.drawable.hand_default)
            .showImageOnFail(R.drawable.hand_default).showImageOnLoading(R.drawable.hand_default).cacheInMemory(true).cacheOnDisc(true).delayBeforeLoading(50)
            .considerExifParams(true).displayer(new RoundedBitmapDisplayer(0)).build();

    /**
     * Start and completion callbacks do nothing and failure goes to the base class, so loads with
     * this listener behave as if none were given.
     */
    protected ImageLoadingListener animateFirstListener = new SimpleImageLoadingListener() {

        boolean cacheFound = false;

        @Override
        public void onLoadingStarted(String imageUri, View view) {
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
            super.onLoadingFailed(imageUri, view, failReason);
        }
    };

    /**
     * Used for themes and avatars to refresh images that were served from cache: a URI marked at
     * start is evicted and fetched again once its cached copy has been shown.
     */
    private ImageLoadingListener avatarLoadingListenre = new SimpleImageLoadingListener() {

        // The uris whose load started with a cached copy; each load's completion checks its own.
        Set<String> cacheFound = new HashSet<String>();

        @Override
        public void onLoadingStarted(String url, View view) {
            // Memory is checked first; the disk cache is consulted only when no memory key
            // matches, and it counts only if the cached file exists.
            List<String> memCache = MemoryCacheUtil.findCacheKeysForImageUri(url, ImageLoader.getInstance().getMemoryCache());
            boolean found = !memCache.isEmpty();
            if (!found) {
                File discCache = DiscCacheUtil.findInCache(url, ImageLoader.getInstance().getDiscCache());
                if (null != discCache) {
                    found = discCache.exists();
                    QQ360Log.e("加载头像：", url);
                }
            }
            if (found) cacheFound.add(url);
        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // remove both tests and clears the mark, so each cached start triggers at most one
            // reload.
            if (cacheFound.remove(imageUri)) {
                QQ360Log.e("加载头像缓存已找到：", imageUri);
                MemoryCacheUtil.removeFromCache(imageUri, ImageLoader.getInstance().getMemoryCache());
                DiscCacheUtil.removeFromCache(imageUri, ImageLoader.getInstance().getDiscCache());
                // The reload uses the two-argument displayImage without this listener, so the
                // fresh load is not marked again and cannot loop; it also gets the loader's
                // default options rather than avatarOptions.
                ImageLoader.getInstance().displayImage(imageUri, (ImageView) view);
                QQ360Log.e("重新加载头像：", imageUri);
            }
        }
    };

    /**
     * Captured once when the singleton is built; the cache helpers below call
     * ImageLoader.getInstance() directly and reach the same loader.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    public void loadImage(final String imageUrl, final ImageView imageView) {

        imageLoader.displayImage(imageUrl, imageView, options, animateFirstListener);

    }

    public void loadThemeImage(final String imageUrl, final ImageView imageView) {

        imageLoader.displayImage(imageUrl, imageView, themeOptions, avatarLoadingListenre);
    }

    /**
     * Requests the 150x150 variant by inserting _150x150 before the last dot: a/b/pic.jpg becomes
     * a/b/pic_150x150.jpg. The last dot anywhere in the string is used, so in a URL with no
     * extension the suffix lands at a dot in the host. An empty URL, or one without a dot,
     * requests nothing and leaves the view unchanged.
     */
    public void loadMiddleImage(final String imageUrl, final ImageView imageView) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains(".")) {
                String extName = imageUrl.substring(imageUrl.lastIndexOf("."));
                String midllImagePath = imageUrl.substring(0, imageUrl.lastIndexOf(".")) + "_150x150" + extName;
                imageLoader.displayImage(midllImagePath, imageView, options, animateFirstListener);
            }
        }
    }

    /**
     * Same rewrite as loadMiddleImage but with _300x300 (pic.jpg becomes pic_300x300.jpg),
     * reporting to the caller's listener.
     */
    public void loadBig300Image(final String imageUrl, final ImageView imageView, ImageLoadingListener imageLoadingListener) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains(".")) {
                String extName = imageUrl.substring(imageUrl.lastIndexOf("."));
                String midllImagePath = imageUrl.substring(0, imageUrl.lastIndexOf(".")) + "_300x300" + extName;
                imageLoader.displayImage(midllImagePath, imageView, options, imageLoadingListener);
            }
        }
    }

    /**
     * Same as the overload above, but with the no-op listener.
     */
    public void loadBig300Image(final String imageUrl, final ImageView imageView) {
        if (!StringUtils.isEmpty(imageUrl)) {
            if (imageUrl.contains(".")) {
                String extName = imageUrl.substring(imageUrl.lastIndexOf("."));
                String midllImagePath = imageUrl.substring(0, imageUrl.lastIndexOf(".")) + "_300x300" + extName;
                imageLoader.displayImage(midllImagePath, imageView, options, animateFirstListener);
            }
        }
    }

    public void loadImage(final String imageUrl, final ImageView imageView, ImageLoadingListener imageLoadingListener) {

        imageLoader.displayImage(imageUrl, imageView, options, imageLoadingListener);

    }

    /**
     * Uses bigOptions, so the result is cached on disk only.
     */
    public void loadBigImage(final String imageUrl, final ImageView imageView, ImageLoadingListener imageLoadingListener) {

        imageLoader.displayImage(imageUrl, imageView, bigOptions, imageLoadingListener);
    }

    public void loadAvarar(String uid, ImageView idImg) {
        // For uid 42 the URL is AVATAR_load_PATH followed by /42/100.
        String url = ConstantURL.AVATAR_load_PATH + "/" + uid + "/100";
        imageLoader.displayImage(url, idImg, avatarOptions, avatarLoadingListenre);
    }

    /**
     * Gives the path of the file that the disk cache maps this URL to.
     */
    public String getCacehImagePath(final String imageUrl) {
        return imageLoader.getDiscCache().get(imageUrl).getAbsolutePath();
    }

    /**
     * Evicts the URL from memory and disk so the next display downloads it again; the avatar
     * listener uses the same pair of calls before it reloads.
     */
    public void removeImageCache(final String imageUrl) {
        MemoryCacheUtil.removeFromCache(imageUrl, ImageLoader.getInstance().getMemoryCache());
        DiscCacheUtil.removeFromCache(imageUrl, ImageLoader.getInstance().getDiscCache());
    }

}
