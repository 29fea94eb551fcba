/*
 * Shows a bitmap in a CENTER_CROP ImageView and draws a white crop frame over it. The frame's
 * geometry comes from frame(), which both dispatchDraw and clip use. clip works backwards from the
 * view's CENTER_CROP scale and offset to find the bitmap pixels under the frame. setBitmap must be
 * called before clip(), because clip reads the stored bitmap.
 */
package com.brirevan.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;

/**
 * Shows a picture filling the view with a crop frame in its middle: the view's width less the
 * horizontal padding on each side, square, or of the cropWidth:cropHeight ratio when those are
 * set. clip() returns the square part of the picture under the frame, clipWithHeight() the part
 * under the frame of the set ratio.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ImageView imageView;
    private final Paint framePaint = new Paint();
    private Bitmap bitmap;
    private int horizontalPadding;
    private int cropWidth;
    private int cropHeight;

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
        // The default padding is 20dp in pixels; setHorizontalPadding takes raw pixels.
        horizontalPadding = (int) (20 * getResources().getDisplayMetrics().density);
        imageView = new ImageView(context);
        // clip() reproduces this exact scaling, so the scale type and the maths below must change
        // together.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        // The frame stroke is 2dp wide.
        framePaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        // invalidate redraws the frame with the new size; the ratio setters do the same.
        invalidate();
    }

    public void setCropWidth(int cropWidth) {
        this.cropWidth = cropWidth;
        invalidate();
    }

    public void setCropHeight(int cropHeight) {
        this.cropHeight = cropHeight;
        invalidate();
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
    }

    public Bitmap clip() {
        return clip(false);
    }

    public Bitmap clipWithHeight() {
        return clip(true);
    }

    /** The frame as {left, top, width, height} in view coordinates. */
    private float[] frame(boolean withRatio, float viewWidth, float viewHeight) {
        float w = viewWidth - 2 * horizontalPadding;
        // Example: a view 1080×1920 with padding 60 gives w=960. Square, h=960 and
        // top=(1920−960)/2=480. With cropWidth 4 and cropHeight 3, h=960×3/4=720 and top=600.
        float h = withRatio && cropWidth > 0 && cropHeight > 0 ? w * cropHeight / cropWidth : w;
        return new float[]{horizontalPadding, (viewHeight - h) / 2, w, h};
    }

    private Bitmap clip(boolean withRatio) {
        // Before layout the view size is 0, so the bitmap's own size is used, which makes scale 1
        // and the offsets 0.
        float vw = getWidth() > 0 ? getWidth() : bitmap.getWidth();
        float vh = getHeight() > 0 ? getHeight() : bitmap.getHeight();
        // CENTER_CROP: the bitmap is scaled to cover the view and centred
        float scale = Math.max(vw / bitmap.getWidth(), vh / bitmap.getHeight());
        // Example: a 2000×1000 bitmap in a 1000×1000 view gives scale=max(0.5,1)=1,
        // dx=(1000−2000)/2=−500 and dy=0.
        float dx = (vw - bitmap.getWidth() * scale) / 2, dy = (vh - bitmap.getHeight() * scale) / 2;
        float[] f = frame(withRatio, vw, vh);
        // In that example a frame at left 50, top 50 maps to bitmap x=(50+500)/1=550 and y=50.
        // Negative results are clamped to 0 so the crop starts inside the bitmap.
        int x = Math.max(0, (int) ((f[0] - dx) / scale)), y = Math.max(0, (int) ((f[1] - dy) / scale));
        // The size is at least 1 pixel and is trimmed so x+w and y+h never pass the bitmap's
        // edges, which createBitmap requires.
        int w = Math.min(bitmap.getWidth() - x, Math.max(1, (int) (f[2] / scale)));
        int h = Math.min(bitmap.getHeight() - y, Math.max(1, (int) (f[3] / scale)));
        return Bitmap.createBitmap(bitmap, x, y, w, h);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // The children are drawn first, so the frame lies on top of the image.
        super.dispatchDraw(canvas);
        float[] f = frame(cropWidth > 0 && cropHeight > 0, getWidth(), getHeight());
        canvas.drawRect(f[0], f[1], f[0] + f[2], f[1] + f[3], framePaint);
    }
}
