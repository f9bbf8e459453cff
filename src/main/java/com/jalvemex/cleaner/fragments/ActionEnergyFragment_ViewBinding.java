/*
 * Fills ActionEnergyFragment's six annotated view fields with views found by id in the inflated
 * layout, and clears them again on unbind. The constructor assigns every field at once. unbind
 * nulls the stored target first, so a second call throws IllegalStateException instead of clearing
 * twice.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvemex.cleaner.R;

public class ActionEnergyFragment_ViewBinding implements Unbinder {
  private ActionEnergyFragment target;

  @UiThread
  public ActionEnergyFragment_ViewBinding(ActionEnergyFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is not of the given class; the quoted
    // text names the field in that error message.
    target.applyButton = Utils.findRequiredViewAsType(source, R.id.applyEnergyButton, "field 'applyButton'", Button.class);
    target.minutesText = Utils.findRequiredViewAsType(source, R.id.minutesEnergyText, "field 'minutesText'", TextView.class);
    target.energyBack = Utils.findRequiredViewAsType(source, R.id.actionEnergyBack, "field 'energyBack'", ImageView.class);
    target.minutes = Utils.findRequiredViewAsType(source, R.id.minutesText, "field 'minutes'", TextView.class);
    target.increaseText = Utils.findRequiredViewAsType(source, R.id.processExecutionText, "field 'increaseText'", TextView.class);
    target.backgroundAction = Utils.findRequiredViewAsType(source, R.id.backgroundAction, "field 'backgroundAction'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActionEnergyFragment target = this.target;
    // The null target marks bindings that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.applyButton = null;
    target.minutesText = null;
    target.energyBack = null;
    target.minutes = null;
    target.increaseText = null;
    target.backgroundAction = null;
  }
}
