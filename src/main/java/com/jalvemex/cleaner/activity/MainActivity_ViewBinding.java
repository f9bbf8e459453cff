/*
 * Assigns MainActivity's @BindView fields from views found in the inflated layout and clears them
 * again on unbind. ButterKnife.bind in onCreate creates this binder, so it has to run after
 * setContentView and before any code touches the toolbar, the banner container or the splash
 * views.
 */
package com.jalvemex.cleaner.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.jalvemex.cleaner.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  /**
   * Every lookup is required: a missing id or a view of the wrong type stops binding with an
   * exception that names the field.
   */
  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainFragmentContainer = Utils.findRequiredViewAsType(source, R.id.mainFragmentContainer,
        "field 'mainFragmentContainer'", ViewGroup.class);
    target.bannerView = Utils.findRequiredViewAsType(source, R.id.adView, "field 'bannerView'", FrameLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.splashImage = Utils.findRequiredViewAsType(source, R.id.splashImage, "field 'splashImage'", ImageView.class);
    target.splashProgressBar = Utils.findRequiredViewAsType(source, R.id.splashProgressBar, "field 'splashProgressBar'", ProgressBar.class);
    target.splashProgressText = Utils.findRequiredViewAsType(source, R.id.splashProgressText, "field 'splashProgressText'", TextView.class);
    target.splashGroup = Utils.findRequiredViewAsType(source, R.id.splashGroup, "field 'splashGroup'", Group.class);
  }

  /**
   * Nulls every bound field and drops the target; a second call throws because the target is
   * already null.
   */
  @Override public void unbind() {
    MainActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.mainFragmentContainer = null;
    target.bannerView = null;
    target.toolbar = null;
    target.splashImage = null;
    target.splashProgressBar = null;
    target.splashProgressText = null;
    target.splashGroup = null;
  }
}
