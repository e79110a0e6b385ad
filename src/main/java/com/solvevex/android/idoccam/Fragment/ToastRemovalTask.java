/*
 * Detaches the toast view held by a ToastRemover from its decor view; ToastRemover posts it to the
 * UI thread.
 */
package com.solvevex.android.idoccam.Fragment;

public class ToastRemovalTask implements Runnable{

    public final ToastRemover remover;

    public ToastRemovalTask(ToastRemover remover) {
        this.remover = remover;
    }

    @Override
    public void run() {
        remover.decorView.removeView(remover.toastView);
    }
}
