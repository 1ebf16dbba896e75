/*
 * Drives the picture viewer the way a user reaches it. Each test builds the home screen, taps a
 * grid cell and starts FullScreenActivity with the intent that tap produced, so the position
 * travels from the grid through the intent. Tests then press buttons, send synthetic swipes or
 * call the permission callback directly. They check the index, the picture shown, toasts, started
 * intents, broadcasts and files under external storage.
 */
package com.selritia.hafeznafsak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.widget.GridView;

import androidx.appcompat.app.AlertDialog;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The picture viewer, opened from the home grid.
 */
@RunWith(RobolectricTestRunner.class)
public class FullScreenActivityTest {

    /**
     * Media-image access is granted first so the home screen does not ask for it.
     */
    private FullScreenActivity open(int position) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        GridView grid = main.gridView;
        // The position is passed as both position and id, since the adapter's id is its position.
        grid.performItemClick(grid.getChildAt(position), position, position);
        Intent intent = shadowOf(main).getNextStartedActivity();
        return Robolectric.buildActivity(FullScreenActivity.class, intent).setup().get();
    }

    private int shownPicture(FullScreenActivity activity) {
        // Reads the resource the image view was last given, for example img_5 after opening
        // position 5.
        return shadowOf(activity.imageView.getDrawable()).getCreatedFromResId();
    }

    /**
     * Sends down, move and up events along y 200. A distanceX of 300 over 100 ms ends at x 500,
     * which is 3000 px per second. The same 300 px over 10000 ms is only 30 px per second.
     */
    private void fling(FullScreenActivity activity, float distanceX, long millis) {
        long t = SystemClock.uptimeMillis();
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + millis / 2, MotionEvent.ACTION_MOVE, 200 + distanceX / 2, 200, 0));
        activity.imageView.dispatchTouchEvent(MotionEvent.obtain(t, t + millis, MotionEvent.ACTION_UP, 200 + distanceX, 200, 0));
    }

    @Test
    public void gridTapOpensThatPicture() {
        FullScreenActivity activity = open(5);
        assertEquals(5, activity.currentIndex);
        assertEquals(R.drawable.img_5, shownPicture(activity));
    }

    @Test
    public void buttonsStepAndStopAtBothEnds() {
        FullScreenActivity activity = open(1);
        // Next moves from 1 to 2 and starts an animation on the image.
        activity.nextButton.performClick();
        assertEquals(R.drawable.img_2, shownPicture(activity));
        assertTrue(activity.imageView.getAnimation() != null);
        // Two presses of previous go from 2 back to 0.
        activity.previousButton.performClick();
        activity.previousButton.performClick();
        assertEquals(R.drawable.img_0, shownPicture(activity));

        // At index 0, previous keeps the index and shows a toast instead.
        activity.previousButton.performClick();
        assertEquals(0, activity.currentIndex);
        assertEquals(activity.getString(R.string.Toast_NoPhotoBefore), ShadowToast.getTextOfLatestToast());

        // The index is set straight to the last one, 98, to test that end without 97 presses.
        activity.currentIndex = 98;
        activity.nextButton.performClick();
        assertEquals(98, activity.currentIndex);
        assertEquals(activity.getString(R.string.Toast_TheEnd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void flingStepsForwardAndBackButNotWhenShortOrAtTheEnd() {
        FullScreenActivity activity = open(10);
        // A 300 px right swipe steps forward, from 10 to 11.
        fling(activity, 300, 100);
        assertEquals(11, activity.currentIndex);
        assertEquals(R.drawable.img_11, shownPicture(activity));
        // Two left swipes step back twice, from 11 to 9.
        fling(activity, -300, 100);
        fling(activity, -300, 100);
        assertEquals(9, activity.currentIndex);

        // A 50 px swipe is too short and a 300 px swipe over 10 s is too slow, so neither moves
        // from 9.
        fling(activity, 50, 100);
        fling(activity, 300, 10000);
        assertEquals(9, activity.currentIndex);

        activity.currentIndex = 98;
        // At 98 a forward swipe shows the same end toast as the next button.
        fling(activity, 300, 100);
        assertEquals(98, activity.currentIndex);
        assertEquals(activity.getString(R.string.Toast_TheEnd), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareSendsTheShownPictureThroughAChooser() throws Exception {
        FullScreenActivity activity = open(3);
        // Share starts a chooser that wraps an image/jpeg ACTION_SEND, whose stream is a row in
        // MediaStore images.
        activity.shareButton.performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // removeId strips the row id, leaving the images collection URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentUris.removeId(stream));
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            // The stored picture begins with FF D8, the start marker of a JPEG.
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
    }

    @Test
    public void saveWritesJpegToastsAndScans() throws Exception {
        FullScreenActivity activity = open(7);
        File root = Environment.getExternalStorageDirectory();
        // A plain file takes the folder's name, so the folder cannot be created and the save fails
        // with a toast. Deleting it lets the second press succeed.
        File blocker = new File(root, "HafezNafsak");
        assertTrue(blocker.createNewFile());
        activity.downloadButton.performClick();
        assertEquals(activity.getString(R.string.Toast_SaveFailed), ShadowToast.getTextOfLatestToast());
        assertTrue(blocker.delete());

        activity.downloadButton.performClick();
        // The file name ends in the index opened, 7.
        File file = new File(root, "HafezNafsak/HafezNafsak7.jpg");
        try (FileInputStream in = new FileInputStream(file)) {
            assertEquals(0xFF, in.read());
            assertEquals(0xD8, in.read());
        }
        // The toast is the saved-photo text followed by the file's absolute path.
        assertEquals(activity.getString(R.string.Toast_SavePhoto) + root.getAbsoluteFile() + "/HafezNafsak/HafezNafsak7.jpg",
                ShadowToast.getTextOfLatestToast());
        Application app = RuntimeEnvironment.getApplication();
        // The save broadcasts a media-scanner request for the new file so the media store can list
        // it.
        Intent scan = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        assertEquals(Uri.fromFile(file), scan.getData());
    }

    @Test
    public void withoutPermissionShareAndSaveAskFirst() {
        FullScreenActivity activity = open(2);
        // Forces the path that asks for WRITE_EXTERNAL_STORAGE instead of media access.
        activity.usesMediaPermission = false;
        activity.shareButton.performClick();
        // Without the grant, share starts only the permission request and no chooser after it.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowActivity.PermissionsRequest direct = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, direct.requestedPermissions[0]);

        // When a rationale is needed, save shows a dialog first. Its negative button closes the
        // dialog and requests nothing, so the last request is still the one from share.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);
        activity.downloadButton.performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertSame(direct, shadowOf(activity).getLastRequestedPermission());

        // The positive button makes a new request with the activity's request code, and nothing is
        // saved yet.
        activity.downloadButton.performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest fromDialog = shadowOf(activity).getLastRequestedPermission();
        assertNotSame(direct, fromDialog);
        assertEquals(activity.PERMISSION_REQUEST_CODE, fromDialog.requestCode);
        assertFalse(new File(Environment.getExternalStorageDirectory(), "HafezNafsak/HafezNafsak2.jpg").exists());
    }

    @Test
    public void permissionResultSavesOnlyWhenGranted() {
        // The tests call the result callback directly with request code 1.
        FullScreenActivity activity = open(4);
        File file = new File(Environment.getExternalStorageDirectory(), "HafezNafsak/HafezNafsak4.jpg");
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // An empty result array and a denial both count as denied: two toasts, the last one the
        // denied text, and no file.
        activity.onRequestPermissionsResult(1, permissions, new int[0]);
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals(activity.getString(R.string.Toast_PermissionDenied), ShadowToast.getTextOfLatestToast());
        assertFalse(file.exists());

        // A grant shows the granted toast and then saves picture 4.
        activity.onRequestPermissionsResult(1, permissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.Toast_PermissionGranted)));
        assertTrue(file.exists());
    }
}
