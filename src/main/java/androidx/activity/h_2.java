package androidx.activity;

import android.content.Intent;

import com.selritia.hafeznafsak.MainActivity;
import com.selritia.hafeznafsak.SplashActivity;

/**
 * Task posted by the app; the int picks which one runs on the given object.
 */
public final class h_2 implements Runnable {

    public final int task;
    public final Object target;

    public h_2(int task, Object target) {
        this.task = task;
        this.target = target;
    }

    @Override
    public final void run() {
        // Codes other than 10 do nothing. Finishing right after the start keeps the splash off the
        // back stack, so Back from the home screen leaves the app.
        switch (task) {
            case 10:
                // The splash opens the home screen and closes itself.
                SplashActivity splash = (SplashActivity) target;
                splash.startActivity(new Intent(splash, MainActivity.class));
                splash.finish();
                break;
            default:
                break;
        }
    }
}
