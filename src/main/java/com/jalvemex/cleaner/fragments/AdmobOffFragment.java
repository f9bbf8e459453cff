/*
 * Shows a single button that calls disableAdmob on the host MainActivity's remote config when
 * tapped.
 */
package com.jalvemex.cleaner.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;

/**
 * Admob off fragment
 */

public class AdmobOffFragment extends Fragment {

  @BindView(R.id.disableButton) Button disableButton;

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_admob_off, container, false);
    ButterKnife.bind(this, view);
    // The click is routed to onDisableClicked; the view is ignored.
    disableButton.setOnClickListener(v -> onDisableClicked(v));
    return view;
  }

  /**
   * The cast requires the fragment to be attached to a MainActivity at the time of the tap.
   */
  private void onDisableClicked(View v) {
    ((MainActivity) getActivity()).getRemoteConfig().disableAdmob();
  }
}
