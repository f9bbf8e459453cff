/*
 * Fills FrostCpuFragment's annotated view fields from an inflated layout and clears them again.
 * The constructor looks up each id under the source view and casts it to the field's type. unbind
 * nulls every field so the fragment no longer refers to the old views.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvemex.cleaner.R;

public class FrostCpuFragment_ViewBinding implements Unbinder {
  private FrostCpuFragment target;

  public FrostCpuFragment_ViewBinding(FrostCpuFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type. The quoted field name goes into that error.
    target.frostButton = Utils.findRequiredViewAsType(source, R.id.frostCpuButton, "field 'frostButton'", Button.class);
    target.temperatureValue = Utils.findRequiredViewAsType(source, R.id.temperature, "field 'temperatureValue'", TextView.class);
    target.temperatureText = Utils.findRequiredViewAsType(source, R.id.temperatureText, "field 'temperatureText'", TextView.class);
    target.coolingProgressBack = Utils.findRequiredViewAsType(source, R.id.coolingProgressBack, "field 'coolingProgressBack'", ImageView.class);
    target.progressBarTopGuidelineCooling = Utils.findRequiredViewAsType(source, R.id.progressBarTopGuidelineCooling, "field 'progressBarTopGuidelineCooling'", Space.class);
    target.progressBarBottomGuidelineCooling = Utils.findRequiredViewAsType(source, R.id.progressBarBottomGuidelineCooling, "field 'progressBarBottomGuidelineCooling'", Space.class);
    target.backgroundCooling = Utils.findRequiredViewAsType(source, R.id.backgroundCooling, "field 'backgroundCooling'", ImageView.class);
  }

  @Override
  public void unbind() {
    FrostCpuFragment target = this.target;
    // target is nulled before the fields, so a second unbind call fails here instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.frostButton = null;
    target.temperatureValue = null;
    target.temperatureText = null;
    target.coolingProgressBack = null;
    target.progressBarTopGuidelineCooling = null;
    target.progressBarBottomGuidelineCooling = null;
    target.backgroundCooling = null;
  }
}
