/*
 * Fills EnergyCleanFragment's ten annotated view fields with views found by id: the three mode
 * buttons, four hour texts, two Space guidelines and the background image. unbind clears all ten
 * fields. The constructor assigns every field in one pass, and the order of the lookups has no
 * effect.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvemex.cleaner.R;

public class EnergyCleanFragment_ViewBinding implements Unbinder {
  private EnergyCleanFragment target;

  @UiThread
  public EnergyCleanFragment_ViewBinding(EnergyCleanFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is not of the given class, such as Space
    // for the two guidelines; the quoted text names the field in that error.
    target.hoursWork = Utils.findRequiredViewAsType(source, R.id.hoursWork, "field 'hoursWork'", TextView.class);
    target.normalButton = Utils.findRequiredViewAsType(source, R.id.energyNormalButton, "field 'normalButton'", Button.class);
    target.extremeButton = Utils.findRequiredViewAsType(source, R.id.energyExtremeButton, "field 'extremeButton'", Button.class);
    target.ultraButton = Utils.findRequiredViewAsType(source, R.id.energyUltraButton, "field 'ultraButton'", Button.class);
    target.normalHourText = Utils.findRequiredViewAsType(source, R.id.normalHoursText, "field 'normalHourText'", TextView.class);
    target.ultraHourText = Utils.findRequiredViewAsType(source, R.id.ultraHourText, "field 'ultraHourText'", TextView.class);
    target.extremeHourText = Utils.findRequiredViewAsType(source, R.id.extremeHourText, "field 'extremeHourText'", TextView.class);
    target.progressBarTopGuidelineEnergy = Utils.findRequiredViewAsType(source, R.id.progressBarTopGuidelineEnergy, "field 'progressBarTopGuidelineEnergy'", Space.class);
    target.progressBarBottomGuidelineEnergy = Utils.findRequiredViewAsType(source, R.id.progressBarBottomGuidelineEnergy, "field 'progressBarBottomGuidelineEnergy'", Space.class);
    target.backgroundEnergy = Utils.findRequiredViewAsType(source, R.id.backgroundEnergy, "field 'backgroundEnergy'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EnergyCleanFragment target = this.target;
    // The target is nulled before the fields are cleared, so a second unbind throws
    // IllegalStateException instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields lets the fragment drop its references to the views once they are no
    // longer in use.
    target.hoursWork = null;
    target.normalButton = null;
    target.extremeButton = null;
    target.ultraButton = null;
    target.normalHourText = null;
    target.ultraHourText = null;
    target.extremeHourText = null;
    target.progressBarTopGuidelineEnergy = null;
    target.progressBarBottomGuidelineEnergy = null;
    target.backgroundEnergy = null;
  }
}
