/*
 * When the filter popover closes, the live preview filter is switched off by setting filter 0 on
 * the surface fragment's GL texture view.
 */
package app.popover.handler;

import com.solvevex.android.idoccam.Fragment.CameraControlFragment;
import com.solvevex.android.idoccam.MainActivity;
import com.solvevex.android.idoccam.PopoverView.CameraFilterPopoverView;
import app.recording.BubblePopupView;

public class CameraFilterDismissListener implements BubblePopupView.DismissListener {
    public final CameraFilterPopoverView popoverView;

    public CameraFilterDismissListener(CameraFilterPopoverView popoverView) {
        this.popoverView = popoverView;
    }

    @Override
    public void onDismiss(BubblePopupView popupView) {
        // The callback is cast to the fragment's FilterListener, so a callback of any other type
        // throws ClassCastException; its fragment supplies the host activity.
        CameraControlFragment.FilterListener filterListener = (CameraControlFragment.FilterListener)this.popoverView.filterCallback;
        MainActivity mainActivity = (MainActivity)filterListener.fragment.getActivity();
        // getActivity returns null once the fragment is detached; dismissal then changes nothing.
        if(mainActivity == null) {
            return;
        }
        mainActivity.surfaceFragment.mGLTextureView.setFilter(0);
    }
}
