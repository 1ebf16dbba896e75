/*
 * Home screen: a GridView fed by ImageAdapter opens the tapped image through OpenImageListener. A
 * navigation drawer is driven by an ActionBarDrawerToggle whose arrow is tinted to the toolbar
 * colour. On API 33 and above it requests media-read permission, and it shows a one-time
 * rate-the-app dialog based on a launch counter in SharedPreferences. Back press and the home
 * button are both routed to the drawer before the default behaviour.
 */
package com.selritia.hafeznafsak;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import ui.listeners.CancelDialogListener;
import ui.listeners.ImageAdapter;
import ui.listeners.OpenImageListener;
import ui.listeners.RateAppListener;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    public static final int DEFAULT_INDEX = 0;
    public GridView gridView;


    public DrawerLayout drawerLayout;
    public ActionBarDrawerToggle drawerToggle;

    /**
     * Launch counter loaded from the "RateApp" key in "myPrefsKey"; only onCreate reads and writes
     * it.
     */
    public int rateAppCount;

    /**
     * An open drawer takes the back press, so the activity is left only when the drawer is already
     * closed.
     */
    @Override
    public final void onBackPressed() {
        DrawerLayout drawerLayout = findViewById(R.id.drawerLayout);
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawers();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Toolbar toolbar = findViewById(R.id.nav_action_bar);
        getDelegate().setSupportActionBar(toolbar);

        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.Home_toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.show();


        // Requests READ_MEDIA_IMAGES with code 1 on API 33 and above; this class does not override
        // onRequestPermissionsResult, so the result is not acted on here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_MEDIA_IMAGES) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.READ_MEDIA_IMAGES}, 1);
        }


        // Get the GridView
        gridView = findViewById(R.id.gridView);

        // Initiate and set the adapter
        gridView.setAdapter(new ImageAdapter(this));

        Animation anim = AnimationUtils.loadAnimation(this, R.anim.gridview_anim);
        gridView.startAnimation(anim);

        // Adding the onClick listener to the Grid and pass the index of the selected photo
        gridView.setOnItemClickListener(new OpenImageListener(this));


        // Navigation drawer
        drawerLayout = findViewById(R.id.drawerLayout);
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.Drawer_open, R.string.Drawer_close);
        NavigationView navigationView = findViewById(R.id.navigationView);

        // The toggle is registered as a drawer listener so its icon follows drawer slides, and
        // syncState then sets the icon to match the drawer's current state.
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Context.getColor(int) exists from API 23 (M) on, so the arrow tint is applied only
        // there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            DrawerArrowDrawable iconDrawable = drawerToggle.getDrawerArrowDrawable();
            int color = getColor(R.color.ToolbarColor);
            if (color != iconDrawable.getColor()) {
                iconDrawable.setColor(color);
            }
        }

        // Drawer item taps come back to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);


        // rate-app
        SharedPreferences prefs = getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE);

        // The launch count is stored under "RateApp" and only increases while it is below 5, so
        // the stored value never goes above 5.
        rateAppCount = prefs.getInt("RateApp", 0);

        // For example, the first launch reads 0 and stores 1, the fourth reads 3 and stores 4, and
        // from the sixth launch on 5 is read and nothing is written.
        if (rateAppCount < 5) {
            rateAppCount += 1;
            // apply() writes the preference asynchronously, so onCreate does not wait on disk.
            getSharedPreferences("myPrefsKey", Context.MODE_PRIVATE).edit().putInt("RateApp", rateAppCount).apply();
        }

        // rateAppCount is 4 only on the fourth launch, so the dialog shows once.
        if (rateAppCount == 4) {

            // Build the alert dialog
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            RateAppListener rateAppListener = new RateAppListener(this);
            CancelDialogListener cancelListener = new CancelDialogListener();

            builder.setTitle("تقييم التطبيق");
            builder.setIcon(R.drawable.ic_star_black_24dp);
            builder.setMessage("اذا اعجبك تطبيق حفز نفسك من فضلك قم بدعمنا وتقييم التطبيق 5 نجوم, الله يسعدك ويجعلك من اهل الجنة :)");
            // Not cancelable, so back press or an outside tap cannot dismiss it; one of the two
            // buttons must be chosen.
            builder.setCancelable(false);
            builder.setPositiveButton("قيم الان", rateAppListener);
            builder.setNegativeButton("لاحقاً", cancelListener);

            AlertDialog alertDialog = builder.create();

            // Show the alert dialog
            alertDialog.show();

        }

    }

    /**
     * The toggle consumes the home-button tap to open or close the drawer; any other item falls
     * through to the default handling.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only nav_about starts a screen, AboutActivity; every item closes the drawer and returns
     * true, marking the item as handled.
     */
    @Override
    public final boolean onNavigationItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.nav_about) {
            startActivity(new Intent(this, AboutActivity.class));
        }
        drawerLayout.closeDrawer(GravityCompat.START);
        return true;
    }

}
