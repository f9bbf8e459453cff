/*
 * Binds ResultFragment's title TextView and ad FrameLayout by id in the constructor, and nulls
 * both in unbind; a second unbind throws.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvemex.cleaner.R;

public class ResultFragment_ViewBinding implements Unbinder {
    private ResultFragment target;

    public ResultFragment_ViewBinding(ResultFragment target, View source) {
        this.target = target;

        target.resultTitle = Utils.findRequiredViewAsType(source, R.id.resultTitle, "field 'resultTitle'", TextView.class);
        target.nativeContainer = Utils.findRequiredViewAsType(source, R.id.nativeContainer, "field 'nativeContainer'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ResultFragment target = this.target;
        // A null target means unbind has already run.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.resultTitle = null;
        target.nativeContainer = null;
    }
}
