/*
 * Dialog button handler that asks the system for write-external-storage permission on behalf of
 * the full-screen activity.
 */
package ui.listeners;

import android.Manifest;
import android.content.DialogInterface;

import androidx.core.app.ActivityCompat;

import com.selritia.hafeznafsak.FullScreenActivity;

public final class PermissionRequestListener implements DialogInterface.OnClickListener {
    
    public final FullScreenActivity activity;

    public PermissionRequestListener(FullScreenActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        String[] permissions = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // The activity's PERMISSION_REQUEST_CODE tags the request, so its permission-result
        // callback can recognize this answer.
        ActivityCompat.requestPermissions(activity, permissions, activity.PERMISSION_REQUEST_CODE);
    }
}
