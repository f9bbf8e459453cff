/*
 * Binds MemoryCleanFragment's annotated fields to views in its inflated layout: the constructor
 * looks each one up by id and casts it to the field's type, and unbind clears them. A binder can
 * only be unbound once; the second call throws.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.constraintlayout.widget.ConstraintLayout;

import antonkozyriatskyi.circularprogressindicator.CircularProgressIndicator;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.jalvemex.cleaner.R;

public class MemoryCleanFragment_ViewBinding implements Unbinder {
    /**
     * Becomes null in unbind and is used as the marker that the bindings are already cleared.
     */
    private MemoryCleanFragment target;

    /**
     * findRequiredViewAsType fails if an id is missing from source or has the wrong type; the
     * quoted field name appears in that error.
     */
    public MemoryCleanFragment_ViewBinding(MemoryCleanFragment target, View source) {
        this.target = target;

        target.progressBarTopGuidelineMemory = Utils.findRequiredViewAsType(source, R.id.progressBarTopGuidelineMemory, "field 'progressBarTopGuidelineMemory'", Space.class);
        target.progressBarBottomGuidelineMemory = Utils.findRequiredViewAsType(source, R.id.progressBarBottomGuidelineMemory, "field 'progressBarBottomGuidelineMemory'", Space.class);
        target.progressBarMemory = Utils.findRequiredViewAsType(source, R.id.memoryBar, "field 'progressBarMemory'", CircularProgressIndicator.class);
        target.memoryButton = Utils.findRequiredViewAsType(source, R.id.memoryStartButton, "field 'memoryButton'", Button.class);
        target.usedRamText = Utils.findRequiredViewAsType(source, R.id.usedRamText, "field 'usedRamText'", TextView.class);
        // totalMemoryText is bound to the runningProcessText view.
        target.totalMemoryText = Utils.findRequiredViewAsType(source, R.id.runningProcessText, "field 'totalMemoryText'", TextView.class);
        target.memoryProgressBar = Utils.findRequiredViewAsType(source, R.id.memoryBar2, "field 'memoryProgressBar'", CircleProgress.class);
        target.busyMemoryText = Utils.findRequiredViewAsType(source, R.id.busyMemoryClean, "field 'busyMemoryText'", TextView.class);
        target.finishImage = Utils.findRequiredViewAsType(source, R.id.finishImage, "field 'finishImage'", ImageView.class);
        target.freedText = Utils.findRequiredViewAsType(source, R.id.freedMemoryText, "field 'freedText'", TextView.class);
        target.freedMemory = Utils.findRequiredViewAsType(source, R.id.freedMemoryNumb, "field 'freedMemory'", TextView.class);
        target.view = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'view'", ConstraintLayout.class);
        target.background = Utils.findRequiredViewAsType(source, R.id.backgroundMemory, "field 'background'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The field is copied to a local before it is nulled, so the fields can still be cleared
        // and any later call hits the check above.
        MemoryCleanFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Releasing each view reference stops the fragment from holding on to a destroyed layout.
        target.progressBarTopGuidelineMemory = null;
        target.progressBarBottomGuidelineMemory = null;
        target.progressBarMemory = null;
        target.memoryButton = null;
        target.usedRamText = null;
        target.totalMemoryText = null;
        target.memoryProgressBar = null;
        target.busyMemoryText = null;
        target.finishImage = null;
        target.freedText = null;
        target.freedMemory = null;
        target.view = null;
        target.background = null;
    }
}
