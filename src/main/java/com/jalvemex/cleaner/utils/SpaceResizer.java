/*
 * Adds one layout-change listener to the background's parent. The listener measures from the top
 * space's top edge to the bottom space's bottom edge and, when the result differs, sets it as the
 * background's height. detach removes that same listener, so attach must come first, and a second
 * attach replaces the stored handle to the first.
 */
package com.jalvemex.cleaner.utils;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Space;

/**
 * Stretches a page's background image over the band between two guideline spaces, from the top of
 * the top one to the bottom of the bottom one, after every layout.
 */
public class SpaceResizer {

    /**
     * The only handle detach has, so one SpaceResizer serves one attach at a time.
     */
    private View.OnLayoutChangeListener listener;

    public void attach(Space top, Space bottom, ImageView background) {
        listener = (v, left, topEdge, right, bottomEdge, oldLeft, oldTop, oldRight, oldBottom) -> {
            // getTop and getBottom are relative to each view's own parent, so the subtraction
            // holds when both spaces share one parent; top 120 and bottom 980 give 860.
            int height = bottom.getBottom() - top.getTop();
            ViewGroup.LayoutParams params = background.getLayoutParams();
            // Zero or negative heights, seen before a real layout, are skipped, and an unchanged
            // height posts nothing, which keeps the relayout from looping.
            if (height > 0 && params.height != height) {
                params.height = height;
                // a new layout may not be asked for while this one runs
                background.post(() -> background.setLayoutParams(params));
            }
        };
        // the page's root lays out its children, guidelines included, before it calls its listeners
        ((View) background.getParent()).addOnLayoutChangeListener(listener);
    }

    /**
     * Pass the same background as to attach, since the listener was added on that background's
     * parent.
     */
    public void detach(ImageView background) {
        ((View) background.getParent()).removeOnLayoutChangeListener(listener);
    }
}
