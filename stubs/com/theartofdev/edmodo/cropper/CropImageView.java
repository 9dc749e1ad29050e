// Stand-in for com.theartofdev.edmodo android-image-cropper: shows the picture from a Uri with a
// centred crop window of the given aspect ratio, rotates it and returns the cropped bitmap.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;

import java.io.IOException;
import java.io.InputStream;

public class CropImageView extends View {

    public enum CropShape {
        RECTANGLE
    }

    // Pictures are loaded no larger than this on their longest side.
    private static final int MAX_LOAD_SIZE = 2048;

    private Bitmap mBitmap;
    private CropShape mCropShape = CropShape.RECTANGLE;
    private int mAspectRatioX;
    private int mAspectRatioY;
    private boolean mFixedAspectRatio;
    private int mGuidelines;

    private final Paint mBitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final Paint mShadePaint = new Paint();
    private final Paint mBorderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mGuidelinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mShadePaint.setColor(0x99000000);
        mBorderPaint.setColor(Color.WHITE);
        mBorderPaint.setStyle(Paint.Style.STROKE);
        mBorderPaint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
        mGuidelinePaint.setColor(0x80FFFFFF);
        mGuidelinePaint.setStrokeWidth(getResources().getDisplayMetrics().density);
    }

    public void setCropShape(CropShape cropShape) {
        mCropShape = cropShape;
        invalidate();
    }

    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        mAspectRatioX = aspectRatioX;
        mAspectRatioY = aspectRatioY;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        mFixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    /**
     * 0 draws no guidelines; any other value draws the lines that split the window in thirds.
     */
    public void setGuidelines(int guidelines) {
        mGuidelines = guidelines;
        invalidate();
    }

    /**
     * Loads the picture at once. A picture that cannot be read leaves the view empty.
     */
    public void setImageUri(Uri uri) {
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            InputStream in = getContext().getContentResolver().openInputStream(uri);
            BitmapFactory.decodeStream(in, null, options);
            in.close();

            int sampleSize = 1;
            while (Math.max(options.outWidth, options.outHeight) / sampleSize > MAX_LOAD_SIZE) {
                sampleSize *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize;
            in = getContext().getContentResolver().openInputStream(uri);
            mBitmap = BitmapFactory.decodeStream(in, null, options);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
            mBitmap = null;
        }
        invalidate();
    }

    public void rotateImage(int degrees) {
        if (mBitmap == null) {
            return;
        }
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        mBitmap = Bitmap.createBitmap(mBitmap, 0, 0, mBitmap.getWidth(), mBitmap.getHeight(),
                matrix, true);
        invalidate();
    }

    /**
     * The part of the picture inside the crop window, scaled down (keeping its proportions) to fit
     * within reqWidth x reqHeight when it is larger. Null when no picture is loaded.
     */
    public Bitmap getCroppedImage(int reqWidth, int reqHeight) {
        if (mBitmap == null) {
            return null;
        }
        Rect window = cropWindow();
        Bitmap cropped = Bitmap.createBitmap(mBitmap, window.left, window.top,
                window.width(), window.height());
        float scale = Math.min((float) reqWidth / cropped.getWidth(),
                (float) reqHeight / cropped.getHeight());
        if (scale < 1f) {
            int width = Math.max(1, Math.round(cropped.getWidth() * scale));
            int height = Math.max(1, Math.round(cropped.getHeight() * scale));
            cropped = Bitmap.createScaledBitmap(cropped, width, height, true);
        }
        return cropped;
    }

    /**
     * The largest window of the aspect ratio centred on the picture, in picture pixels. Without a
     * fixed ratio (or with a ratio of 0) it is the whole picture.
     */
    private Rect cropWindow() {
        int width = mBitmap.getWidth();
        int height = mBitmap.getHeight();
        if (!mFixedAspectRatio || mAspectRatioX <= 0 || mAspectRatioY <= 0) {
            return new Rect(0, 0, width, height);
        }
        int windowWidth = width;
        int windowHeight = Math.round((float) width * mAspectRatioY / mAspectRatioX);
        if (windowHeight > height) {
            windowHeight = height;
            windowWidth = Math.round((float) height * mAspectRatioX / mAspectRatioY);
        }
        windowWidth = Math.max(1, Math.min(windowWidth, width));
        windowHeight = Math.max(1, Math.min(windowHeight, height));
        int left = (width - windowWidth) / 2;
        int top = (height - windowHeight) / 2;
        return new Rect(left, top, left + windowWidth, top + windowHeight);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mBitmap == null) {
            return;
        }
        // The picture is fitted in the view and centred.
        float scale = Math.min((float) getWidth() / mBitmap.getWidth(),
                (float) getHeight() / mBitmap.getHeight());
        float left = (getWidth() - mBitmap.getWidth() * scale) / 2;
        float top = (getHeight() - mBitmap.getHeight() * scale) / 2;
        RectF image = new RectF(left, top, left + mBitmap.getWidth() * scale,
                top + mBitmap.getHeight() * scale);
        canvas.drawBitmap(mBitmap, null, image, mBitmapPaint);

        Rect window = cropWindow();
        RectF frame = new RectF(left + window.left * scale, top + window.top * scale,
                left + window.right * scale, top + window.bottom * scale);
        // Everything outside the window is shaded.
        canvas.drawRect(image.left, image.top, image.right, frame.top, mShadePaint);
        canvas.drawRect(image.left, frame.bottom, image.right, image.bottom, mShadePaint);
        canvas.drawRect(image.left, frame.top, frame.left, frame.bottom, mShadePaint);
        canvas.drawRect(frame.right, frame.top, image.right, frame.bottom, mShadePaint);

        if (mGuidelines != 0) {
            for (int i = 1; i < 3; i++) {
                float x = frame.left + frame.width() * i / 3;
                float y = frame.top + frame.height() * i / 3;
                canvas.drawLine(x, frame.top, x, frame.bottom, mGuidelinePaint);
                canvas.drawLine(frame.left, y, frame.right, y, mGuidelinePaint);
            }
        }
        canvas.drawRect(frame, mBorderPaint);
    }
}
