/*
 * Shows the about screen under a toolbar whose title comes from a separate TextView, and animates
 * its exit on back press.
 */
package com.selritia.hafeznafsak;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class AboutActivity extends AppCompatActivity {
    @Override
    public final void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);


        Toolbar toolbar = findViewById(R.id.nav_action_bar);
        getDelegate().setSupportActionBar(toolbar);


        TextView toolbarTitle = findViewById(R.id.toolbar_title);
        toolbarTitle.setText(R.string.About_toolbar);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The built-in title is hidden because the toolbar_title TextView set above already shows
        // R.string.About_toolbar.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.show();
    }

    /**
     * finish() and overridePendingTransition run before super, so the in_right/out_left animation
     * is registered for this activity's closing.
     */
    @Override
    public final void onBackPressed() {
        this.finish();
        this.overridePendingTransition(R.anim.in_right,R.anim.out_left);
        super.onBackPressed();
    }

}
