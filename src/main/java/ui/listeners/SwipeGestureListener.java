/*
 * Touch handler that turns horizontal flings on the full-screen viewer into next/previous
 * navigation. Touch events pass through onTouch into a GestureDetector, whose inner listener
 * measures each fling. It then updates the owning activity's currentIndex and imageView, the same
 * state the button listeners change. The fling code reaches the activity by casting the outer
 * instance to FullScreenActivity.ImageSwipeListener, so it only navigates for that subclass.
 */
package ui.listeners;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Toast;

import com.selritia.hafeznafsak.FullScreenActivity;
import com.selritia.hafeznafsak.R;

public abstract class SwipeGestureListener implements View.OnTouchListener {
    public final GestureDetector gestureDetector;

    public SwipeGestureListener(Context ctx){
        // The inner listener is non-static, so onFling can reach this outer instance.
        gestureDetector = new GestureDetector(ctx, new FlingGestureListener());
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        return gestureDetector.onTouchEvent(event);
    }

    public final class FlingGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public final boolean onDown(MotionEvent e) {
            // Claiming the down event makes onTouch return true, which keeps the later move and up
            // events flowing to the detector so onFling can fire.
            return true;
        }

        @Override
        public final boolean onDoubleTap(MotionEvent e) {
            return super.onDoubleTap(e);
        }

        @Override
        public final void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        @Override
        public final boolean onSingleTapUp(MotionEvent e) {
            return super.onSingleTapUp(e);
        }

        @Override
        public final boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            try {
                float distanceX = e2.getX() - e1.getX();
                float distanceY = e2.getY() - e1.getY();
                // The larger displacement decides the axis; for example, a fling with dx 150 and
                // dy 120 counts as horizontal.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    // Both distance and speed must exceed 100. For example, x moving from 300 to
                    // 120 gives distanceX of -180, which steps back if the speed is high enough.
                    if (Math.abs(distanceX) > 100 && Math.abs(velocityX) > 100) {
                        // A left-to-right fling (positive distanceX) advances, with the same bound
                        // and animation as the next button.
                        if (distanceX > 0) {
                            FullScreenActivity activity = ((FullScreenActivity.ImageSwipeListener) SwipeGestureListener.this).activity;
                            if (activity.currentIndex == 98) {
                                Toast.makeText(activity, activity.getString(R.string.Toast_TheEnd), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                activity.currentIndex++;
                                activity.imageView.setImageResource(activity.imageAdapter.imageIds[activity.currentIndex]);
                                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_out_left);
                                activity.imageView.startAnimation(animation);
                            }
                        } else {
                            FullScreenActivity activity = ((FullScreenActivity.ImageSwipeListener) SwipeGestureListener.this).activity;
                            if (activity.currentIndex == 0) {
                                Toast.makeText(activity, activity.getString(R.string.Toast_NoPhotoBefore), Toast.LENGTH_SHORT).show();
                            }
                            else {
                                activity.currentIndex--;
                                activity.imageView.setImageResource(activity.imageAdapter.imageIds[activity.currentIndex]);
                                Animation animation = AnimationUtils.loadAnimation(activity, R.anim.slide_in_right);
                                activity.imageView.startAnimation(animation);
                            }
                        }
                        // Every path returns false, so the fling is never reported as consumed.
                        return false;
                    }
                } else if (Math.abs(distanceY) > 100 && Math.abs(velocityY) > 100) {
                    // vertical swipes are not handled
                }
            }
            catch(Exception e)
            {
                // Any failure, including a failed cast when the outer object is another subclass,
                // is logged and the fling is ignored.
                e.printStackTrace();
            }
            return false;
        }
    }
}
