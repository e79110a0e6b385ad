package com.solvevex.android.idoccam.Fragment;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.PopoverView.CameraExposurePopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraFilterPopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraFocusPopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraRotatePopoverView;
import com.solvevex.android.idoccam.PopoverView.CameraWhiteBalancePopoverView;
import com.solvevex.android.idoccam.iDocCamServer.MjpegServer.MJpegServerService;

import app.camera.CameraParameters;
import app.camera.settings.CameraSettingsHandler;
import app.camera2.NormalFilterLoader;
import app.camera2.XlFilterLoader;
import app.recording.BubblePopupView;

import stream.media.core.gl.CameraController;
import app.streaming.audio.AudioSource;

import java.util.ArrayList;

import net.majorkernelpanic.streaming.gl.GLTextureView;

/**
 * Side panel of camera controls. Each button either opens a popover bound to `camera` or toggles
 * the LED or freeze state. While `camera` is null, every click is ignored.
 */
public class CameraControlFragment extends Fragment {
  @BindView(R.id.imageButton_light)
  public ImageButton imageButtonLight;
  @BindView(R.id.imageButton_exposure)
  public ImageButton imageButtonExposure;
  @BindView(R.id.imageButton_wb)
  public ImageButton imageButtonWb;
  @BindView(R.id.imageButton_filter)
  public ImageButton imageButtonFilter;
  @BindView(R.id.imageButton_rotate)
  public ImageButton imageButtonRotate;
  @BindView(R.id.imageButton_af_mf)
  public ImageButton imageButtonAfMf;
  @BindView(R.id.imageView_led_light)
  public ImageView imageViewLedLight;
  @BindView(R.id.imageView_freeze_light)
  public ImageView imageViewFreezeLight;
  public Unbinder unbinder;
  public BubblePopupView currentPopover;
  public CameraSettingsHandler camera;
  /**
   * Filled by the loader threads started in onCreate. The filter popover receives this list.
   */
  public ArrayList<BitmapDrawable> filterBitmaps = new ArrayList<>();
  public ArrayList<BitmapDrawable> secondaryBitmaps = new ArrayList<>();
  public boolean filterAvailable = false;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // The loaders run on their own threads so that decoding bitmaps does not block onCreate. Each starts
    // only when its list is empty at this point.
    if (filterBitmaps.size() <= 0) {
      Thread thread = new Thread(new NormalFilterLoader(this));
      thread.start();
    }

    if (secondaryBitmaps.size() <= 0) {
      Thread thread = new Thread(new XlFilterLoader(this));
      thread.start();
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
                           Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_camera_control, container, false);
    // The Unbinder is kept for onDestroyView(). Fields annotated with @BindView stay null until this bind
    // call.
    unbinder = ButterKnife.bind(this, view);
    return view;
  }

  @Override
  public void onViewCreated(View view, Bundle savedInstanceState) {
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    // unbind() throws if it is called twice, so onDestroyView must run at most once per onCreateView.
    unbinder.unbind();
  }

  @OnClick({R.id.imageButton_light, R.id.imageButton_exposure,
          R.id.imageButton_af_mf, R.id.imageButton_wb,
          R.id.imageButton_filter, R.id.imageButton_rotate, R.id.imageButton_freeze})
  public void onViewClicked(View view) {
    if (camera == null)
      return;
    // popover stays null in the LED, freeze and default branches. Each of those returns before
    // showAt is reached.
    BubblePopupView popover = null;
    switch (view.getId()) {
      case R.id.imageButton_af_mf:
        Context context = getContext();
        if (context == null)
          return;
        CameraFocusPopoverView cfpov = new CameraFocusPopoverView(context);
        popover = cfpov;
        cfpov.setCamera(camera);
        break;
      case R.id.imageButton_exposure:
        context = getContext();
        if (context == null)
          return;
        CameraExposurePopoverView cepov = new CameraExposurePopoverView(context);
        popover = cepov;
        cepov.setCamera(camera);
        break;
      case R.id.imageButton_wb:
        context = getContext();
        if (context == null)
          return;
        CameraWhiteBalancePopoverView cwbpov = new CameraWhiteBalancePopoverView(context);
        popover = cwbpov;
        cwbpov.setCamera(camera);
        break;
      case R.id.imageButton_filter:

        context = getContext();
        if ((context == null) || !filterAvailable)

        {
          return;
        }
        CameraFilterPopoverView cfpv = new CameraFilterPopoverView(context);
        popover = cfpv;

        cfpv.setBitmaps(filterBitmaps);

        MainActivity activity1 = (MainActivity) getActivity();
        if (activity1 == null)
          return;

        // The popover opens with the filter that the preview is currently using.
        cfpv.setFilterInfo(activity1.surfaceFragment.mGLTextureView.getFilter());

        cfpv.setFilterCallback(new FilterListener());
        break;
      case R.id.imageButton_rotate:
        context = getContext();
        if (context == null)
          return;
        CameraRotatePopoverView crpov = new CameraRotatePopoverView(context);
        popover = crpov;
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
          CameraController cc =
                  activity.surfaceFragment.getMatrixController();
          // The value is truncated to int. Only 0, 90, 180 and 270 select a button; any other
          // value leaves none selected.
          int rotation = (int) cc.rotation;
          boolean mirrorH = cc.mirrorHorizontal;
          boolean mirrorV = cc.mirrorVertical;

          switch (rotation) {
            case 0:
              crpov.imageButtonR0.setSelected(true);
              break;
            case 90:
              crpov.imageButtonR90.setSelected(true);
              break;
            case 180:
              crpov.imageButtonR180.setSelected(true);
              break;
            case 270:
              crpov.imageButtonR270.setSelected(true);
              break;
          }
          crpov.imageButtonMirrorH.setSelected(mirrorH);
          crpov.imageButtonMirrorV.setSelected(mirrorV);
          crpov.updateInfo();

        }

        crpov.setRotateCallback(new RotateListener());
        break;
      case R.id.imageButton_light:
        // The indicator's visibility is the only record of the LED state. Visible means on, so
        // this click sends 0 (off).
        boolean visible = (imageViewLedLight.getVisibility() == View.VISIBLE);

        CameraSettingsHandler cs = camera;
        if (cs.applySetting("led", (visible) ? 0 : 1)) {
          // The indicator and the status value change only when applySetting reports success.
          imageViewLedLight.setVisibility(
                  (visible) ? View.INVISIBLE : View.VISIBLE);
          camera.setStatusValue("led", (visible) ? 0 : 1);
        }
        return;
      case R.id.imageButton_freeze:
        visible = (imageViewFreezeLight.getVisibility() == View.VISIBLE);
        // Freezing happens when the indicator was hidden before the click.
        boolean freeze = !visible;

        imageViewFreezeLight.setVisibility(
                (visible) ? View.INVISIBLE : View.VISIBLE);

        MainActivity activity2 = (MainActivity) getActivity();
        if (activity2 == null) {
          return;
        }
        SurfaceFragment sf = activity2.surfaceFragment;
        AudioSource stream = sf.videoStream;
        byte mode = stream.mode;
        // Stop or resume frame delivery of the texture view
        if (mode == 2 || mode == 5) {
          GLTextureView textureView = stream.surfaceView;
          textureView.setFrozen(freeze);
        }

        // The activity is looked up again through sf. The MJPEG server's frozen flag follows
        // `freeze` whatever the stream mode is.
        activity2 = (MainActivity) sf.getActivity();
        if (activity2 == null)
          return;
        MJpegServerService m = activity2.mjpegServerService;
        if (m != null) {
          m.frameGrabber.paused = freeze;
        }
        return;
      default:
        return;
    }
    // The popover is anchored to the fragment view and opens to its right. It is kept in currentPopover.
    popover.showAt(getView(), BubblePopupView.Side.Right);
    currentPopover = popover;
  }

  /**
   * Acts like a user tap on the button with this id. Nothing happens if getView() is null or the id is not
   * found. The view must be an ImageButton, or the cast throws.
   */
  public void clickButtonById(int id) {
    if (getView() == null)
      return;
    ImageButton button = (ImageButton) getView().findViewById(id);
    if (button != null) {
      onViewClicked(button);
    }
  }

  /**
   * Returns false when getView() is null or no view has this id.
   */
  public boolean isButtonVisible(int id) {
    if (getView() == null)
      return false;

    View view = getView().findViewById(id);
    if (view == null)
      return false;
    return view.getVisibility() == View.VISIBLE;
  }

  /**
   * `camera` must be non-null here. Capabilities are read on the calling thread, and the view
   * changes are posted to the UI thread. Unsupported buttons become GONE, while the LED indicator
   * becomes INVISIBLE and keeps its space in the layout.
   */
  public void updateButtonVisibility() {
    final CameraParameters parameters = camera.getCameraService();
    final Activity activity = getActivity();
    if (activity == null)
      return;
    final boolean exposureSupported = parameters.isExposureSupported();
    final boolean ledSupported = parameters.isFlashSupported();
    final boolean wbSupported = parameters.isColorCorrectionSupported();
    final boolean afMfSupported = parameters.isAutoFocusSupported();
    activity.runOnUiThread(new Runnable() {
      @Override
      public void run() {
        imageButtonExposure.setVisibility((exposureSupported) ? View.VISIBLE : View.GONE);
        imageButtonLight.setVisibility((ledSupported) ? View.VISIBLE : View.GONE);
        if (ledSupported) {
          // The indicator is shown only when the flash mode is `on`.
          boolean led = (parameters.getFlashMode() == CameraParameters.FlashMode.on);
          imageViewLedLight.setVisibility((led) ? View.VISIBLE : View.INVISIBLE);
        } else {
          imageViewLedLight.setVisibility(View.INVISIBLE);
        }
        imageButtonWb.setVisibility((wbSupported) ? View.VISIBLE : View.GONE);
        imageButtonAfMf.setVisibility((afMfSupported) ? View.VISIBLE : View.GONE);
      }
    });
  }

  /**
   * The side-bar rotate popover's callback. Each call looks up the activity again when it fires;
   * if getActivity() is null at that moment, the change is dropped.
   */
  public class RotateListener implements CameraRotatePopoverView.RotateCallback {
    @Override
    public void setRotation(int rotation) {
      MainActivity activity = (MainActivity) getActivity();
      if (activity == null)
        return;

      //真正旋轉的是這裡
      CameraController cc =
              activity.surfaceFragment.mGLTextureView.getMatrixController();
      cc.setRotation(rotation);
    }

    @Override
    public void setMirrorH(boolean mirror) {
      MainActivity activity = (MainActivity) getActivity();
      if (activity == null)
        return;

      CameraController cc =
              activity.surfaceFragment.mGLTextureView.getMatrixController();
      cc.mirrorHorizontal = mirror;
      cc.updateMatrix();
    }

    @Override
    public void setMirrorV(boolean mirror) {
      MainActivity activity = (MainActivity) getActivity();
      if (activity == null)
        return;

      CameraController cc =
              activity.surfaceFragment.mGLTextureView.getMatrixController();
      cc.mirrorVertical = mirror;
      cc.updateMatrix();
    }

    public void setRotateVisible(boolean visible) {
    }

    public void setRotateLocked(boolean locked) {
    }
  }

  /** The side-bar filter popover's callback: sets the preview's live filter. */
  public class FilterListener implements CameraFilterPopoverView.FilterCallback {
    public final CameraControlFragment fragment = CameraControlFragment.this;

    @Override
    public void onFilterChange(int index) {
      MainActivity activity = (MainActivity) getActivity();
      if (activity == null)
        return;
      activity.surfaceFragment.mGLTextureView.setFilter(index);
    }
  }
}
