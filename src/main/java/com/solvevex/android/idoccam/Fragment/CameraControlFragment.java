/*
 * Side-bar of camera controls. onCreate starts two loader threads for filter bitmaps, and
 * onCreateView inflates the layout and binds the buttons. onViewClicked switches on the tapped
 * view's id. Five buttons open a settings popover wired to camera or to the MainActivity's surface
 * fragment. The LED button toggles a camera setting, and the freeze button pauses or resumes the
 * preview and the MJPEG frame grabber. updateButtonVisibility hides buttons the camera cannot
 * support, and the two inner listener classes apply popover choices to the preview's matrix
 * controller and filter.
 */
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
  /**
   * Must be assigned from outside, since nothing in this class sets it. onViewClicked returns at
   * once while it is null, and updateButtonVisibility uses it without a check.
   */
  public CameraSettingsHandler camera;
  /**
   * Filled by the loader threads started in onCreate. The filter popover receives this list.
   */
  public ArrayList<BitmapDrawable> filterBitmaps = new ArrayList<>();
  /**
   * In this class it is read only by the emptiness check in onCreate that decides whether
   * XlFilterLoader starts.
   */
  public ArrayList<BitmapDrawable> secondaryBitmaps = new ArrayList<>();
  /**
   * Gate for the filter button: while it is false, a tap on that button does nothing. This class
   * never sets it to true itself.
   */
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

  /**
   * Popover cases break out of the switch and share the showing code at the end. The LED and
   * freeze cases act directly and return.
   */
  @OnClick({R.id.imageButton_light, R.id.imageButton_exposure,
          R.id.imageButton_af_mf, R.id.imageButton_wb,
          R.id.imageButton_filter, R.id.imageButton_rotate, R.id.imageButton_freeze})
  public void onViewClicked(View view) {
    // With no camera every button is ignored, including freeze, even though that case does not use
    // camera.
    if (camera == null)
      return;
    BubblePopupView popover = null;
    switch (view.getId()) {
      case R.id.imageButton_af_mf:
        // getContext() is null once the fragment is detached, and each popover view needs a
        // context, so the tap is ignored then.
        Context context = getContext();
        if (context == null)
          return;
        CameraFocusPopoverView focusPopover = new CameraFocusPopoverView(context);
        popover = focusPopover;
        focusPopover.setCamera(camera);
        break;
      case R.id.imageButton_exposure:
        context = getContext();
        if (context == null)
          return;
        CameraExposurePopoverView exposurePopover = new CameraExposurePopoverView(context);
        popover = exposurePopover;
        exposurePopover.setCamera(camera);
        break;
      case R.id.imageButton_wb:
        context = getContext();
        if (context == null)
          return;
        CameraWhiteBalancePopoverView whiteBalancePopover = new CameraWhiteBalancePopoverView(context);
        popover = whiteBalancePopover;
        whiteBalancePopover.setCamera(camera);
        break;
      case R.id.imageButton_filter:

        context = getContext();
        if ((context == null) || !filterAvailable)

        {
          return;
        }
        CameraFilterPopoverView filterPopover = new CameraFilterPopoverView(context);
        popover = filterPopover;

        // The popover gets the current filterBitmaps and the filter now active on the surface
        // fragment's texture view.
        filterPopover.setBitmaps(filterBitmaps);

        MainActivity parent = (MainActivity) getActivity();
        // Without the activity the popover has already been built but is neither configured
        // further nor shown.
        if (parent == null)
          return;

        filterPopover.setFilterInfo(parent.surfaceFragment.mGLTextureView.getFilter());

        filterPopover.setFilterCallback(new FilterListener());
        break;
      case R.id.imageButton_rotate:
        context = getContext();
        if (context == null)
          return;
        CameraRotatePopoverView rotatePopover = new CameraRotatePopoverView(context);
        popover = rotatePopover;
        // If the activity is missing, the rotate popover still opens, but no button is preselected
        // from the current state.
        MainActivity activity = (MainActivity) getActivity();
        if (activity != null) {
          CameraController controller =
                  activity.surfaceFragment.getMatrixController();
          // The float rotation is truncated to int. Only 0, 90, 180 and 270 preselect a button:
          // for example, 90.0 selects imageButtonR90, while 45.0 leaves all four unselected.
          int rotation = (int) controller.rotation;
          boolean mirrorH = controller.mirrorHorizontal;
          boolean mirrorV = controller.mirrorVertical;

          switch (rotation) {
            case 0:
              rotatePopover.imageButtonR0.setSelected(true);
              break;
            case 90:
              rotatePopover.imageButtonR90.setSelected(true);
              break;
            case 180:
              rotatePopover.imageButtonR180.setSelected(true);
              break;
            case 270:
              rotatePopover.imageButtonR270.setSelected(true);
              break;
          }
          rotatePopover.imageButtonMirrorH.setSelected(mirrorH);
          rotatePopover.imageButtonMirrorV.setSelected(mirrorV);
          rotatePopover.updateInfo();

        }

        rotatePopover.setRotateCallback(new RotateListener());
        break;
      case R.id.imageButton_light:
        // The indicator's visibility stands for the LED state, with visible meaning on. For
        // example, if the indicator is visible, applySetting("led", 0) is requested, and on
        // success the indicator is hidden and the status value becomes 0.
        boolean visible = (imageViewLedLight.getVisibility() == View.VISIBLE);

        if (camera.applySetting("led", (visible) ? 0 : 1)) {
          // The indicator and the status value change only when applySetting reports success.
          imageViewLedLight.setVisibility(
                  (visible) ? View.INVISIBLE : View.VISIBLE);
          camera.setStatusValue("led", (visible) ? 0 : 1);
        }
        return;
      case R.id.imageButton_freeze:
        // Freeze follows the same toggle pattern but without a success check. A hidden indicator
        // gives freeze = true, and the indicator is shown at once.
        visible = (imageViewFreezeLight.getVisibility() == View.VISIBLE);
        boolean freeze = !visible;

        imageViewFreezeLight.setVisibility(
                (visible) ? View.INVISIBLE : View.VISIBLE);

        MainActivity mainActivity = (MainActivity) getActivity();
        if (mainActivity == null) {
          return;
        }
        SurfaceFragment surfaceFragment = mainActivity.surfaceFragment;
        AudioSource videoStream = surfaceFragment.videoStream;
        byte mode = videoStream.mode;
        // Stop or resume frame delivery of the texture view
        if (mode == 2 || mode == 5) {
          GLTextureView textureView = videoStream.surfaceView;
          textureView.setFrozen(freeze);
        }

        // The activity is looked up again through surfaceFragment. The MJPEG server's frozen flag
        // follows `freeze` whatever the stream mode is.
        mainActivity = (MainActivity) surfaceFragment.getActivity();
        if (mainActivity == null)
          return;
        MJpegServerService mjpegServer = mainActivity.mjpegServerService;
        if (mjpegServer != null) {
          mjpegServer.frameGrabber.paused = freeze;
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
    // getView() is null before onCreateView and after onDestroyView.
    if (getView() == null)
      return;
    ImageButton button = getView().findViewById(id);
    if (button != null) {
      // This calls onViewClicked directly, without the debouncing click listener, but the camera
      // null check still applies.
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
    // INVISIBLE and GONE both count as not visible.
    return view.getVisibility() == View.VISIBLE;
  }

  /**
   * Shows only the buttons the current camera supports. The support flags are read on the calling
   * thread, and the view changes run through runOnUiThread. camera must already be set, because it
   * is used before the activity check.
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
        // Unsupported buttons become GONE, but the LED indicator only switches between VISIBLE and
        // INVISIBLE. It is shown when the flash mode is on at the moment the runnable runs.
        if (ledSupported) {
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
      CameraController controller =
              activity.surfaceFragment.mGLTextureView.getMatrixController();
      // The popover's rotation value goes to the controller as it is; this class does not check
      // it.
      controller.setRotation(rotation);
    }

    @Override
    public void setMirrorH(boolean mirror) {
      MainActivity activity = (MainActivity) getActivity();
      if (activity == null)
        return;

      CameraController controller =
              activity.surfaceFragment.mGLTextureView.getMatrixController();
      // The mirror flag is a plain field write, so updateMatrix is called right after to apply it.
      controller.mirrorHorizontal = mirror;
      controller.updateMatrix();
    }

    @Override
    public void setMirrorV(boolean mirror) {
      MainActivity activity = (MainActivity) getActivity();
      if (activity == null)
        return;

      CameraController controller =
              activity.surfaceFragment.mGLTextureView.getMatrixController();
      controller.mirrorVertical = mirror;
      controller.updateMatrix();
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
      // The popover's index is passed to the texture view as it is; this fragment does not check
      // its range.
      activity.surfaceFragment.mGLTextureView.setFilter(index);
    }
  }
}
