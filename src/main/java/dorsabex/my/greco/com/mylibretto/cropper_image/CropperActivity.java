/*
 * Lets the user crop an image, given by URI in the launching intent, at a fixed aspect ratio also
 * taken from the intent. The user can rotate it in 90-degree steps and then save it. Pressing save
 * crops the image on the main thread into croppedImage. A background task then writes it as PNG
 * into the app's private files directory and finishes the activity, reporting RESULT_OK only when
 * the write succeeded. The aspect ratio fields survive recreation through the saved instance state
 * and decide the output size of the crop.
 */
package dorsabex.my.greco.com.mylibretto.cropper_image;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;

import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import dorsabex.my.greco.com.mylibretto.R;
import dorsabex.my.greco.com.mylibretto.activity.base.NoAdsActivity;

public class CropperActivity extends NoAdsActivity {

    // Static final constants
    private static final int DEFAULT_ASPECT_RATIO_VALUES = 20;
    /**
     * Degrees passed to rotateImage, where a negative value turns the image counterclockwise.
     */
    private static final int ROTATE_LEFT = -90;
    private static final int ROTATE_RIGHT = 90;
    /**
     * Extra keys read from the launching intent and reused as keys in the saved instance state.
     */
    public static final String ASPECT_RATIO_X = "ASPECT_RATIO_X";
    public static final String ASPECT_RATIO_Y = "ASPECT_RATIO_Y";
    public static final String IMAGE_URI = "IMAGE_URI";

    // Instance variables
    private int mAspectRatioX = DEFAULT_ASPECT_RATIO_VALUES;
    /**
     * Only the Y value is read later, by the save button, to pick the output size. Both stay at
     * the default of 20 when the intent carries no extras.
     */
    private int mAspectRatioY = DEFAULT_ASPECT_RATIO_VALUES;
    CropImageView cropImageView;
    /**
     * Written on the main thread by the save button just before CropImage starts, then read by its
     * background step.
     */
    Bitmap croppedImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cropper);
        initCropper();
        initButtons();
    }

    private void initCropper() {

        // Bundle.getInt returns 0 for a missing key, so extras without the ratio keys give a 0:0
        // ratio.
        int aspectRatioX = 0;
        int aspectRatioY = 0;
        Uri imageUri = null;

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            aspectRatioX = extras.getInt(ASPECT_RATIO_X);
            aspectRatioY = extras.getInt(ASPECT_RATIO_Y);
            imageUri = getIntent().getParcelableExtra(IMAGE_URI);
            // Kept in the fields so the save button and onSaveInstanceState see the ratio the view
            // was configured with.
            mAspectRatioX = aspectRatioX;
            mAspectRatioY = aspectRatioY;
        }
        cropImageView = findViewById(R.id.CropImageView);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setAspectRatio(aspectRatioX, aspectRatioY);
        // A fixed ratio keeps the crop window locked to X:Y while the user resizes it.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(1);
        cropImageView.setImageUri(imageUri);
    }

    private void initButtons() {

        Button okBtn = findViewById(R.id.salvaBtn);
        Button annullaBtn = findViewById(R.id.annullaBtn);
        ImageButton rotateLeftBtn = findViewById(R.id.rotateLeftBtn);
        ImageButton rotateRightBtn = findViewById(R.id.rotateRightBtn);

        okBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loading overlay is not hidden again here, because the activity finishes once
                // CropImage completes.
                findViewById(R.id.loadingRL).setVisibility(View.VISIBLE);
                // Only a Y value of exactly 400 gives a 400x400 output. Every other value,
                // including the default 20, gives 720x512.
                if (mAspectRatioY == 400) {
                    croppedImage = cropImageView.getCroppedImage(400, 400);
                } else croppedImage = cropImageView.getCroppedImage(720, 512);
                // Writing to disk runs in the background, and the task closes the activity when
                // done.
                new CropImage().execute("");
            }
        });

        annullaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        rotateLeftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(ROTATE_LEFT);
            }
        });

        rotateRightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cropImageView.rotateImage(ROTATE_RIGHT);
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(ASPECT_RATIO_X, mAspectRatioX);
        outState.putInt(ASPECT_RATIO_Y, mAspectRatioY);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Runs after onCreate, so restored values replace those just copied from the intent
        // extras. Only the fields change, not the crop view's ratio.
        mAspectRatioX = savedInstanceState.getInt(ASPECT_RATIO_X);
        mAspectRatioY = savedInstanceState.getInt(ASPECT_RATIO_Y);
    }

    /**
     * Writes croppedImage to disk off the main thread, then closes the activity, with RESULT_OK
     * when it was written.
     */
    private class CropImage extends AsyncTask<String, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected void onProgressUpdate(Void... items) {
        }

        @Override
        protected String doInBackground(String... params) {
            FileOutputStream out = null;
            // The same file name is used on every save, so each save overwrites the previous crop.
            File photo = new File(getFilesDir(), "test.jpg");
            try {
                out = new FileOutputStream(photo);
                // PNG is lossless, so the quality of 100 has no effect, and the bytes written are
                // PNG whatever the file extension. compress returns false when the bitmap cannot
                // be written.
                if (!croppedImage.compress(Bitmap.CompressFormat.PNG, 100, out)) {
                    return null;
                }
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                // Close failures are only logged, so a crop that compressed successfully still
                // reports success.
                try {
                    if (out != null) {
                        out.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
            // Returns the launching intent unchanged; the caller has to read the image from the
            // file, not from the result. A crop that was not written returns no result.
            if (result != null) {
                setResult(RESULT_OK, getIntent());
            }
            finish();
        }
    }
}
