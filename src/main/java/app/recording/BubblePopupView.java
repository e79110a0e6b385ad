package app.recording;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.solvevex.android.idoccam.PopoverView.CameraControlPanelPopoverView;

/**
 * A popover: a full-size overlay laid on the anchor's root view (or inside the control panel), with
 * its content shown as a bubble beside the anchor. A tap outside the bubble dismisses it.
 */
public class BubblePopupView extends RelativeLayout {

    public enum Direction {Left, Right}

    public enum Side {Left, Right}

    public interface DismissListener {
        void onDismiss(BubblePopupView popupView);
    }

    public Context context;
    public View contentView;
    public DismissListener dismissListener;

    public BubblePopupView(Context context) {
        super(context);
        this.context = context;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    public void setContentView(int layoutId) {
        contentView = LayoutInflater.from(getContext()).inflate(layoutId, this, false);
        // Taps on the bubble itself must not reach the overlay's dismiss.
        contentView.setClickable(true);
        addView(contentView);
    }

    public View getContentView() {
        return contentView;
    }

    public ViewGroup getContainerLayout() {
        return this;
    }

    public void setOnDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    /** Opens on the side of the anchor that has more room. */
    public void show(View anchor) {
        ViewGroup root = (ViewGroup) anchor.getRootView();
        int[] location = new int[2];
        anchor.getLocationInWindow(location);
        showAt(anchor, location[0] + anchor.getWidth() / 2 > root.getWidth() / 2 ? Side.Left : Side.Right);
    }

    public void show(View anchor, Direction direction) {
        showAt(anchor, direction == Direction.Left ? Side.Left : Side.Right);
    }

    public void showAt(View anchor, Side side) {
        ViewGroup root = (ViewGroup) anchor.getRootView();
        if (getParent() == null) {
            root.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        int[] anchorLocation = new int[2];
        int[] rootLocation = new int[2];
        anchor.getLocationInWindow(anchorLocation);
        root.getLocationInWindow(rootLocation);
        contentView.measure(MeasureSpec.makeMeasureSpec(root.getWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(root.getHeight(), MeasureSpec.AT_MOST));
        int width = contentView.getMeasuredWidth();
        int height = contentView.getMeasuredHeight();
        int x = anchorLocation[0] - rootLocation[0] + (side == Side.Left ? -width : anchor.getWidth());
        int y = anchorLocation[1] - rootLocation[1] + (anchor.getHeight() - height) / 2;
        LayoutParams params = (LayoutParams) contentView.getLayoutParams();
        params.leftMargin = Math.max(0, Math.min(x, root.getWidth() - width));
        params.topMargin = Math.max(0, Math.min(y, root.getHeight() - height));
        contentView.setLayoutParams(params);
    }

    /** Opens full size inside the control panel, with the bubble centred. */
    public void showInPanel(CameraControlPanelPopoverView panel) {
        ((LayoutParams) contentView.getLayoutParams()).addRule(CENTER_IN_PARENT);
        panel.addView(this, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** Removes the popover and tells the listener; a second call does nothing. */
    public void dismiss() {
        ViewGroup parent = (ViewGroup) getParent();
        if (parent == null) {
            return;
        }
        parent.removeView(this);
        if (dismissListener != null) {
            dismissListener.onDismiss(this);
        }
    }
}
