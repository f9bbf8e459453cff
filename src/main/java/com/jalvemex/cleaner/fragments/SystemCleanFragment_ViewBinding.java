/*
 * Binds SystemCleanFragment's start button, its five junk TextViews, two guideline Spaces and
 * background image by id, and nulls them again in unbind. Each field is bound to exactly one view,
 * and unbinding twice throws.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvemex.cleaner.R;

public class SystemCleanFragment_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; null marks the bindings as already released.
     */
    private SystemCleanFragment target;

    /**
     * Each lookup fails if the id is missing or the view is not of the expected class, and names
     * the field in the error.
     */
    public SystemCleanFragment_ViewBinding(SystemCleanFragment target, View source) {
        this.target = target;

        target.startButton = Utils.findRequiredViewAsType(source, R.id.imageButton, "field 'startButton'", Button.class);
        target.casheText = Utils.findRequiredViewAsType(source, R.id.casheText, "field 'casheText'", TextView.class);
        target.residualText = Utils.findRequiredViewAsType(source, R.id.residualText, "field 'residualText'", TextView.class);
        target.temporaryText = Utils.findRequiredViewAsType(source, R.id.temporaryText, "field 'temporaryText'", TextView.class);
        target.garbageText = Utils.findRequiredViewAsType(source, R.id.garbageText, "field 'garbageText'", TextView.class);
        target.busySystemText = Utils.findRequiredViewAsType(source, R.id.busySystemMemory, "field 'busySystemText'", TextView.class);
        target.progressBarTopGuidelineJunk = Utils.findRequiredViewAsType(source, R.id.progressBarTopGuidelineJunk, "field 'progressBarTopGuidelineJunk'", Space.class);
        target.progressBarBottomGuidelineJunk = Utils.findRequiredViewAsType(source, R.id.progressBarBottomGuidelineJunk, "field 'progressBarBottomGuidelineJunk'", Space.class);
        target.backgroundJunk = Utils.findRequiredViewAsType(source, R.id.backgroundJunk, "field 'backgroundJunk'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The local copy lets the field be nulled first, so any repeat call hits the exception
        // below.
        SystemCleanFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Nulls each bound view so the fragment no longer references the old layout.
        target.startButton = null;
        target.casheText = null;
        target.residualText = null;
        target.temporaryText = null;
        target.garbageText = null;
        target.busySystemText = null;
        target.progressBarTopGuidelineJunk = null;
        target.progressBarBottomGuidelineJunk = null;
        target.backgroundJunk = null;
    }
}
