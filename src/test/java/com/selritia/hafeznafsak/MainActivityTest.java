/*
 * Covers the home screen's drawer, its About entry and the rate dialog that the launch count
 * brings up. Each launch builds a fresh MainActivity with media-image access granted. Shared
 * preferences carry the count from one launch to the next within a test, so repeated launches
 * build it up. Dialogs are read back as ShadowDialog's latest dialog.
 */
package com.selritia.hafeznafsak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;

import com.google.android.material.navigation.NavigationView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home screen's drawer, the About screen and the rate dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    /**
     * Granting first keeps the permission request out of the way, and idling runs work posted
     * during startup.
     */
    private MainActivity launch() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    /**
     * Three launches show no dialog and the fourth does, so the counter must reach 4 before the
     * dialog appears.
     */
    private AlertDialog rateDialogOnFourthLaunch() {
        for (int i = 0; i < 3; i++) {
            launch();
        }
        assertNull(ShadowDialog.getLatestDialog());
        launch();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    // The host draws no frames, so the drawer's slide is stepped here as frames would step it.
    private boolean settleDrawer(MainActivity main) {
        // 60 frames of 16 ms cover 960 ms, with computeScroll moving the drawer one step per
        // frame.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            main.drawerLayout.computeScroll();
        }
        return main.drawerLayout.isDrawerOpen(GravityCompat.START);
    }

    @Test
    public void homeButtonTogglesDrawerAndBackClosesItFirst() {
        MainActivity main = launch();
        // The drawer toggle icon takes the toolbar colour.
        assertEquals(main.getColor(R.color.ToolbarColor), main.drawerToggle.getDrawerArrowDrawable().getColor());
        // Home opens the drawer, and a second press closes it.
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertTrue(settleDrawer(main));
        shadowOf(main).clickMenuItem(android.R.id.home);
        assertFalse(settleDrawer(main));

        shadowOf(main).clickMenuItem(android.R.id.home);
        settleDrawer(main);
        // Back first closes an open drawer and leaves the activity running; only the second back
        // finishes it.
        main.onBackPressed();
        assertFalse(settleDrawer(main));
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void drawerAboutItemOpensAboutWhoseUpArrowLeadsHome() {
        MainActivity main = launch();
        NavigationView navigationView = main.findViewById(R.id.navigationView);
        // The About item in the drawer starts AboutActivity.
        navigationView.getMenu().performIdentifierAction(R.id.nav_about, 0);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), intent.getComponent().getClassName());

        AboutActivity about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        assertEquals(about.getString(R.string.About_toolbar), ((TextView) about.findViewById(R.id.toolbar_title)).getText().toString());
        // About shows an up arrow, and MainActivity is its parent, so up leads home.
        assertTrue((about.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertEquals(MainActivity.class.getName(), about.getSupportParentActivityIntent().getComponent().getClassName());

        // Back on a freshly built About finishes it and sets in_right as the enter animation.
        about = Robolectric.buildActivity(AboutActivity.class, intent).setup().get();
        about.onBackPressed();
        assertTrue(about.isFinishing());
        assertEquals(R.anim.in_right, shadowOf(about).getPendingTransitionEnterAnimationResourceId());
    }

    @Test
    public void rateDialogShowsOnceOnTheFourthLaunch() {
        AlertDialog dialog = rateDialogOnFourthLaunch();
        // The dialog cannot be cancelled, so only its buttons close it.
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());

        // The fifth and sixth launches show no new dialog; the latest is still the same one.
        launch();
        launch();
        assertEquals(dialog, ShadowDialog.getLatestDialog());
        Context context = RuntimeEnvironment.getApplication();
        // The counter under RateApp reads 5 after six launches.
        assertEquals(5, context.getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE).getInt("RateApp", 0));
    }

    @Test
    public void rateButtonOpensMarketOrElseTheStorePage() {
        AlertDialog dialog = rateDialogOnFourthLaunch();
        // Rate first opens a market URI for the app's package.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent market = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=com.selritia.hafeznafsak"), market.getData());

        // With activities checked, no app takes market:, and one browser takes the http page.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // A browser is registered only for the http page, so once the market URI fails to resolve,
        // rate falls back to this page.
        Intent page = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=com.selritia.hafeznafsak"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(page, browser);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The fallback opens the store page over http.
        assertEquals(page.getData(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getData());
    }
}
