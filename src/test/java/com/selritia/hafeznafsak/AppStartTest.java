/*
 * Starts the activity the launcher would start and checks the splash's hand-off to home at exactly
 * 1500 ms. It then builds the home screen and checks its title, its 99-picture grid and its
 * request for media-image access. The main looper's clock moves only when the test advances it, so
 * posted delays run at precise times.
 */
package com.selritia.hafeznafsak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Starts the app as its launcher does and goes on to the home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherStartsSplashWhichOpensHomeAfter1500Ms() {
        Application app = RuntimeEnvironment.getApplication();
        // Resolved from the manifest, so this fails if the launcher entry no longer names
        // SplashActivity.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).create().get();
        // At 1499 ms nothing has started and the splash is still alive. One more millisecond
        // reaches 1500 and runs the posted task, which starts MainActivity and finishes the
        // splash.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1499));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertFalse(splash.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void homeShowsTitleAndGridOfAllPictures() {
        // setup takes the activity through create, start, resume and visible, so the grid is laid
        // out and has children to inspect.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs work posted during startup before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(main.getString(R.string.Home_toolbar), ((TextView) main.findViewById(R.id.toolbar_title)).getText().toString());
        assertTrue(main.getSupportActionBar().isShowing());
        GridView grid = main.gridView;
        assertEquals(99, grid.getAdapter().getCount());
        ImageView first = (ImageView) grid.getChildAt(0);
        // Robolectric records the resource each drawable was built from, so this checks that the
        // first cell shows img_0.
        assertEquals(R.drawable.img_0, shadowOf(first.getDrawable()).getCreatedFromResId());
        // No permission was granted, so the home screen asks for media-image access.
        assertEquals(Manifest.permission.READ_MEDIA_IMAGES, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }
}
