/*
 * Supplies the home grid with one square picture view per entry of a fixed array of 99 drawable
 * ids. The grid asks getCount for its size and then getView for each position it shows, and
 * getView reuses a view the grid hands back when there is one. Because the array is public, other
 * code can read the same ids by index.
 */
package ui.listeners;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import com.selritia.hafeznafsak.R;

/**
 * Adapter of the home grid; its array of pictures is also the viewer's.
 */
public final class ImageAdapter extends BaseAdapter {

    /**
     * Used only to build new ImageViews in getView.
     */
    public final Context context;

    // The 99 pictures, indices 0 to 98
    public final int[] imageIds = {
            R.drawable.img_0, R.drawable.img_1, R.drawable.img_2, R.drawable.img_3, R.drawable.img_4, R.drawable.img_5,
            R.drawable.img_6, R.drawable.img_7, R.drawable.img_8, R.drawable.img_9, R.drawable.img_10, R.drawable.img_11,
            R.drawable.img_12, R.drawable.img_13, R.drawable.img_14, R.drawable.img_15, R.drawable.img_16, R.drawable.img_17,
            R.drawable.img_18, R.drawable.img_19, R.drawable.img_20, R.drawable.img_21, R.drawable.img_22, R.drawable.img_23,
            R.drawable.img_24, R.drawable.img_25, R.drawable.img_26, R.drawable.img_27, R.drawable.img_28, R.drawable.img_29,
            R.drawable.img_30, R.drawable.img_31, R.drawable.img_32, R.drawable.img_33, R.drawable.img_34, R.drawable.img_35,
            R.drawable.img_36, R.drawable.img_37, R.drawable.img_38, R.drawable.img_39, R.drawable.img_40, R.drawable.img_41,
            R.drawable.img_42, R.drawable.img_43, R.drawable.img_44, R.drawable.img_45, R.drawable.img_46, R.drawable.img_47,
            R.drawable.img_48, R.drawable.img_49, R.drawable.img_50, R.drawable.img_51, R.drawable.img_52, R.drawable.img_53,
            R.drawable.img_54, R.drawable.img_55, R.drawable.img_56, R.drawable.img_57, R.drawable.img_58, R.drawable.img_59,
            R.drawable.img_60, R.drawable.img_61, R.drawable.img_62, R.drawable.img_63, R.drawable.img_64, R.drawable.img_65,
            R.drawable.img_66, R.drawable.img_67, R.drawable.img_68, R.drawable.img_69, R.drawable.img_70, R.drawable.img_71,
            R.drawable.img_72, R.drawable.img_73, R.drawable.img_74, R.drawable.img_75, R.drawable.img_76, R.drawable.img_77,
            R.drawable.img_78, R.drawable.img_79, R.drawable.img_80, R.drawable.img_81, R.drawable.img_82, R.drawable.img_83,
            R.drawable.img_84, R.drawable.img_85, R.drawable.img_86, R.drawable.img_87, R.drawable.img_88, R.drawable.img_89,
            R.drawable.img_90, R.drawable.img_91, R.drawable.img_92, R.drawable.img_93, R.drawable.img_94, R.drawable.img_95,
            R.drawable.img_96, R.drawable.img_97, R.drawable.img_98
    };

    /**
     * The context is kept for the adapter's lifetime and must be able to create views.
     */
    public ImageAdapter(Context context) {
        this.context = context;
    }

    @Override
    public final int getCount() {
        // 99, the array's length, so the positions the grid asks for run from 0 to 98.
        return imageIds.length;
    }

    @Override
    public final Object getItem(int position) {
        // Returns the drawable id, boxed; a position outside 0 to 98 throws
        // ArrayIndexOutOfBoundsException.
        return imageIds[position];
    }

    @Override
    public final long getItemId(int position) {
        // The id is the position itself, so position 5 has id 5.
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view came from an earlier call here, so the cast holds; null means there is
        // nothing to reuse.
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // Size and crop are set only on new views, 300 by 300 pixels; a reused view keeps
            // them, so only its picture has to change.
            imageView.setLayoutParams(new GridView.LayoutParams(300, 300));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Set on every call, new or reused, so a recycled cell never keeps showing the picture of
        // its old position.
        imageView.setImageResource(imageIds[position]);
        return imageView;
    }
}
