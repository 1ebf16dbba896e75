/*
 * Splash screen that hides the status and navigation bars, animates the logo and app name, and
 * after a 1500 ms delay runs an h_2 built from 10 and this activity.
 */
package com.selritia.hafeznafsak;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import androidx.activity.h_2;
import androidx.appcompat.app.AppCompatActivity;

import com.mikhaellopez.circularimageview.CircularImageView;

@SuppressLint("CustomSplashScreen")
public class SplashActivity extends AppCompatActivity {

    /**
     * Zero, so OR-ing it into the flags below changes nothing.
     */
    public final static int DEFAULT_FLAG = 0;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // Full-screen sticky immersive mode with layout behind the bars: the status and navigation
        // bars stay hidden, and a swipe shows them only briefly.
        getWindow().getDecorView().setSystemUiVisibility(DEFAULT_FLAG | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);

        CircularImageView logo = findViewById(R.id.logo);
        TextView textApp = findViewById(R.id.textApp);

        // One Animation instance is started on both views, so the logo and the text run the enter
        // animation together.
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.enter);
        logo.startAnimation(anim);
        textApp.startAnimation(anim);

        // new Handler() binds to this thread's Looper, the main thread in onCreate, so the h_2
        // runnable runs there after 1500 ms.
        new Handler().postDelayed(new h_2(10, this), 1500);
    }

}
