/*
 * Builds the filter preview drawables. It decodes a sample image, runs it through filters 1 to 8
 * in order, appends each result to the fragment's filterBitmaps, then marks the filters available
 * and recycles the sample.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.image.filter.ImageFilter;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.R;

public class NormalFilterLoader implements Runnable {
  public final CameraControlFragment fragment;

  public NormalFilterLoader(CameraControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Bitmap base = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.andriod_filter_ex);
    ImageFilter imageFilter = new ImageFilter();
    // Indices 1 to 8 cover every filter ImageFilter handles; 9 would return null.
    for (int i = 1; i < 9; i++) {
      Bitmap filteredBitmap = imageFilter.applyFilter(base, i);
      BitmapDrawable bitmapDrawable = new BitmapDrawable(filteredBitmap);
      bitmapDrawable.setAntiAlias(true);
      fragment.filterBitmaps.add(bitmapDrawable);
    }
    // Set only after all eight drawables are appended.
    fragment.filterAvailable = true;
    base.recycle();
  }
}
