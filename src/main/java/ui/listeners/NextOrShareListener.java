/*
 * Click handler for the full-screen viewer that either advances to the next image or shares the
 * one on screen. It changes the activity's currentIndex and imageView directly, and the
 * previous/save and swipe handlers change the same state. Sharing first writes the current bitmap
 * to the media store, then sends the returned URI through a chooser.
 */
package ui.listeners;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selritia.hafeznafsak.FullScreenActivity;
import com.selritia.hafeznafsak.R;

public final class NextOrShareListener implements View.OnClickListener {
    
    // 0 shows the next image, any other value shares the current one
    public final int action;
    public final FullScreenActivity activity;

    public NextOrShareListener(FullScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        // Any nonzero action takes the share branch, not only 1.
        switch (action) {
            case 0:
                // Index 98 is treated as the last image, so the index stays where it is and only a
                // toast shows.
                if (activity.currentIndex == 98) {
                    Toast.makeText(activity, activity.getString(R.string.Toast_TheEnd), Toast.LENGTH_SHORT).show();
                } else {
                    // The index is advanced before the lookup, so the image resource matches the
                    // new position.
                    activity.currentIndex++;
                    activity.imageView.setImageResource(activity.imageAdapter.imageIds[activity.currentIndex]);
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
                    activity.imageView.startAnimation(animation);
                }
                break;
            default:
                // When usesMediaPermission is set, the storage check is skipped. Otherwise a
                // missing grant hands off to the activity's permission flow, and nothing is shared
                // on this click.
                if (activity.usesMediaPermission || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    Bitmap bitmapImage = ((BitmapDrawable)activity.imageView.getDrawable()).getBitmap();
                    String path = MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmapImage, "حفز نفسك", null);
                    // insertImage returns null when the store write fails, so no intent is built.
                    if (path == null) {
                        Toast.makeText(activity, activity.getString(R.string.Toast_ShareFailed), Toast.LENGTH_SHORT).show();
                        break;
                    }
                    Uri imageUri = Uri.parse(path);
                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                    shareIntent.setType("image/jpeg");
                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                    activity.startActivity(Intent.createChooser(shareIntent, "مشاركة الصورة في..."));
                } else {
                    activity.checkStoragePermission();
                }
                break;
        }
    }
}
