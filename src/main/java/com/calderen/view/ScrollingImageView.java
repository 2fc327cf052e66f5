/*
 * Image view that loops a bitmap vertically like an endless strip, moving one pixel per frame. The
 * first draw decodes the drawable and scales it to the view's width, keeping its aspect ratio.
 * Later draws advance scrollOffset and paint the visible window, splitting it in two when it
 * crosses the bitmap's end. Each draw schedules the next about 16 ms later. If loading fails, the
 * view falls back to normal image view drawing with center-crop scaling.
 */
package com.calderen.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

import com.calderen.R;

public class ScrollingImageView extends AppCompatImageView {

    private Paint paint;
    private Bitmap bitmap;
    /**
     * These rects are allocated once in init and reset on each frame. The wrap pair is used only
     * when the window crosses the bitmap's end.
     */
    private Rect srcRect;
    private Rect wrapSrcRect;
    private Rect dstRect;
    private Rect wrapDstRect;

    private boolean loadFailed;
    private int scrollOffset;
    private int bitmapWidth;
    private int bitmapHeight;

    public ScrollingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void drawScrolling(Canvas canvas, int scroll) {
        // Offset in bitmap rows. Source and destination heights both equal the view height, so
        // rows map one to one.
        int offset = (int) (scroll * 1.0f);
        int drawHeight = offset + getHeight();

        if (drawHeight > bitmapHeight) {
            // The visible window runs past the bitmap's end: draw the tail, then wrap around to the top
            int overHeight = drawHeight - bitmapHeight;
            // Example: bitmap height 1000, view height 400, offset 800 give drawHeight 1200 and
            // overHeight 200. Rows 800–1000 fill the top 200 view pixels, and rows 0–200 fill the
            // bottom 200.
            srcRect.set(0, offset, bitmapWidth, bitmapHeight);
            dstRect.set(0, 0, getWidth(), getHeight() - overHeight);
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
            wrapSrcRect.set(0, 0, bitmapWidth, overHeight);
            wrapDstRect.set(0, getHeight() - overHeight, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, wrapSrcRect, wrapDstRect, paint);
        } else {
            srcRect.set(0, offset, bitmapWidth, drawHeight);
            dstRect.set(0, 0, getWidth(), getHeight());
            canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
        }
    }

    private Bitmap scaleBitmap(Bitmap bitmap, int wantedWidth, int wantedHeight) {
        // A zero target size, such as a width of 0, is recorded as a failure, so onDraw takes the
        // plain image view path from then on instead of retrying.
        if (wantedWidth == 0 || wantedHeight == 0) {
            loadFailed = true;
            return bitmap;
        } else {
            Bitmap output = Bitmap.createScaledBitmap(bitmap, wantedWidth, wantedHeight, false);
            // sameAs compares dimensions, config and pixels. When scaling changed nothing, the
            // source bitmap is returned instead of the copy.
            return !bitmap.sameAs(output) ? output : bitmap;
        }
    }

    private void loadBitmap() {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Turns off density scaling so the ratio below comes from the resource's own pixel
            // size.
            options.inScaled = false;
            Bitmap source = BitmapFactory.decodeResource(getResources(), R.drawable.bunz, options);
            float ratio = (float) source.getWidth() / source.getHeight();
            int width = getWidth();
            // Example: a 1080x2160 source has ratio 0.5, so a 720-pixel-wide view gets a 720x1440
            // bitmap.
            bitmap = scaleBitmap(source, width, Math.round(width / ratio));
            bitmapWidth = bitmap.getWidth();
            bitmapHeight = bitmap.getHeight();
        } catch (OutOfMemoryError e) {
            loadFailed = true;
        }
    }

    private void init() {
        srcRect = new Rect();
        wrapSrcRect = new Rect();
        dstRect = new Rect();
        wrapDstRect = new Rect();
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setDither(true);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (loadFailed) {
            setScaleType(ScaleType.CENTER_CROP);
            super.onDraw(canvas);
        } else if (bitmap == null) {
            loadBitmap();
            postInvalidateDelayed(16);
        } else {
            int y = scrollOffset;
            y++;
            // Wraps back to 0 once the offset passes the bitmap height, so offsets cycle through
            // 0..bitmapHeight.
            if (y > bitmapHeight) {
                y = 0;
            }
            scrollOffset = y;
            drawScrolling(canvas, scrollOffset);
            // Schedules the next frame about 16 ms later, so the loop continues for as long as the
            // view keeps being drawn.
            postInvalidateDelayed(16);
        }
    }
}
