/*
 * Click handler that steps the full-screen viewer back one image or saves the image on screen,
 * behind the same permission gate as the next/share handler. Both branches act on the activity's
 * shared currentIndex and imageView.
 */
package ui.listeners;

import android.Manifest;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.selritia.hafeznafsak.FullScreenActivity;
import com.selritia.hafeznafsak.R;

public final class PreviousOrSaveListener implements View.OnClickListener {
    
    // 0 shows the previous image, any other value saves the current one
    public final int action;
    public final FullScreenActivity activity;

    public PreviousOrSaveListener(FullScreenActivity activity, int action) {
        this.action = action;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        switch (action) {
            case 0:
                // Index 0 is the first image, so the index never goes negative and the user only
                // gets a toast.
                if (activity.currentIndex == 0) {
                    Toast.makeText(activity, activity.getString(R.string.Toast_NoPhotoBefore), Toast.LENGTH_SHORT).show();
                } else {
                    activity.currentIndex--;
                    activity.imageView.setImageResource(activity.imageAdapter.imageIds[activity.currentIndex]);
                    // The reverse-direction animation plays after the earlier image has been
                    // loaded.
                    Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
                    activity.imageView.startAnimation(animation);
                }
                break;
            default:
                // With usesMediaPermission set, saving goes ahead without a storage check.
                // Otherwise a missing grant starts the activity's permission flow instead of
                // saving.
                if (activity.usesMediaPermission || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    activity.saveImage();
                } else {
                    activity.checkStoragePermission();
                }
                break;
        }
    }
}
