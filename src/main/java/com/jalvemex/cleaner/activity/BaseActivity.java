/*
 * Gives each activity extending it the locale chosen through LocaleManager, applying it both to
 * the wrapped base context and to the activity's resources.
 */
package com.jalvemex.cleaner.activity;

import android.content.Context;

import androidx.appcompat.app.AppCompatActivity;

import com.jalvemex.cleaner.locale.LocaleManager;

public abstract class BaseActivity extends AppCompatActivity {

  @Override
  protected void attachBaseContext(Context newBase) {
    super.attachBaseContext(LocaleManager.wrapContext(newBase));
    getResources().updateConfiguration(LocaleManager.createConfiguration(BaseActivity.this),
        getResources().getDisplayMetrics());
  }

}
