/*
 * Grid item handler that opens the full-screen viewer for the tapped image.
 */
package ui.listeners;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.selritia.hafeznafsak.FullScreenActivity;
import com.selritia.hafeznafsak.MainActivity;

public final class OpenImageListener implements AdapterView.OnItemClickListener {
   
  public final MainActivity activity;

  public OpenImageListener(MainActivity activity) {
    this.activity = activity;
  }
   
  @Override
  public final void onItemClick(AdapterView adapterView, View view, int position, long id) {
    Intent intent = new Intent(activity, FullScreenActivity.class);
    // The adapter position, not the id argument, is sent under the "id" extra, so the viewer
    // receives a zero-based grid index.
    intent.putExtra("id", position);
    activity.startActivity(intent);
  }
}
