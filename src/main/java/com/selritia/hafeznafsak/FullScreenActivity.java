/*
 * Shows one image from ImageAdapter.imageIds full screen, starting at the index passed in the
 * intent extra "id". Swipes step through the images and wrap around at both ends, and four buttons
 * share two listener classes. onCreate requests media-read permission on API 33 and above, and
 * storage permission below that. A grant with request code 1 arrives in
 * onRequestPermissionsResult, which calls saveImage. saveImage writes the current image as a JPEG
 * to external storage and asks the media scanner to index it. currentIndex is the state shared by
 * the swipe handlers and saveImage.
 */
package com.selritia.hafeznafsak;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import ui.listeners.DismissDialogListener;
import ui.listeners.ImageAdapter;
import ui.listeners.NextOrShareListener;
import ui.listeners.PermissionRequestListener;
import ui.listeners.PreviousOrSaveListener;
import ui.listeners.SwipeGestureListener;

public class FullScreenActivity extends AppCompatActivity {

    public static final int INITIAL_INDEX = 0;

    public ImageView imageView;
    public ImageButton nextButton, previousButton, shareButton, downloadButton;

    public ImageAdapter imageAdapter;
    /**
     * Index into imageAdapter.imageIds; the swipe handlers keep it between 0 and getCount() - 1 by
     * wrapping.
     */
    public int currentIndex;

    // Permissions
    public final int PERMISSION_REQUEST_CODE = 1;
    /**
     * Set in onCreate from the API level: true on API 33 and above, false below.
     */
    public boolean usesMediaPermission = false;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_screen);

        /* Request permissions */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            usesMediaPermission = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                    ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
                // This uses code 2, not PERMISSION_REQUEST_CODE, so a grant here does not reach
                // the save path in onRequestPermissionsResult.
                requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 2);
            }
        } else {
            usesMediaPermission = false;
            // Below API 33 the storage permission is requested, either directly or after a
            // rationale dialog; see checkStoragePermission.
            checkStoragePermission();
        }
        /* Request permissions end */


        imageView = findViewById(R.id.image_view_screen);
        nextButton = findViewById(R.id.imgBtnNext);
        previousButton = findViewById(R.id.imgBtnBefore);
        shareButton = findViewById(R.id.imgBtnShare);
        downloadButton = findViewById(R.id.imgBtnDownload);


        // Get the current image index
        currentIndex = getIntent().getExtras().getInt("id");

        // Initiate the image adapter
        imageAdapter = new ImageAdapter(this);

        // Set current image as the imageView resource.
        imageView.setImageResource(imageAdapter.imageIds[currentIndex]);

        /* Swipe listener to go to next/previous image*/
        imageView.setOnTouchListener(new ImageSwipeListener(FullScreenActivity.this) {
            @Override
            public void onSwipeRight() {
                // Swipe right steps back one image and wraps from the first to the last; with 10
                // images, index 0 becomes 9 and index 4 becomes 3.
                if (currentIndex == 0) {
                    imageView.setImageResource(imageAdapter.imageIds[imageAdapter.getCount() - 1]);
                    currentIndex = imageAdapter.getCount() - 1;
                } else {
                    imageView.setImageResource(imageAdapter.imageIds[currentIndex - 1]);
                    currentIndex -= 1;
                }
            }

            @Override
            public void onSwipeLeft() {
                // Swipe left steps forward one image and wraps from the last to the first; with 10
                // images, index 9 becomes 0.
                if (currentIndex == imageAdapter.getCount() - 1) {
                    imageView.setImageResource(imageAdapter.imageIds[0]);
                    currentIndex = 0;
                } else {
                    imageView.setImageResource(imageAdapter.imageIds[currentIndex + 1]);
                    currentIndex += 1;
                }
            }
        });
        /* Swipe listener end */

        /* Buttons listeners */
        nextButton.setOnClickListener(new NextOrShareListener(this, 0));

        // NextOrShareListener and PreviousOrSaveListener each serve two buttons, told apart by the
        // int passed with the activity: 0 for next and previous, 1 for share and download.
        previousButton.setOnClickListener(new PreviousOrSaveListener(this, 0));

        shareButton.setOnClickListener(new NextOrShareListener(this, 1));

        downloadButton.setOnClickListener(new PreviousOrSaveListener(this, 1));
        /* Buttons listeners end */

    }

    /**
     * When the system says a rationale should be shown, a dialog appears with
     * PermissionRequestListener on OK and DismissDialogListener on Cancel. Otherwise
     * WRITE_EXTERNAL_STORAGE is requested at once with PERMISSION_REQUEST_CODE, whose result
     * reaches onRequestPermissionsResult.
     */
    public final void checkStoragePermission() {
        boolean shouldProvideRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (shouldProvideRationale) {
            // Build the alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);

            PermissionRequestListener requestListener = new PermissionRequestListener(this);
            DismissDialogListener dismissDialogListener = new DismissDialogListener();

            builder.setTitle(R.string.Dialog_PermissionTitle);
            builder.setMessage(R.string.Dialog_PermissionMessage);
            builder.setPositiveButton(R.string.Dialog_Ok, requestListener);
            builder.setNegativeButton(R.string.Dialog_Cancel, dismissDialogListener);

            AlertDialog alertDialog = builder.create();

            // Show the alert dialog
            alertDialog.show();
        } else {
            // Request for permission
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSION_REQUEST_CODE);
        }

    }

    // Save image method
    public final void saveImage() {
        // Decodes the drawable resource of the image currently on screen, so the saved file
        // matches the visible image.
        Bitmap icon = BitmapFactory.decodeResource(getResources(), imageAdapter.imageIds[currentIndex]);
        // The file name comes from the index; for example, index 3 gives HafezNafsak3.jpg inside a
        // HafezNafsak folder under the external storage root.
        String fileName = "HafezNafsak" + currentIndex;

        File root = Environment.getExternalStorageDirectory();
        File createDir = new File(root.getAbsolutePath() + "/HafezNafsak/");

        // The return value of mkdir is not checked; if the folder already exists the write below
        // still goes into it, and if it cannot be created the FileOutputStream fails into the
        // catch.
        createDir.mkdir();

        fileName = String.format(fileName + ".jpg");
        File file = new File(createDir, fileName);

        try {
            // Any IOException from opening, compressing, flushing or closing skips the success
            // toast and the scan broadcast and shows Toast_SaveFailed instead.
            FileOutputStream out = new FileOutputStream(file);
            icon.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();
            // The toast appears only once the file has been written and closed.
            Toast.makeText(this, getString(R.string.Toast_SavePhoto) + root.getAbsoluteFile() + "/HafezNafsak/" + fileName,
                    Toast.LENGTH_LONG).show();
            // The scan broadcast with the file's Uri asks the media scanner to index the new JPEG.
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri contentUri = Uri.fromFile(file);
            mediaScanIntent.setData(contentUri);
            this.sendBroadcast(mediaScanIntent);
        } catch (IOException e) {
            e.printStackTrace();
            Toast.makeText(this, getString(R.string.Toast_SaveFailed), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * super.onBackPressed already finishes this activity; the finish() after it closes without any
     * custom transition.
     */
    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    // Check for user's permission
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only PERMISSION_REQUEST_CODE (1) is handled here; results for any other request code are
        // ignored.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean granted = false;
            // An empty grantResults array, as when the request is interrupted, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                granted = true;
            }
            if (granted) {
                Toast.makeText(this, getString(R.string.Toast_PermissionGranted), Toast.LENGTH_LONG).show();
                saveImage();
            } else {
                Toast.makeText(this, getString(R.string.Toast_PermissionDenied), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * The viewer's swipe listener; SwipeGestureListener.onFling steps its activity.
     */
    public abstract static class ImageSwipeListener extends SwipeGestureListener {
        /**
         * The activity handed to the SwipeGestureListener constructor, kept for subclasses.
         */
        public final FullScreenActivity activity;

        public ImageSwipeListener(FullScreenActivity activity) {
            super(activity);
            this.activity = activity;
        }

        /**
         * Implemented by the anonymous subclass in onCreate, where a right swipe moves to the
         * previous image.
         */
        public abstract void onSwipeRight();

        /**
         * Implemented by the anonymous subclass in onCreate, where a left swipe moves to the next
         * image.
         */
        public abstract void onSwipeLeft();
    }

}
