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

import com.jalvemex.cleaner.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity target;

  public MainActivity_ViewBinding(MainActivity target, View source) {
    this.target = target;

    target.mainFragmentContainer = butterknife.a.a_2.a(source, R.id.mainFragmentContainer,
        "field 'mainFragmentContainer'", ViewGroup.class);
    target.bannerView = butterknife.a.a_2.a(source, R.id.adView, "field 'bannerView'", FrameLayout.class);
    target.toolbar = butterknife.a.a_2.a(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.splashImage = butterknife.a.a_2.a(source, R.id.splashImage, "field 'splashImage'", ImageView.class);
    target.splashProgressBar = butterknife.a.a_2.a(source, R.id.splashProgressBar, "field 'splashProgressBar'", ProgressBar.class);
    target.splashProgressText = butterknife.a.a_2.a(source, R.id.splashProgressText, "field 'splashProgressText'", TextView.class);
    target.splashGroup = butterknife.a.a_2.a(source, R.id.splashGroup, "field 'splashGroup'", Group.class);
  }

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
