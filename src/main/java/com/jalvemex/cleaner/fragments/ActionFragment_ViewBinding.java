/*
 * Fills ActionFragment's five annotated view fields, including the CircleProgress bar, with views
 * found by id in the inflated layout, and clears them on unbind. The constructor assigns every
 * field at once. unbind nulls the stored target first, so a second call throws
 * IllegalStateException.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.lzyzsd.circleprogress.CircleProgress;
import com.jalvemex.cleaner.R;

public class ActionFragment_ViewBinding implements Unbinder {
  private ActionFragment target;

  @UiThread
  public ActionFragment_ViewBinding(ActionFragment target, View source) {
    this.target = target;

    // Throws if the id is missing or is not a CircleProgress; the quoted text names the field in
    // that error.
    target.actionProgressBar = Utils.findRequiredViewAsType(source, R.id.actionProgressBar, "field 'actionProgressBar'", CircleProgress.class);
    target.backgroundAction = Utils.findRequiredViewAsType(source, R.id.backgroundAction, "field 'backgroundAction'", ImageView.class);
    target.actionBack = Utils.findRequiredViewAsType(source, R.id.actionBack, "field 'actionBack'", ImageView.class);
    target.progressText = Utils.findRequiredViewAsType(source, R.id.progressActionText, "field 'progressText'", TextView.class);
    target.progressBarBack = Utils.findRequiredViewAsType(source, R.id.actionProgressBack, "field 'progressBarBack'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the target before the fields makes any repeated unbind fail fast.
    this.target = null;

    target.actionProgressBar = null;
    target.backgroundAction = null;
    target.actionBack = null;
    target.progressText = null;
    target.progressBarBack = null;
  }
}
