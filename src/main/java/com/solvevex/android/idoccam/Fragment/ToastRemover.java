/*
 * Runs on its own thread started by CameraCaptureFragment.showCameraToast, sleeps, then posts a
 * ToastRemovalTask through runOnUiThread so the view change happens on the UI thread.
 */
package com.solvevex.android.idoccam.Fragment;

import android.view.View;
import android.view.ViewGroup;

// Removes the camera toast from the decor view after one second.
public class ToastRemover implements Runnable {

    public final CameraCaptureFragment cameraCaptureFragment;
    public final ViewGroup decorView;
    public final View toastView;

    public ToastRemover(CameraCaptureFragment cameraCaptureFragment, ViewGroup decorView, View toastView) {
        this.cameraCaptureFragment = cameraCaptureFragment;
        this.decorView = decorView;
        this.toastView = toastView;
    }

    @Override
    public void run() {
        try {
            // Sleeping here keeps the wait off the UI thread; an interrupt cuts the wait short,
            // but the toast is still removed.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        cameraCaptureFragment.getActivity().runOnUiThread(new ToastRemovalTask(this));
    }
}
