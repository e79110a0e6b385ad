/*
 * Builds the larger filter preview drawables the same way as the normal loader, from the XL sample
 * image into the fragment's secondaryBitmaps. It leaves filterAvailable untouched.
 */
package app.camera2;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;

import app.image.filter.ImageFilter;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.R;

public class XlFilterLoader implements Runnable {
  public final CameraControlFragment fragment;

  public XlFilterLoader(CameraControlFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void run() {
    Bitmap base = BitmapFactory.decodeResource(fragment.getResources(), R.drawable.andriod_filter_ex_xl);
    ImageFilter imageFilter = new ImageFilter();
    for (int i = 1; i < 9; i++) {
      Bitmap filteredBitmap = imageFilter.applyFilter(base, i);
      BitmapDrawable bitmapDrawable = new BitmapDrawable(filteredBitmap);
      bitmapDrawable.setAntiAlias(true);
      fragment.secondaryBitmaps.add(bitmapDrawable);
    }
    // The sample can be recycled here because each filter result is a new bitmap created by
    // applyFilter.
    base.recycle();
  }
}
