/*
 * Dialog button handler that opens the app's store listing, trying the store app first and falling
 * back to the web page.
 */
package ui.listeners;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.selritia.hafeznafsak.MainActivity;

public final class RateAppListener implements DialogInterface.OnClickListener {
    
    public final MainActivity activity;

    public RateAppListener(MainActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialogInterface, int which)
    {
        try {
          Uri uri = Uri.parse("market://details?id=" + activity.getPackageName());
          Intent intent = new Intent(Intent.ACTION_VIEW, uri);
          activity.startActivity(intent);
        } catch (ActivityNotFoundException exception) {
          activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + activity.getPackageName())));
        }
    }
}
