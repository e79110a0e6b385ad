/*
 * Shows a rotatable three-position mode wheel. A drag turns the inflated wheel view by the change
 * in finger angle around the layout's center and lights the highlight button nearest the wheel's
 * rotation; on release the wheel snaps to Snapshot, Record or TimeLapse with an overshoot
 * animation. dispatchTouchEvent drives the drag, and setFunctionMode performs every snap and
 * notifies the ModeListener. The animation end listener writes the settled rotation back into
 * currentAngle, so the next drag continues from there. Taps on the space views or the highlight
 * buttons arrive through onViewClicked, which uses the down and up times recorded during dispatch
 * to tell a tap from a drag.
 */
package com.solvevex.android.idoccam.UIcustome;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solvevex.android.idoccam.R;

public class WheelMenuViewLayout extends ConstraintLayout {

  public final String tag = getClass().getSimpleName();
  @BindView(R.id.view_gradient)
  public View viewGradient;
  @BindView(R.id.imageButton_timelapse_high_light)
  public ImageButton imageButtonTimelapseHighLight;
  @BindView(R.id.imageButton_snapshot_high_light)
  public ImageButton imageButtonSnapshotHighLight;
  @BindView(R.id.imageButton_record_high_light)
  public ImageButton imageButtonRecordHighLight;
  /**
   * Accumulated wheel rotation in degrees; during a drag it can leave 0..360 and is normalised
   * only on release and at animation end.
   */
  public float currentAngle;
  /**
   * Mode last applied by setFunctionMode; its angle is the start point of a tap-driven animation.
   */
  public FunctionMode functionMode = FunctionMode.Snapshot;
  /**
   * Touch pivot for getTouchDegree, kept at half the layout size by onSizeChanged.
   */
  public Point center = new Point();
  /**
   * System.nanoTime stamps from the last down and up, compared in onViewClicked.
   */
  public long touchDownTime, touchUpTime;
  /**
   * Finger angle last applied to the wheel, already converted to 180 minus getTouchDegree.
   */
  public float lastTouchAngle;
  public ModeListener listener;
  public Animator.AnimatorListener animationListener = new Animator.AnimatorListener() {
    @Override
    public void onAnimationEnd(Animator animator) {
      // Normalises the settled rotation, e.g. -10 becomes 350, so a following drag or the 15/345
      // snap test sees a value in 0..360.
      currentAngle = (wheelView.getRotation() + 360) % 360;

    }

    @Override
    public void onAnimationStart(Animator animator) {
      switch (functionMode) {
        case Record:
          break;
        case Snapshot:
          break;
        case TimeLapse:
          break;
        default:
          break;
      }
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }
  };
  public View wheelView;

  public WheelMenuViewLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    // Inflated without a parent, so it has no layout params until the 310dp square ones below are
    // set.
    wheelView = ViewGroup.inflate(context, R.layout.view_wheel_menu, null);
    float widthInPixels =
        310 * context.getResources().getDisplayMetrics().density; //converting dp to px
    float heightInPixels =
        310 * context.getResources().getDisplayMetrics().density; //converting dp to px
    ConstraintLayout.LayoutParams layoutParams = new ConstraintLayout.LayoutParams((int) widthInPixels, (int) heightInPixels);
    wheelView.setLayoutParams(layoutParams);
    addView(wheelView);
    // Binding runs after addView because the bound ids live inside wheelView and are found by
    // searching this layout's children.
    ButterKnife.bind(this, this);

  }

  @Override
  public boolean dispatchTouchEvent(MotionEvent event) {
    Log.d(tag, "dispatchTouchEvent");
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN: {
        Log.d(tag, "MotionEvent.ACTION_DOWN");
        // Down and move use the same "180 minus" conversion, so only the difference between the
        // two angles affects the rotation.
        lastTouchAngle = 180 - getTouchDegree(event);
        touchDownTime = System.nanoTime();
        Log.d(tag, "onDownDegree : " + lastTouchAngle);
      }
      break;

      case MotionEvent.ACTION_MOVE: {
        Log.d(tag, "MotionEvent.ACTION_MOVE");
        float currentTouchAngle = 180 - getTouchDegree(event);

        float changeAngle = currentTouchAngle - lastTouchAngle;
        // Steps under one degree are passed on without updating lastTouchAngle, so slow movement
        // builds up until it reaches a full degree.
        if (Math.abs(lastTouchAngle - currentTouchAngle) < 1) {
          return super.dispatchTouchEvent(event);
        }

        currentAngle += changeAngle;
        wheelView.setRotation((int) currentAngle);
        // Counter-rotating the gradient keeps it fixed on screen while the wheel turns.
        viewGradient.setRotation(-(int) currentAngle);
        // Normalised whole-degree rotation used for the highlight bands below, e.g. a rotation of
        // -25 gives 335.
        int value = (int) (wheelView.getRotation() + 360) % 360;
        // The bands are 316..344 for TimeLapse, 0..14 for Snapshot and 16..44 for Record; outside
        // them, or when the matching highlight is already visible, the highlights stay as they
        // are.
        if (Math.abs(value - 330) < 15 && imageButtonTimelapseHighLight.getVisibility() != View.VISIBLE) {
          imageButtonRecordHighLight.setVisibility(View.INVISIBLE);
          imageButtonTimelapseHighLight.setVisibility(View.VISIBLE);
          imageButtonSnapshotHighLight.setVisibility(View.INVISIBLE);

        } else if (Math.abs(value) < 15 && imageButtonSnapshotHighLight.getVisibility() != View.VISIBLE) {

          imageButtonRecordHighLight.setVisibility(View.INVISIBLE);
          imageButtonTimelapseHighLight.setVisibility(View.INVISIBLE);
          imageButtonSnapshotHighLight.setVisibility(View.VISIBLE);

        } else if (Math.abs(value - 30) < 15 && imageButtonRecordHighLight.getVisibility() != View.VISIBLE) {

          imageButtonRecordHighLight.setVisibility(View.VISIBLE);
          imageButtonTimelapseHighLight.setVisibility(View.INVISIBLE);
          imageButtonSnapshotHighLight.setVisibility(View.INVISIBLE);
        }
        lastTouchAngle = currentTouchAngle;
      }
      break;

      case MotionEvent.ACTION_UP: {
        Log.d(tag, "MotionEvent.ACTION_UP");
        currentAngle = (wheelView.getRotation() + 360) % 360;
        Log.d(tag, "rotate : " + currentAngle);
        touchUpTime = System.nanoTime();
        FunctionMode mode;
        // Snap rule: within 15 degrees of 0 is Snapshot, above 180 is TimeLapse (the -30 side),
        // and anything else is Record, e.g. 200 snaps to TimeLapse and 100 to Record.
        if (currentAngle <= 15 || currentAngle >= 345) {
          mode = FunctionMode.Snapshot;
        } else if (currentAngle > 180) {
          mode = FunctionMode.TimeLapse;
        } else {
          mode = FunctionMode.Record;
        }
        setFunctionMode(mode, 250, false);
      }
      break;
      default:
        break;
    }
    return super.dispatchTouchEvent(event);
  }

  /**
   * Animates the wheel to mode's angle over duration ms, shows only that mode's highlight, and
   * calls onModeChanged when the mode differs from the previous one. isClick starts the animation
   * from the previous mode's fixed angle; otherwise it starts from the wheel's current drag angle.
   */
  public void setFunctionMode(FunctionMode mode, long duration, boolean isClick) {
    float rotateFrom, rotateTo;
    if (isClick) {
      // A tap on the mode already selected does nothing, not even an animation.
      if (mode == functionMode) {
        return;
      }
      rotateFrom = functionMode.angle;
      rotateTo = mode.angle;

    } else {
      rotateFrom = currentAngle;
      // TimeLapse's -30 becomes 330, so both ends are in 0..360 before the distance check.
      rotateTo = (mode.angle + 360) % 360;
      //  旋轉時走較短的角度
      if (Math.abs(rotateFrom - rotateTo) >= 180) {
        // Example: from 350 to Snapshot's 0 the gap is 350, so rotateFrom becomes -10 and the
        // wheel turns 10 degrees forward instead of 350 back.
        rotateFrom = (rotateFrom > 0) ? rotateFrom - 360 : rotateFrom;
        rotateTo = (rotateTo > 0) ? rotateTo - 360 : rotateTo;
      }
    }

    Log.d(tag, "rotateFrom : " + rotateFrom + "  rotateTo : " + rotateTo);
    ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(wheelView, "Rotation", rotateFrom, rotateTo);
    objectAnimator.setInterpolator(new OvershootInterpolator());
    objectAnimator.setDuration(duration);
    objectAnimator.addListener(animationListener);
    objectAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
      @Override
      public void onAnimationUpdate(ValueAnimator animation) {
        String animatedValue = animation.getAnimatedValue().toString();
        Log.d(tag, "onAnimationUpdate : " + animatedValue);
        // The gradient follows every animation frame with the opposite angle, as it does during a
        // drag.
        viewGradient.setRotation(-Float.valueOf(animatedValue));
      }
    });
    objectAnimator.start();
    switch (mode) {
      case Record: {
        imageButtonRecordHighLight.setVisibility(View.VISIBLE);
        imageButtonTimelapseHighLight.setVisibility(View.INVISIBLE);
        imageButtonSnapshotHighLight.setVisibility(View.INVISIBLE);
      }
      break;
      case Snapshot: {
        imageButtonRecordHighLight.setVisibility(View.INVISIBLE);
        imageButtonTimelapseHighLight.setVisibility(View.INVISIBLE);
        imageButtonSnapshotHighLight.setVisibility(View.VISIBLE);
      }
      break;
      case TimeLapse: {
        imageButtonRecordHighLight.setVisibility(View.INVISIBLE);
        imageButtonTimelapseHighLight.setVisibility(View.VISIBLE);
        imageButtonSnapshotHighLight.setVisibility(View.INVISIBLE);
      }
      break;
    }

    // The listener is called before functionMode is updated, so inside the callback
    // getFunctionMode still returns the previous mode.
    if (mode != functionMode && listener != null) {
      listener.onModeChanged(mode);
    }
    functionMode = mode;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    Log.d(tag, "onInterceptTouchEvent");
    // Never intercepts, so child views keep receiving their taps; dragging is handled in
    // dispatchTouchEvent, which sees every event anyway.
    return false;
  }

  @Override
  public void onSizeChanged(int w, int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    Log.d(tag, "width : " + w + " height : " + h);
    center.set(w / 2, h / 2);
    // The gradient pivot is fixed at 140dp on each axis, not at the computed center.
    viewGradient.setPivotX(140 * getContext().getResources().getDisplayMetrics().density);
    viewGradient.setPivotY(140 * getContext().getResources().getDisplayMetrics().density);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    Log.d(tag, "onTouchEvent");
    // Consuming the gesture here lets super.dispatchTouchEvent report the down as handled when no
    // child takes it, so later move and up events keep arriving.
    return true;
  }

  @OnClick
  public void onViewClicked(View view) {

    Log.d(tag, "onViewClicked");
    // A press of 350 ms or more (350,000,000 ns) counts as a drag, and its release has already
    // snapped the wheel, so the click is dropped.
    if (touchUpTime - touchDownTime >= 350000000) {
      return;
    }
    // With no listener, even the space taps that only rotate the wheel are ignored.
    if (listener == null) {
      return;
    }
    switch (view.getId()) {
      case R.id.space_bottom:
        setFunctionMode(FunctionMode.Record, 250, true);
        break;
      case R.id.space_middle:
        setFunctionMode(FunctionMode.Snapshot, 250, true);
        break;
      case R.id.space_top:
        setFunctionMode(FunctionMode.TimeLapse, 250, true);
        break;
      case R.id.imageButton_timelapse_high_light:
        listener.selectMode(FunctionMode.TimeLapse);
        break;
      case R.id.imageButton_snapshot_high_light:
        listener.selectMode(FunctionMode.Snapshot);
        break;
      case R.id.imageButton_record_high_light:
        listener.selectMode(FunctionMode.Record);
        break;
    }
  }

  public FunctionMode getFunctionMode() {
    return functionMode;
  }

  /**
   * Returns the touch angle around center as 0..360, counter-clockwise on screen. atan2 with y
   * growing downward is negated for points above center, and a non-negative angle a becomes 360 -
   * a. For example, directly above gives 90, directly below 270 and directly right 360.
   */
  public final float getTouchDegree(MotionEvent event) {
    double deltaX = (event.getX() - center.x);
    double deltaY = (event.getY() - center.y);
    float angle = (float) Math.toDegrees(Math.atan2(deltaY, deltaX));
    if (angle < 0) {
      angle = -angle;
    } else {
      angle = (180 - angle) * 2 + angle;
    }
    return angle;
  }

  public void setListener(ModeListener listener) {
    this.listener = listener;
  }

  public interface ModeListener {

    void selectMode(FunctionMode mode);

    void onModeChanged(FunctionMode mode);
  }

  public enum FunctionMode {
    /**
     * Each angle is the wheel rotation in degrees for that mode; TimeLapse's -30 is the same
     * position as 330.
     */
    Snapshot(0), Record(30), TimeLapse(-30);

    public int angle;

    FunctionMode(int angle) {
      this.angle = angle;
    }
  }
}
