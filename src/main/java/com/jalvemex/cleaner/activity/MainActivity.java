/*
 * Hosts the app's single fragment backstack and surrounds it with ads, consent, premium checks and
 * the rating prompt. onCreate builds the billing manager before navigation because initNavigation
 * reads its premium flag. Non-premium starts show a splash with a random progress counter and run
 * the consent flow, which leads through initAds to a splash interstitial; when that ad closes or
 * fails, the splash is hidden and later ads are preloaded. Screens are pushed through posted
 * calls, handleStateChange hands each change to StackFragmentChanger, and its onFragmentChanged
 * callback updates the title, back handling and banner.
 */
package com.jalvemex.cleaner.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.Group;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.applovin.sdk.AppLovinPrivacySettings;
import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ironsource.mediationsdk.IronSource;
import com.jalvemex.cleaner.App;
import com.jalvemex.cleaner.R;
import com.jalvemex.cleaner.fragments.MainFragment;
import com.jalvemex.cleaner.locale.Language;
import com.jalvemex.cleaner.locale.LanguageList;
import com.jalvemex.cleaner.monitor.CoolingManager.AppEntry;
import com.jalvemex.cleaner.navigation.ActionKey;
import com.jalvemex.cleaner.navigation.BaseKey;
import com.jalvemex.cleaner.navigation.EnergyActionKey;
import com.jalvemex.cleaner.navigation.MainKey;
import com.jalvemex.cleaner.navigation.NavigationFragment;
import com.jalvemex.cleaner.navigation.ResultKey;
import com.jalvemex.cleaner.navigation.StackFragmentChanger;
import com.jalvemex.cleaner.utils.AdRequestFactory;
import com.jalvemex.cleaner.utils.BillingManager;
import com.jalvemex.cleaner.utils.ConsentPrefs;
import com.jalvemex.cleaner.utils.InterstitialAdLoader;
import com.jalvemex.cleaner.utils.NativeAdLoader;
import com.jalvemex.cleaner.utils.PremiumGate;
import com.jalvemex.cleaner.utils.RateHelper;
import com.jalvemex.cleaner.utils.VideoAds;
import com.unity3d.ads.metadata.MetaData;
import com.vungle.warren.Vungle;
import com.zhuinden.simplestack.Backstack;
import com.zhuinden.simplestack.History;
import com.zhuinden.simplestack.StateChange;
import com.zhuinden.simplestack.StateChanger;
import com.zhuinden.simplestack.navigator.Navigator;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.TimeUnit;

public class MainActivity extends BaseActivity
    implements StackFragmentChanger.FragmentChangeListener, BillingManager.PurchaseListener, StateChanger {

  /**
   * Bound for Random.nextInt, so each tick adds either 0 or 1 percent.
   */
  private static final int SPLASH_STEP_RANGE = 2;
  private static final int SPLASH_UPDATE_FREQUENCY = 100;
  /**
   * This preferences file holds both the chosen language code and the first-visit flag.
   */
  private static final String PREFS_FILE = "MyLanguage";
  private static final String PREFS_COUNTRY = "country";
  @BindView(R.id.mainFragmentContainer)
  ViewGroup mainFragmentContainer;
  @BindView(R.id.adView)
  FrameLayout bannerView;
  @BindView(R.id.toolbar)
  Toolbar toolbar;
  @BindView(R.id.splashGroup)
  Group splashGroup;
  @BindView(R.id.splashImage)
  ImageView splashImage;
  @BindView(R.id.splashProgressBar)
  ProgressBar splashProgressBar;
  @BindView(R.id.splashProgressText)
  TextView splashProgressText;
  public ArrayList<AppEntry> junkItems;
  public static String lowerCase(String code) {
    String normalized = code;
    normalized = normalized.replace("", "");
    normalized = normalized.replace("", "");
    normalized = normalized.replace("", "");
    normalized = normalized.replace("", "");
    normalized = normalized.replace("", "");
    return normalized.toLowerCase();
  }

  private NativeAdLoader nativeAdLoader;
  /**
   * True between onPause and onResume; runWhenResumed uses it to choose a queue.
   */
  private boolean paused = false;
  /**
   * Drained on the main thread in onPostResume, in insertion order.
   */
  private Queue<Runnable> postResumeQueue = new ArrayDeque<>();
  /**
   * Drained in onPause before super.onPause runs.
   */
  private Queue<Runnable> pauseQueue = new ArrayDeque<>();
  /**
   * Wall-clock time of the last pause. 0 means the activity has never paused, which makes onResume
   * skip the return splash on a fresh start.
   */
  private long pausedAt = 0;
  private SharedPreferences languagePrefs;
  private ArrayList<Language> languages;

  private int progress = 0;
  /**
   * Each tick adds 0 or 1 and reposts itself every 100 ms until 100 is reached. A full run
   * therefore takes at least 100 ticks (10 seconds) and about 20 seconds on average; Math.min
   * keeps the value from passing 100.
   */
  private Runnable progressTicker = () -> {
    progress = Math.min(100, progress + new Random().nextInt(SPLASH_STEP_RANGE));
    splashProgressBar.setProgress(progress);
    splashProgressText.setText(progress + "%");
    if (progress < 100) {
      splashProgressBar.postDelayed(this.progressTicker, SPLASH_UPDATE_FREQUENCY);
    }
  };

  private StackFragmentChanger fragmentNavigator;
  /**
   * Set by lockNavigation. While it is true, back presses and the language dialog are ignored.
   */
  private boolean busy = false;
  /**
   * Set by setResultPending and cleared on every pause. Together with ignoreAd it makes
   * pushResultKey defer the result screen.
   */
  private boolean resultPending;

  /**
   * Copied from the current fragment in onFragmentChanged; false makes updateBanner tear the
   * banner down.
   */
  private boolean bannerEnabled = true;

  private AdView bannerAd;
  /**
   * True from the moment loadBanner starts until destroyBanner runs, so a second load is never
   * started on the same AdView.
   */
  private boolean bannerLoading = false;
  /**
   * Counts retries after failed banner loads. Nothing here resets it, so one activity instance
   * retries at most three times in total.
   */
  private int bannerRetries = 0;

  private BillingManager adConfig;
  /**
   * Back presses are dropped until the current fragment allows them.
   */
  private boolean backAllowed = false;
  private PremiumGate premiumGate;

  private InterstitialAdLoader actionInterstitial;
  private InterstitialAdLoader splashInterstitial;
  /**
   * Set when initConsent starts. Until then updateBanner returns early, so no banner is requested
   * before the consent flow begins; a start as a premium user never sets it.
   */
  private boolean splashStarted = false;

  private VideoAds videoAds;

  private RateHelper rateHelper;
  private ConsentForm consentForm;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    Log.d("MegaCleaner", "MainActivity.onCreate()");
    setTheme(R.style.AppTheme);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    // Opened first because the first-visit check below reads it.
    initLanguagePrefs();
    // Only on first launch does the rating clock start; the flag keeps later launches from moving
    // start_time.
    if (!languagePrefs.getBoolean("has_visited", false)) {
      getRatePrefs().edit().putLong("start_time", System.currentTimeMillis()).apply();
      languagePrefs.edit().putBoolean("has_visited", true).apply();
      Log.d("RATE", "SETUP TIME" + getRatePrefs().getLong("start_time", 0));
    }
    setContentView(R.layout.activity_main);
    ButterKnife.bind(this);
    nativeAdLoader = ((App) getApplicationContext()).getNativeAdLoader();
    toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
    toolbar.setTitle(R.string.optimization_string);
    setSupportActionBar(toolbar);
    videoAds = new VideoAds(this);
    premiumGate = new PremiumGate(this, videoAds);
    rateHelper = new RateHelper(this);
    // The AdView is created here so that updateBanner and destroyBanner have one to load or
    // replace.
    bannerAd = new AdView(this);
    bannerAd.setAdUnitId(getString(R.string.banner_id));
    bannerView.addView(bannerAd);
    AdSize adSize = getBannerSize();
    bannerAd.setAdSize(adSize);
    // Reserves the adaptive banner's height in the container before any ad has loaded.
    bannerView.setMinimumHeight(adSize.getHeightInPixels(this));
    loadJunkItems();
    // Must run before initNavigation, which calls adConfig.isPremium().
    initRemoteConfig();
    initNavigation();

    // Launch counter read by maybeShowRateDialog; the first launch stores 1.
    int opensAmount = getRatePrefs().getInt("start_app", 0) + 1;
    getRatePrefs().edit().putInt("start_app", opensAmount).apply();
  }

  /**
   * Shows the rate dialog once the app has been opened at least three times, at least three whole
   * days have passed since first launch, and is_rate_show is false. Days come from integer
   * division: 80 hours is 288,000,000 ms, which divided by 86,400,000 gives 3 and qualifies, while
   * 71 hours gives 2 and does not.
   */
  public void maybeShowRateDialog() {
    int opensAmount = getRatePrefs().getInt("start_app", 0);
    Log.d("RATE", opensAmount + "");
    boolean isRateShow = getRatePrefs().getBoolean("is_rate_show", false);
    int days = (int) ((System.currentTimeMillis() - getRatePrefs().getLong("start_time", 0))
        / (1000 * 60 * 60 * 24));
    Log.d("RATE", "is day" + days);
    if (opensAmount >= 3 && days >= 3 && !isRateShow) {
      rateHelper.showRateDialog();
    }
  }

  /**
   * The same file is used by onCreate for the launch counter and start time and by the rate check.
   */
  private SharedPreferences getRatePrefs() {
    return getSharedPreferences("Rate_prefs", Context.MODE_PRIVATE);
  }

  /**
   * Loads the banner when the current screen allows it and the user is not premium; otherwise it
   * destroys the banner and collapses its container only for premium users.
   */
  private void updateBanner() {
    if (!splashStarted) {
      return;
    }
    if (bannerEnabled && !adConfig.isPremium()) {
      loadBanner();
    } else {
      destroyBanner(adConfig.isPremium());
    }
  }

  private void initLanguagePrefs() {
    languagePrefs = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
  }

  /**
   * Installs the navigator with the main screen as the single root; the install itself runs
   * handleStateChange and so onFragmentChanged. Premium users skip both splash and consent, so
   * initAds is not reached in that session.
   */
  private void initNavigation() {
    fragmentNavigator = new StackFragmentChanger(getSupportFragmentManager(),
        R.id.mainFragmentContainer, this);
    Navigator.configure().setStateChanger(this).install(this, mainFragmentContainer, History.single(MainKey.of()));
    if (!adConfig.isPremium()) {
      showSplash();
      initConsent();
    } else {
      hideSplash();
    }
  }

  /**
   * Creates the billing manager and registers for purchase callbacks; every remote-config update
   * makes it refresh through update().
   */
  private void initRemoteConfig() {
    adConfig = new BillingManager(this);
    adConfig.addListener(this);
    ((App) getApplicationContext()).getRemoteConfig()
        .addOnUpdateListener(config -> onRemoteConfig(config));
  }

  private void onRemoteConfig(FirebaseRemoteConfig config) {
    adConfig.update();
  }

  /**
   * The cast requires getInstalledApps to return an ArrayList; any other List type throws
   * ClassCastException here.
   */
  private void loadJunkItems() {
    junkItems = (ArrayList<AppEntry>) ((App) getApplicationContext()).getCoolingManager()
        .getInstalledApps(100);
  }

  /**
   * Releases the banner, collapsing the container for premium users, and unregisters so the
   * billing manager holds no reference to the destroyed activity.
   */
  @Override protected void onDestroy() {
    super.onDestroy();
    destroyBanner(adConfig.isPremium());
    adConfig.removeListener(this);
  }

  /**
   * Settles how ads may be personalised before any ad starts. Outside the EEA, consent is stored
   * as personalised. Inside it, or when the location is unknown, the status is fetched: UNKNOWN
   * shows the form unless remote config's skip_consent_dialog is true, and any other status is
   * stored as personalised only when it is PERSONALIZED. A failed fetch starts the ads without
   * storing a new value.
   */
  private void initConsent() {
    // Set before the asynchronous request, so banner updates are allowed from here on.
    splashStarted = true;
    if (ConsentInformation.getInstance(this)
        .isRequestLocationInEeaOrUnknown()) {
      ConsentInformation.getInstance(this)
          .requestConsentInfoUpdate(new String[]{""}, new ConsentInfoUpdateListener() {
            @Override public void onConsentInfoUpdated(ConsentStatus consentStatus) {
              if (consentStatus == ConsentStatus.UNKNOWN && !((App) getApplicationContext()).getRemoteConfig()
                  .getBoolean("skip_consent_dialog")) {
                showConsentForm();
              } else {
                ConsentPrefs.setPersonalizedConsent(MainActivity.this,
                    consentStatus == ConsentStatus.PERSONALIZED);
                initAds();
              }
            }

            @Override public void onFailedToUpdateConsentInfo(String reason) {
              initAds();
            }
          });
    } else {
      ConsentPrefs.setPersonalizedConsent(this, true);
      initAds();
    }
  }

  /**
   * Builds a form that offers both personalised and non-personalised ads and shows it as soon as
   * it loads. The status the user picks is saved in the consent library and in ConsentPrefs before
   * the ads start; a form error starts the ads with no new value stored.
   */
  private void showConsentForm() {
    // If the URL fails to parse, the builder receives null.
    URL privacyUrl = null;
    try {
      privacyUrl = new URL("https://www.app.example/privacy_policy.html");
    } catch (MalformedURLException e) {
      e.printStackTrace();
    }
    consentForm = new ConsentForm.Builder(this, privacyUrl).withListener(new ConsentFormListener() {
      @Override public void onConsentFormLoaded() {
        consentForm.show();
      }

      @Override public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree) {
        ConsentInformation.getInstance(MainActivity.this)
            .setConsentStatus(consentStatus);
        ConsentPrefs.setPersonalizedConsent(MainActivity.this, consentStatus == ConsentStatus.PERSONALIZED);
        initAds();
      }

      @Override public void onConsentFormOpened() {

      }

      @Override public void onConsentFormError(String reason) {
        initAds();
      }
    })
        .withPersonalizedAdsOption()
        .withNonPersonalizedAdsOption()
        .build();

    consentForm.load();
  }

  /**
   * Passes the same personalised-consent flag to each mediation SDK, allows the banner, and loads
   * the splash interstitial. A close and a failure both lead to onSplashInterstitialDone, so a
   * failed ad ends the splash just as a closed one does.
   */
  private void initAds() {
    boolean isAppropriateConsent = ConsentPrefs.hasPersonalizedConsent(this);
    AppLovinPrivacySettings.setHasUserConsent(isAppropriateConsent, this);
    IronSource.setConsent(isAppropriateConsent);
    MetaData gdprMetaData = new MetaData(this);
    gdprMetaData.set("gdpr.consent", isAppropriateConsent);
    gdprMetaData.commit();
    Vungle.updateConsentStatus(
        isAppropriateConsent
            ? Vungle.Consent.OPTED_IN
            : Vungle.Consent.OPTED_OUT,
        "1.0.0");
    ((App) getApplicationContext()).getAnalytics()
        .logEvent("show_splash_inter_oncreate");
    // splashStarted is already true at this point, so the banner may start loading while the
    // splash is still visible.
    updateBanner();
    splashInterstitial = new InterstitialAdLoader(this, getString(R.string.splash_inter_id));
    splashInterstitial.load(true, new InterstitialAdLoader.InterstitialCallback() {
      @Override
      public void onLoaded() {

      }

      @Override
      public void onClosed() {
        onSplashInterstitialDone();
      }

      @Override
      public void onFailed() {
        onSplashInterstitialDone();
      }
    });
  }

  /**
   * Preloads the action interstitial and the rewarded video for later screens, then removes the
   * splash. Both branches hide the splash; only non-premium users also get a banner update.
   */
  private void onSplashInterstitialDone() {
    actionInterstitial = new InterstitialAdLoader(this, getString(R.string.action_inter_id));
    actionInterstitial.load(false, null);
    videoAds.load(false, null);
    if (!adConfig.isPremium()) {
      updateBanner();
      hideSplash();
    } else {
      hideSplash();
    }
  }

  /**
   * Starts one banner request unless one is already running. On failure it logs the error code. If
   * an active network exists but is disconnected, it hides the splash and stops; when there is no
   * network info at all, it falls through to the retry.
   */
  private void loadBanner() {
    if (!bannerLoading) {
      bannerLoading = true;
      bannerAd.setVisibility(View.VISIBLE);

      AdRequest.Builder builder = AdRequestFactory.createBuilder(this);
      AdRequest adRequest = builder.build();
      bannerAd.loadAd(adRequest);

      bannerAd.setAdListener(new AdListener() {
        @Override
        public void onAdFailedToLoad(int error) {
          final Bundle eventData = new Bundle();
          eventData.putInt("error_code", error);
          ((App) getApplicationContext()).getAnalytics()
              .logEvent("failed_load_banner", eventData);
          ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
              Context.CONNECTIVITY_SERVICE);
          NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
          if (networkInfo != null) {
            if (!networkInfo.isConnected()) {
              hideSplash();
              return;
            }
          }

          // Every error except an invalid request is retried. bannerRetries values 0, 1 and 2 each
          // allow one retry; after that the count is 3 and further failures are only logged.
          if (error != AdRequest.ERROR_CODE_INVALID_REQUEST && bannerRetries < 3) {
            AdRequest.Builder builder = AdRequestFactory.createBuilder(MainActivity.this);
            AdRequest adRequest = builder.build();
            bannerAd.loadAd(adRequest);
            Log.d("MegaCleaner", "Retrying to load banner " + bannerRetries + " time");
            bannerRetries++;
          }
        }
      });
    }
  }

  /**
   * Does nothing unless a load was started. hide also collapses the container, as premium users
   * and the purchase callback need; otherwise only the new AdView is hidden and the space stays
   * reserved.
   */
  private void destroyBanner(boolean hide) {
    if (bannerLoading) {
      bannerLoading = false;
      bannerAd.destroy();
      // A destroyed AdView cannot load again, so a new one takes its place for the next load
      bannerView.removeView(bannerAd);
      bannerAd = new AdView(this);
      bannerAd.setAdUnitId(getString(R.string.banner_id));
      bannerAd.setAdSize(getBannerSize());
      bannerView.addView(bannerAd);
      bannerAd.setVisibility(View.GONE);
      if (hide) {
        bannerView.setVisibility(View.GONE);
      }
    }
  }

  /**
   * Converts the screen width from pixels to dp, which is the unit the anchored adaptive size
   * expects. For example, 1080 px at density 2.75 gives 392 dp.
   */
  private AdSize getBannerSize() {
    Display display = getWindowManager().getDefaultDisplay();
    DisplayMetrics outMetrics = new DisplayMetrics();
    display.getMetrics(outMetrics);

    float widthPixels = outMetrics.widthPixels;
    float density = outMetrics.density;
    int adWidth = (int) (widthPixels / density);
    return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(
        this, adWidth);
  }

  /**
   * Handles intents delivered to the running activity; the notification and widget extras are only
   * logged. A non-empty action resets the stack to the main screen and passes the action to it; if
   * no main fragment is found, the action is dropped.
   */
  @Override
  protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    if (intent.hasExtra("fromNotification")) {
      Log.d("MegaCleaner", "Opened from notification");
      ((App) getApplicationContext()).getAnalytics()
          .logEvent("opened_notification");
    }
    if (intent.hasExtra("fromWidget")) {
      Log.d("MegaCleaner", "Opened from widget");
      ((App) getApplicationContext()).getAnalytics()
          .logEvent("opened_widget");
    }
    String action = intent.getAction();
    if (!TextUtils.isEmpty(action)) {
      Navigator.getBackstack(this)
          .jumpToRoot();
      if (getMainFragment() != null) {
        getMainFragment().handleAction(action);
      }
    }
  }

  /**
   * Looks up the fragment by the tag of the history's root key. It returns null when no fragment
   * has that tag, and the cast fails if the root fragment is of another type.
   */
  private MainFragment getMainFragment() {
    return (MainFragment) getSupportFragmentManager().findFragmentByTag(
        ((BaseKey) Navigator.getBackstack(this)
            .getHistory()
            .get(0))
            .getTag());
  }

  /**
   * Resets the counter to 0, shows the splash group, lets it draw under the system bars and starts
   * the ticker chain.
   */
  private void showSplash() {
    progress = 0;
    splashProgressBar.setProgress(progress);
    splashProgressText.setText("0%");
    splashGroup.setVisibility(View.VISIBLE);
    getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
        WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    // run() draws the first step immediately; later steps come from the ticker's own reposts.
    progressTicker.run();
  }

  private void hideSplash() {
    ((App) getApplicationContext()).getAnalytics()
        .logEvent("hide_splash");
    splashGroup.setVisibility(View.GONE);
    // Clearing the no-limits flag lays the content out inside the system bars again.
    getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
  }

  // This way we'll check for ads when user returns from background with more than 5 minutes
  @Override
  protected void onResume() {
    super.onResume();
    paused = false;
    IronSource.onResume(this);
    // Needs initAds to have run, so that splashInterstitial is set, and an earlier pause.
    // toMinutes truncates, so an absence of 5 min 59 s counts as 5 and shows nothing, while 6 full
    // minutes brings back the splash and the interstitial. Either ending of that ad only hides the
    // splash.
    if (splashInterstitial != null && pausedAt != 0) {
      if (TimeUnit.MILLISECONDS.toMinutes(System.currentTimeMillis() - pausedAt) > 5) {
        ((App) getApplicationContext()).getAnalytics()
            .logEvent("show_splash_inter_onresume");
        showSplash();
        splashInterstitial.load(true, new InterstitialAdLoader.InterstitialCallback() {
          @Override
          public void onLoaded() {

          }

          @Override
          public void onClosed() {
            hideSplash();
          }

          @Override
          public void onFailed() {
            hideSplash();
          }
        });
      }
    }
  }

  /**
   * resultPending is cleared and the queued tasks run before super.onPause, while the activity has
   * not yet saved its state.
   */
  @Override protected void onPause() {
    IronSource.onPause(this);
    pausedAt = System.currentTimeMillis();
    paused = true;
    resultPending = false;
    while (true) {
      Runnable runnable = pauseQueue.poll();
      if (runnable != null) {
        runnable.run();
      } else {
        break;
      }
    }
    super.onPause();
  }

  @Override
  public void onBackPressed() {
    // Ignored while an action runs or when the current screen forbids going back. Otherwise the
    // backstack pops first, and the activity finishes only when the stack is already at its root.
    if (busy || !backAllowed) {
      return;
    }
    if (Navigator.onBackPressed(this)) {
      return;
    }
    super.onBackPressed();
  }

  @Override
  public boolean onPrepareOptionsMenu(Menu menu) {
    // The language item appears only on the root screen. Its icon becomes the flag of the language
    // whose code matches the stored country, falling back to the device locale's country;
    // returning true keeps the menu shown even when nothing was inflated.
    if (Navigator.getBackstack(this)
        .getHistory()
        .size() <= 1) {
      getMenuInflater().inflate(R.menu.language_menu, menu);
      MenuItem languageItem = menu.findItem(R.id.ru_lang);
      languagePrefs = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
      String country = languagePrefs.getString(PREFS_COUNTRY, Locale.getDefault()
          .getCountry());
      ArrayList<Language> languageList = LanguageList.getInstance(this)
          .getLanguages();

      for (int i = 0; i < languageList.size(); i++) {
        if (TextUtils.equals(country, languageList.get(i)
            .getCode())) {
          languageItem.setIcon(languageList.get(i)
              .getFlag());
        }
      }
    }
    return true;
  }

  @Override public boolean onOptionsItemSelected(MenuItem item) {
    // The ru_lang item opens a list of every language, each labelled with its name followed by its
    // native name. While busy, the dialog is not shown but the click is still consumed.
    if (item.getItemId() == R.id.ru_lang) {
      if (!busy) {
        languagePrefs = getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
        SharedPreferences.Editor preferencesEditor = languagePrefs.edit();
        languages = LanguageList.getInstance(this)
            .getLanguages();
        String[] names = new String[languages.size()];
        for (int i = 0; i < names.length; i++) {
          names[i] = languages.get(i)
              .getName() + " " + languages.get(i)
              .getNativeName();
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.language_title);
        builder.setItems(names, (DialogInterface dialog, int which) -> {
          // Clearing the file and writing back only the flag and the new code leaves no stale
          // keys; recreate() makes BaseActivity apply the new locale.
          preferencesEditor.clear();
          // The first-visit flag shares this file; it stays so the rate timer is not restarted
          preferencesEditor.putBoolean("has_visited", true);
          preferencesEditor.putString(PREFS_COUNTRY, languages.get(which)
              .getCode());
          preferencesEditor.apply();
          recreate();
        });
        builder.create();
        builder.show();
      }
      return true;
    }
    // The toolbar's up arrow goes through the same guarded back handling; returning false lets
    // other handlers see the item.
    if (item.getItemId() == android.R.id.home) {
      onBackPressed();
    }
    return false;
  }

  @Override
  protected void onPostResume() {
    // Runs tasks queued while paused after the fragments have resumed, so backstack changes made
    // inside them reach an active fragment manager.
    super.onPostResume();
    while (true) {
      Runnable runnable = postResumeQueue.poll();
      if (runnable != null) {
        runnable.run();
      } else {
        break;
      }
    }
  }

  /**
   * Null until the splash interstitial has closed or failed, and for the whole session when it
   * started as premium.
   */
  public InterstitialAdLoader getActionInterstitial() {
    return actionInterstitial;
  }

  @Override
  public void onPurchaseCompleted() {
    // A completed purchase removes the banner and collapses its space at once.
    destroyBanner(true);
  }

  public BillingManager getRemoteConfig() {
    return adConfig;
  }

  /**
   * Requires the main fragment to exist; if none is found, this throws NullPointerException.
   */
  public void lockNavigation() {
    busy = true;
    getMainFragment().hideBottomNav();
  }

  public void unlockNavigation() {
    busy = false;
    getMainFragment().showBottomNav();
  }

  public void showAction(String action, boolean afterRewarded) {
    // Posting to the toolbar's queue delays the push until the current main-thread work, such as a
    // running state change, has finished.
    toolbar.post(() -> pushActionKey(action, afterRewarded));
  }

  /**
   * When a screen sits above the root, the action replaces it instead of stacking on it, so [Main,
   * Result] becomes [Main, Action]; on the root the action is pushed. The 1 passed to replaceTop
   * is simple-stack's forward direction.
   */
  private void pushActionKey(String action, boolean afterRewarded) {
    Backstack backstack = Navigator.getBackstack(this);
    if (backstack.getHistory()
        .size() > 1) {
      backstack.replaceTop(ActionKey.of(action, afterRewarded), 1);
    } else {
      backstack.goTo(ActionKey.of(action, afterRewarded));
    }
  }

  public void showEnergyAction(String mode) {
    toolbar.post(() -> pushEnergyAction(mode));
  }

  private void pushEnergyAction(String mode) {
    Backstack backstack = Navigator.getBackstack(this);
    // Energy screens are always pushed, so they stack above whatever is on top.
    backstack.goTo(EnergyActionKey.of(mode));
  }

  public void setResultPending() {
    resultPending = true;
  }

  public void showResult(int messageResId, boolean ignoreAd) {
    ((App) getApplicationContext()).getAnalytics()
        .logEvent("try_show_result_fragment");
    toolbar.post(() -> pushResultKey(messageResId, ignoreAd));
  }

  /**
   * The push is deferred through runWhenResumed only when the caller ignores the ad and a result
   * was marked pending; every other call pushes at once.
   */
  private void pushResultKey(int messageResId, boolean ignoreAd) {
    Runnable runnable = () -> pushResult(messageResId);
    if (ignoreAd && resultPending) {
      runWhenResumed(runnable);
    } else {
      runnable.run();
    }
  }

  /**
   * Premium users get no result screen and the stack returns to the root. Others replace a
   * non-root top or push onto the root, as with actions.
   */
  private void pushResult(int messageResId) {
    Backstack backstack = Navigator.getBackstack(this);
    if (adConfig.isPremium()) {
      backstack.jumpToRoot();
    } else if (backstack.getHistory()
        .size() > 1) {
      backstack.replaceTop(ResultKey.of(messageResId), 1);
    } else {
      backstack.goTo(ResultKey.of(messageResId));
    }
  }

  // While running the task goes to the pause queue, while paused to the post-resume queue
  private void runWhenResumed(Runnable runnable) {
    if (!paused) {
      pauseQueue.add(runnable);
    } else {
      postResumeQueue.add(runnable);
    }
  }

  public void selectTab(int position) {
    // setTitle(int) treats position as a string resource id.
    getSupportActionBar().setTitle(position);
  }

  /**
   * A change whose new top equals the old one completes without touching fragments; every other
   * change goes to StackFragmentChanger. Both branches must complete the callback, or the
   * backstack would hold back later changes.
   */
  @Override public void handleStateChange(StateChange stateChange, StateChanger.Callback callback) {
    if (stateChange.isTopNewKeyEqualToPrevious()) {
      callback.stateChangeComplete();
      return;
    }
    fragmentNavigator.applyStateChange(stateChange);
    callback.stateChangeComplete();
  }

  /**
   * The title, the up arrow and the back permission come from the new fragment, with both the
   * arrow and back following isTransitionEnabled, while banner permission follows isBackEnabled.
   * The menu is then rebuilt so the language item tracks the stack depth.
   */
  @Override public void onFragmentChanged(Fragment newFragment) {
    NavigationFragment navigationFragment = (NavigationFragment) newFragment;
    getSupportActionBar().setTitle(navigationFragment.getTitleResId());
    getSupportActionBar().setDisplayHomeAsUpEnabled(navigationFragment.isTransitionEnabled());
    backAllowed = navigationFragment.isTransitionEnabled();
    bannerEnabled = navigationFragment.isBackEnabled();
    updateBanner();
    invalidateOptionsMenu();
  }

  /**
   * Asks PremiumGate for access before the action runs. Only onResult runs the callback, passing
   * the premium flag. A purchase request jumps to the main screen's buy_premium action, and an
   * unavailable video shows a toast; in both cases the action does not run.
   */
  public void runAction(ActionCallback callback) {
    premiumGate.requestAccess(new PremiumGate.GateCallback() {
      @Override
      public void onResult(boolean isPremium) {
        callback.doTheAction(isPremium);
      }

      @Override
      public void onPurchase() {
        Navigator.getBackstack(MainActivity.this)
            .jumpToRoot();
        getMainFragment().handleAction("buy_premium");
      }

      @Override
      public void onVideoUnavailable() {
        Toast.makeText(MainActivity.this, R.string.must_watch_video, Toast.LENGTH_SHORT)
            .show();
      }
    });
  }

  /**
   * Implemented by callers of runAction; isPremium tells the action whether access came from
   * premium status.
   */
  public interface ActionCallback {

    void doTheAction(boolean isPremium);
  }
}
