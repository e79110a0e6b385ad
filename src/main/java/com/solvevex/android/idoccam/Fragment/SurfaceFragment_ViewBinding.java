/*
 * Binds the fragment's two views and clears them again: the constructor looks up each required
 * view by id and casts it to its field type, and unbind nulls both fields and the target.
 */
package com.solvevex.android.idoccam.Fragment;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solvevex.android.idoccam.R;
import com.solvevex.android.idoccam.ToolKit.ZoomView;

import net.majorkernelpanic.streaming.gl.GLTextureView;

public class SurfaceFragment_ViewBinding implements Unbinder {

    public SurfaceFragment target;

    public SurfaceFragment_ViewBinding(SurfaceFragment target, View source) {
        this.target = target;
                target.mGLTextureView = Utils.castView(Utils.findRequiredView(source, R.id.glTextureView, "field 'mGLTextureView'"), R.id.glTextureView, "field 'mGLTextureView'", GLTextureView.class);
                target.zoomView = Utils.castView(Utils.findRequiredView(source, R.id.zoomView, "field 'zoomView'"), R.id.zoomView, "field 'zoomView'", ZoomView.class);
    }

    @Override
    public void unbind() {
        SurfaceFragment target = this.target;
        // target is nulled first, so a second unbind sees null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mGLTextureView = null;
        target.zoomView = null;


    }
}
