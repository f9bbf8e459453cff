/*
 * Hosts the main screen: a five-page ViewPager kept in step with a bottom navigation bar, whose
 * color, icon tint and selection follow the current page. onCreateView builds the bar and the
 * pager, jumps to a page named by the optional "start_action" argument, then registers with the
 * billing manager. The billing manager's purchase callback removes the fifth page and its menu
 * item. The fragment also controls a foreground service through the "notify101" flag in the
 * "NOTIFY" preferences. When the flag is unset the service starts after one second. When it is
 * set, a dialog offers to turn the service back on, and the close action's dialog can stop the
 * service and set the flag.
 */
package com.jalvemex.cleaner.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.jalvemex.cleaner.ForegroundService;
import com.jalvemex.cleaner.MainPagerAdapter;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.activity.MainActivity;
import com.jalvemex.cleaner.navigation.NavigationFragment;
import com.jalvemex.cleaner.utils.BillingManager;

public class MainFragment extends NavigationFragment implements BillingManager.PurchaseListener {

    @BindView(R.id.frameMain) ViewPager viewPager;
    @BindView(R.id.nav_view) BottomNavigationView navView;
    /**
     * Comes from the activity's getRemoteConfig but is used as the billing manager that reports
     * premium status and purchases.
     */
    private BillingManager widgetMonitor;
    private MainPagerAdapter pagerAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main, container, false);
        ButterKnife.bind(this, rootView);
        // The order matters. The pager adapter must exist before setupWidgetMonitor runs, because
        // an already-premium user triggers onPurchaseCompleted at once, and that reads
        // pagerAdapter and navView.
        setupNavView();
        setupViewPager();
        setupWidgetMonitor();
        showWidgetPrompt();
        return rootView;
    }

    private SharedPreferences getNotifyPreferences() {
        // Needs an attached fragment because it goes through getActivity. It is the same file that
        // showWidgetPrompt reads and saveNotifyFlag writes.
        return getActivity().getSharedPreferences("NOTIFY", Context.MODE_PRIVATE);
    }

    private void setupWidgetMonitor() {
        widgetMonitor = (((MainActivity) getActivity()).getRemoteConfig());
        // Checking before registering applies an earlier purchase immediately instead of waiting
        // for a callback.
        if (widgetMonitor.isPremium()) {
            onPurchaseCompleted();
        }
        widgetMonitor.addListener(this);
    }

    private void setupNavView() {
        // Starts with the first page's colors. setItemIconTintList(null) below turns off the bar's
        // own tinting, so the selected icon is tinted by a color filter instead.
        navView.setBackgroundColor(getResources().getColor(R.color.memoryColor));
        navView.getMenu().findItem(R.id.memory_home).getIcon().setColorFilter(getResources()
                .getColor(R.color.memoryOnColor), PorterDuff.Mode.SRC_IN);
        navView.setItemIconTintList(null);
        navView.setOnNavigationItemSelectedListener(navListener);
    }

    private void setupViewPager() {
        setupPagerAdapter(getChildFragmentManager(), viewPager);
        // A missing bundle, a missing key and an empty string all fall through to page 0.
        String action = this.getArguments() != null ? this.getArguments().getString("start_action", null) : null;
        if (!TextUtils.isEmpty(action)) {
            handleStartAction(action);
        } else {
            viewPager.setCurrentItem(0);
        }
        // Added after the first page is set, so a start-action jump is styled by handleStartAction
        // itself and not by this listener.
        viewPager.addOnPageChangeListener(new PageChangeListener());
    }

    /**
     * The page order here fixes the indexes used elsewhere: 0 to 4 in navListener,
     * handleStartAction, onPageSelected and getTitleResId, and index 4 in onPurchaseCompleted.
     */
    public void setupPagerAdapter(FragmentManager fragmentManager, ViewPager viewPager) {
        pagerAdapter = new MainPagerAdapter(fragmentManager);
        pagerAdapter.addFragment(new MemoryCleanFragment());
        pagerAdapter.addFragment(new EnergyCleanFragment());
        pagerAdapter.addFragment(new FrostCpuFragment());
        pagerAdapter.addFragment(new SystemCleanFragment());
        pagerAdapter.addFragment(new AdmobOffFragment());
        viewPager.setAdapter(pagerAdapter);
    }

    private void showWidgetPrompt() {
        if (getApp() == null)
            return;
        getApp().getAnalytics().logEvent("show_widget");
        // With the flag unset, the service is started one second later through a Handler. With the
        // flag set, the user is asked instead, but only while the fragment is still attached.
        if (!getNotifyPreferences().getBoolean("notify101", false)) {
            new Handler().postDelayed(this::startWidgetServiceDelayed, 1000L);
        } else if (isAdded() && !isDetached()) {
            showTurnOnDialog();
        }
    }

    private void startWidgetServiceDelayed() {
        // The fragment may be detached by the time the delayed run fires, so a null context skips
        // the start.
        if (getContext() != null)
            startWidgetService(getContext());
    }

    private void handleStartAction(String action) {
        // Each page action moves the pager, recolors the bar, selects the matching item and
        // updates the activity title. "buy_premium" uses a fixed color and no icon tint, "close"
        // only opens a dialog, and an unknown action does nothing.
        if ("boost1".equals(action)) {
            viewPager.setCurrentItem(0);
            navView.setSelectedItemId(R.id.memory_home);
            navView.setBackgroundColor(getResources().getColor(R.color.memoryColor));
            navView.getMenu().findItem(R.id.memory_home).getIcon().setColorFilter(getResources()
                    .getColor(R.color.memoryOnColor), PorterDuff.Mode.SRC_IN);
            updateTitle(R.string.optimization_string);
        } else if ("battery1".equals(action)) {
            viewPager.setCurrentItem(1);
            navView.setBackgroundColor(getResources().getColor(R.color.energyColor));
            navView.getMenu().findItem(R.id.energy_navigation).getIcon().setColorFilter(getResources()
                    .getColor(R.color.energyOnColor), PorterDuff.Mode.SRC_IN);
            navView.setSelectedItemId(R.id.energy_navigation);
            updateTitle(R.string.energy_saving_string);
        } else if ("cpu1".equals(action)) {
            viewPager.setCurrentItem(2);
            navView.setBackgroundColor(getResources().getColor(R.color.frostColor));
            navView.getMenu().findItem(R.id.frost_cpu_navigation).getIcon().setColorFilter(getResources()
                    .getColor(R.color.frostOnColor), PorterDuff.Mode.SRC_IN);
            navView.setSelectedItemId(R.id.frost_cpu_navigation);
            updateTitle(R.string.cooling_cpu_string);
        } else if ("clean1".equals(action)) {
            viewPager.setCurrentItem(3);
            navView.setBackgroundColor(getResources().getColor(R.color.systemCleanColor));
            navView.getMenu().findItem(R.id.system_clean_navigation).getIcon().setColorFilter(getResources()
                    .getColor(R.color.systemOnColor), PorterDuff.Mode.SRC_IN);
            navView.setSelectedItemId(R.id.system_clean_navigation);
            updateTitle(R.string.system_clean_string);
        } else if ("close".equals(action)) {
            // The current page is left as it is.
            showCloseDialog();
        } else if ("buy_premium".equals(action)) {
            viewPager.setCurrentItem(4);
            navView.setBackgroundColor(Color.parseColor("#4a609d"));
            navView.setSelectedItemId(R.id.admob_off_navigation);
            updateTitle(R.string.disable_text_string);
        }
    }

    private void showCloseDialog() {
        DialogInterface.OnClickListener dialogClickListener = this::onCloseDialogClick;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder
                .setMessage(getResources().getString(R.string.dialog_sure_string))
                .setPositiveButton(getResources().getString(R.string.dialog_negative_string), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.dialog_positive_string), dialogClickListener)
                .show();
    }

    /**
     * Only the negative button acts: it logs, stops the service and sets "notify101", so later
     * launches ask before starting the service again. The positive button only closes the dialog.
     */
    private void onCloseDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            case DialogInterface.BUTTON_POSITIVE:
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                getApp().getAnalytics().logEvent("widget_closed");
                stopWidgetService();
                saveNotifyFlag(true);
                break;
        }
    }

    private void showTurnOnDialog() {
        DialogInterface.OnClickListener dialogClickListener = this::onTurnOnDialogClick;
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.AlertDialogTheme);
        builder
                .setMessage(getResources().getString(R.string.dialog_turn_on_text))
                .setPositiveButton(getResources().getString(R.string.dialog_positive_string), dialogClickListener)
                .setNegativeButton(getResources().getString(R.string.dialog_negative_string), dialogClickListener)
                .show();
    }

    private void onTurnOnDialogClick(DialogInterface dialog, int which) {
        switch (which) {
            // Clearing the flag first makes the next launch start the service automatically again.
            case DialogInterface.BUTTON_POSITIVE:
                getApp().getAnalytics().logEvent("widget_opened_again");
                saveNotifyFlag(false);
                if (getContext() != null)
                    startWidgetService(getContext());
                break;
            case DialogInterface.BUTTON_NEGATIVE:
                break;
        }
    }

    private void saveNotifyFlag(boolean flag) {
        // apply updates the in-memory value at once and writes to disk in the background, so later
        // reads in this process see the new value.
        getNotifyPreferences().edit().putBoolean("notify101", flag).apply();
    }

    private void startWidgetService(Context context) {
        Intent intent = new Intent(context, ForegroundService.class);
        // From API 26, background service starts are limited, so the foreground variant is used.
        // The service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= 26) {
            context.startForegroundService(intent);
        } else {
            context.startService(intent);
        }
    }

    private void stopWidgetService() {
        Intent intent = new Intent(getActivity(), ForegroundService.class);
        getActivity().stopService(intent);
    }

    /**
     * Maps each menu item to its page index. Returning false for any other id leaves the selection
     * unchanged.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener navListener = new BottomNavigationView.OnNavigationItemSelectedListener() {
        @Override
        public boolean onNavigationItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case R.id.memory_home:
                    viewPager.setCurrentItem(0);
                    return true;
                case R.id.energy_navigation:
                    viewPager.setCurrentItem(1);
                    return true;
                case R.id.frost_cpu_navigation:
                    viewPager.setCurrentItem(2);
                    return true;
                case R.id.system_clean_navigation:
                    viewPager.setCurrentItem(3);
                    return true;
                case R.id.admob_off_navigation:
                    viewPager.setCurrentItem(4);
                    return true;
            }
            return false;
        }
    };

    public void hideBottomNav() {
        navView.clearAnimation();
        // Slides the bar down by its own height over 300 ms, moving it off the bottom edge.
        // showBottomNav reverses this by translating back to 0.
        navView.animate().translationY(navView.getHeight()).setDuration(300);
    }

    public void showBottomNav() {
        // Does nothing while navView is not bound.
        if (navView != null) {
            navView.clearAnimation();
            navView.animate().translationY(0).setDuration(300);
        }
    }

    private void updateTitle(int titleResId) {
        // Skips the title change when the fragment is detached. getMainActivity comes from
        // NavigationFragment.
        if (getActivity() != null) {
            getMainActivity().selectTab(titleResId);
        }
    }

    @Override
    public void onPurchaseCompleted() {
        // The count check stops a repeated callback, for example one after setupWidgetMonitor
        // already applied the purchase, from removing a second page.
        if (pagerAdapter.getCount() > 4) {
            pagerAdapter.removeFragment(4);
        }
        // The same guard for the menu item, which may already have been removed.
        if (navView.getMenu().findItem(R.id.admob_off_navigation) != null)
            navView.getMenu().removeItem(R.id.admob_off_navigation);
    }

    /**
     * Lets the activity send a new action to this existing fragment without recreating it.
     */
    public void handleAction(String action) {
        handleStartAction(action);
    }

    /**
     * Used for the title before the pager exists. Only the first page actions map here, so
     * "buy_premium", "close" or no action all give 0.
     */
    private int getStartActionPage() {
        String action = this.getArguments() != null ? this.getArguments().getString("start_action", null) : null;
        if ("battery1".equals(action)) {
            return 1;
        } else if ("cpu1".equals(action)) {
            return 2;
        } else if ("clean1".equals(action)) {
            return 3;
        }
        return 0;
    }

    @Override
    public int getTitleResId() {
        // Example: before the view exists and with start_action "cpu1", page is 2 and the title is
        // cooling_cpu_string. Any page outside 0 to 3, such as 4, gets disable_text_string.
        int page = viewPager != null ? viewPager.getCurrentItem() : getStartActionPage();
        switch (page) {
            case 0:
                return R.string.optimization_string;
            case 1:
                return R.string.energy_saving_string;
            case 2:
                return R.string.cooling_cpu_string;
            case 3:
                return R.string.system_clean_string;
        }
        return R.string.disable_text_string;
    }

    @Override
    public boolean isTransitionEnabled() {
        return false;
    }

    public class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

        @Override
        public void onPageSelected(int position) {
            // Repeats handleStartAction's styling for swipes and navigation taps. The title is
            // then read back through getTitleResId from the now-current page.
            switch (position) {
                case 0:
                    navView.setSelectedItemId(R.id.memory_home);
                    navView.setBackgroundColor(getResources().getColor(R.color.memoryColor));
                    navView.getMenu().findItem(R.id.memory_home).getIcon().setColorFilter(getResources()
                            .getColor(R.color.memoryOnColor), PorterDuff.Mode.SRC_IN);
                    break;
                case 1:
                    navView.setBackgroundColor(getResources().getColor(R.color.energyColor));
                    navView.getMenu().findItem(R.id.energy_navigation).getIcon().setColorFilter(getResources()
                            .getColor(R.color.energyOnColor), PorterDuff.Mode.SRC_IN);
                    navView.setSelectedItemId(R.id.energy_navigation);
                    break;
                case 2:
                    navView.setBackgroundColor(getResources().getColor(R.color.frostColor));
                    navView.getMenu().findItem(R.id.frost_cpu_navigation).getIcon().setColorFilter(getResources()
                            .getColor(R.color.frostOnColor), PorterDuff.Mode.SRC_IN);
                    navView.setSelectedItemId(R.id.frost_cpu_navigation);
                    break;
                case 3:
                    navView.setBackgroundColor(getResources().getColor(R.color.systemCleanColor));
                    navView.getMenu().findItem(R.id.system_clean_navigation).getIcon().setColorFilter(getResources()
                            .getColor(R.color.systemOnColor), PorterDuff.Mode.SRC_IN);
                    navView.setSelectedItemId(R.id.system_clean_navigation);
                    break;
                case 4:
                    navView.setBackgroundColor(Color.parseColor("#4a609d"));
                    navView.setSelectedItemId(R.id.admob_off_navigation);
                    break;
            }
            updateTitle(getTitleResId());
        }

        @Override
        public void onPageScrollStateChanged(int state) {}
    }
}
