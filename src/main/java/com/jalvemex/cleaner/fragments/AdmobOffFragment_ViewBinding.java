/*
 * Fills AdmobOffFragment's disable button field from the inflated layout by id and clears it on
 * unbind. A second unbind throws IllegalStateException, because the target is nulled first.
 */
package com.jalvemex.cleaner.fragments;

import android.view.View;
import android.widget.Button;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvemex.cleaner.R;

public class AdmobOffFragment_ViewBinding implements Unbinder {
  private AdmobOffFragment target;

  @UiThread
  public AdmobOffFragment_ViewBinding(AdmobOffFragment target, View source) {
    this.target = target;

    // Throws if the id is absent or the view is not a Button.
    target.disableButton = Utils.findRequiredViewAsType(source, R.id.disableButton, "field 'disableButton'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AdmobOffFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.disableButton = null;
  }
}
