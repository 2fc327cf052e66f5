// Stand-in for uCrop (com.github.yalantis:ucrop), not the library: its activity has no crop UI; it crops the
// source image to the default aspect ratio (centred), scales it within the max result size and writes it at the
// destination, then returns the output uri as the real activity does.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import com.yalantis.ucrop.model.AspectRatio;
import com.yalantis.ucrop.util.BitmapLoadUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/** Crops at once, with no UI: centred crop to the default aspect ratio, within the max sizes, JPEG at the quality. */
public class UCropActivity extends Activity {
    public static final int NONE = 0;
    public static final int SCALE = 1;
    public static final int ROTATE = 2;
    public static final int ALL = 3;

    private static final int DEFAULT_COMPRESS_QUALITY = 90;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        try {
            Bitmap result = crop(intent);
            Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
            // The format follows a ".png" suffix on the output uri, else JPEG, and any compression
            // format option is ignored; uCrop takes the format from its options and defaults to
            // JPEG.
            write(result, output, intent.getIntExtra(UCrop.Options.EXTRA_COMPRESSION_QUALITY, DEFAULT_COMPRESS_QUALITY));
            // The result holds only the uri, width and height; uCrop's result also carries the
            // crop aspect ratio and the X and Y offsets.
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, result.getWidth())
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, result.getHeight()));
        } catch (Exception e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap crop(Intent intent) throws IOException {
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        if (input == null || output == null) {
            throw new NullPointerException("Both input and output Uri must be specified");
        }
        Bitmap source = decode(input, intent.getIntExtra(UCrop.Options.EXTRA_MAX_BITMAP_SIZE, 0));

        float ratioX = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_X, 0);
        float ratioY = intent.getFloatExtra(UCrop.EXTRA_ASPECT_RATIO_Y, 0);
        ArrayList<AspectRatio> options = intent.getParcelableArrayListExtra(UCrop.Options.EXTRA_ASPECT_RATIO_OPTIONS);
        if (options != null && !options.isEmpty()) {
            AspectRatio selected = options.get(intent.getIntExtra(UCrop.Options.EXTRA_ASPECT_RATIO_SELECTED_BY_DEFAULT, 0));
            ratioX = selected.getAspectRatioX();
            ratioY = selected.getAspectRatioY();
        }
        int width = source.getWidth();
        int height = source.getHeight();
        int x = 0;
        int y = 0;
        if (ratioX > 0 && ratioY > 0) {
            float target = ratioX / ratioY;
            if ((float) width / height > target) {
                int w = Math.round(height * target);
                x = (width - w) / 2;
                width = w;
            } else {
                int h = Math.round(width / target);
                y = (height - h) / 2;
                height = h;
            }
        }
        Bitmap cropped = Bitmap.createBitmap(source, x, y, Math.max(1, width), Math.max(1, height));

        int maxX = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_X, 0);
        int maxY = intent.getIntExtra(UCrop.EXTRA_MAX_SIZE_Y, 0);
        if (maxX > 0 && maxY > 0 && (cropped.getWidth() > maxX || cropped.getHeight() > maxY)) {
            float scale = Math.min((float) maxX / cropped.getWidth(), (float) maxY / cropped.getHeight());
            cropped = Bitmap.createScaledBitmap(cropped, Math.max(1, Math.round(cropped.getWidth() * scale)),
                    Math.max(1, Math.round(cropped.getHeight() * scale)), true);
        }
        return cropped;
    }

    /**
     * The image is decoded as stored, with no EXIF rotation; uCrop applies the EXIF orientation
     * when it loads the image.
     */
    private Bitmap decode(Uri input, int maxBitmapSize) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(input);
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            BitmapLoadUtils.close(in);
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inSampleSize = 1;
        if (maxBitmapSize > 0) {
            while (Math.max(bounds.outWidth, bounds.outHeight) / opts.inSampleSize > maxBitmapSize) {
                opts.inSampleSize *= 2;
            }
        }
        in = getContentResolver().openInputStream(input);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, opts);
            if (bitmap == null) {
                throw new IOException("Bitmap could not be decoded from the Uri: [" + input + "]");
            }
            return bitmap;
        } finally {
            BitmapLoadUtils.close(in);
        }
    }

    private void write(Bitmap bitmap, Uri output, int quality) throws IOException {
        OutputStream out = getContentResolver().openOutputStream(output);
        if (out == null) {
            throw new IOException("Cannot write to " + output);
        }
        try {
            Bitmap.CompressFormat format = output.toString().toLowerCase(java.util.Locale.ROOT).endsWith(".png")
                    ? Bitmap.CompressFormat.PNG : Bitmap.CompressFormat.JPEG;
            bitmap.compress(format, quality, out);
        } finally {
            BitmapLoadUtils.close(out);
        }
    }
}
