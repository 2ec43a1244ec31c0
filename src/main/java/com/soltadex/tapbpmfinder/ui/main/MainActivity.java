/*
 * Host activity whose onCreate runs setup in a fixed order. It applies a splash or legacy
 * edge-to-edge theme, registers a pre-draw listener that shares a PreDrawState with onCreate,
 * inflates the layout, and builds the preferences store, the review helper and the widget host. It
 * then records analytics and only at the end marks that state ready. The widget host listens
 * between onStart and onStop, and widget picking goes through two result launchers registered in
 * the constructor. onResume writes a fresh session start time, and onPause pauses the metronome of
 * any MainFragment in the container; both also log lifecycle events.
 */
package com.soltadex.tapbpmfinder.ui.main;

import app.metrics.AnalyticsLogger;

import app.data.PreferencesRepository;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;
import app.metrics.AnalyticsUserProperty;

import app.splash.SplashScreenController;

import app.ui.main.MainFragment;
import app.ui.main.PreDrawWaiter;
import app.ui.main.ActivityUiRunnable;
import app.ui.main.WidgetPickerCallback;

import androidx.viewbinding.ViewBindings;

import androidx.core.view.WindowCompat;

import kotlin.jvm.internal.Intrinsics;
import app.internal.PreDrawState;

import display.EdgeToEdgeLegacy;

import android.appwidget.AppWidgetHost;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentContainerView;
import androidx.fragment.app.FragmentManager;

import com.google.android.gms.internal.measurement.L1_2;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class MainActivity extends AppCompatActivity {
    public static final int STABLE = 0;
    /**
     * Created in onCreate; each read in this class checks it for null and throws Kotlin's
     * uninitialized-property exception rather than continuing.
     */
    public PreferencesRepository preferencesRepository;
    /**
     * Created in onCreate; its o field leads to the shared preferences where
     * currentSessionStartTime is written on create and on every resume.
     */
    public L1_2 inAppReviewManager;
    /**
     * Created in onCreate; supplies widget ids for the picker and listens only between onStart and
     * onStop.
     */
    public AppWidgetHost appWidgetHost;
    public AppWidgetManager appWidgetManager;
    /**
     * Started only from launchWidgetPicker, with the freshly allocated widget id in the intent.
     */
    public final ActivityResultLauncher widgetPickLauncher;
    public final ActivityResultLauncher widgetConfigLauncher;

    /**
     * Both launchers are registered at construction. Each key takes the next request code, so the
     * two never share a key. Callback variant 0 handles the pick result, and variant 1 handles the
     * configuration result.
     */
    public MainActivity() {
        WidgetPickerCallback widgetPickerCallback = new WidgetPickerCallback(this, 0);
        this.widgetPickLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), widgetPickerCallback);
        WidgetPickerCallback configCallback = new WidgetPickerCallback(this, 1);
        this.widgetConfigLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), configCallback);
    }

    /**
     * Measures used heap (total minus free) and max heap, each in whole megabytes, and logs
     * MEMORY_WARNING with the three values only when used exceeds 85 percent of max. Example: 900
     * of 1024 MB gives 90000 / 1024 = 87 and logs, while 870 gives 84 and does not. Any exception
     * is swallowed, including division by zero when max rounds down to 0 MB, so callers never see
     * a failure.
     */
    public static void logMemoryUsage() {
        try {
            Runtime runtime = Runtime.getRuntime();
            long bytesPerMegabyte = 1048576;
            long usedMemory = (runtime.totalMemory() - runtime.freeMemory()) / bytesPerMegabyte;
            long maxMemory = runtime.maxMemory() / bytesPerMegabyte;
            FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
            long memoryPercent = (usedMemory * 100) / maxMemory;
            Bundle bundle = new Bundle();
            bundle.putLong("used_memory_mb", usedMemory);
            bundle.putLong("total_memory_mb", maxMemory);
            bundle.putLong("memory_percent", memoryPercent);
            if (memoryPercent > 85) {
                AnalyticsLogger.logEvent(AnalyticsEvent.MEMORY_WARNING, bundle);
            }
        } catch (Exception unused) {
        }
    }

    /**
     * Allocates a new widget id from the host and puts it in the appWidgetId extra of a system
     * pick intent. It starts that intent through widgetPickLauncher and logs
     * WIDGET_SETTINGS_OPENED only after the launch succeeds. Any exception is logged under the
     * WidgetPicker tag and not rethrown, including the one raised for an unset host inside the
     * try.
     */
    public final void launchWidgetPicker() {
        try {
            AppWidgetHost appWidgetHost = this.appWidgetHost;
            if (appWidgetHost == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appWidgetHost");
                throw null;
            }
            int allocateAppWidgetId = appWidgetHost.allocateAppWidgetId();
            Intent intent = new Intent("android.appwidget.action.APPWIDGET_PICK");
            intent.putExtra("appWidgetId", allocateAppWidgetId);
            this.widgetPickLauncher.launch(intent);
            FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
            AnalyticsLogger.logEvent(AnalyticsEvent.WIDGET_SETTINGS_OPENED, null);
        } catch (Exception e) {
            Log.e("WidgetPicker", "Error launching widget picker: " + e.getMessage(), e);
        }
    }

    /**
     * Order matters here: the theme before super.onCreate, the views before the collaborators, the
     * collaborators before the analytics and fragment work, and the ready flag last.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Taken first so the logged startup time covers theming, inflation and setup. The theme
        // chosen next is applied before super.onCreate: SplashScreenController from API 31,
        // EdgeToEdgeLegacy below that.
        long currentTimeMillis = System.currentTimeMillis();
        (Build.VERSION.SDK_INT >= 31 ? new SplashScreenController(this) : new EdgeToEdgeLegacy(this)).applyTheme();
        PreDrawState preDrawState = new PreDrawState();
        View contentView = findViewById(android.R.id.content);
        // The waiter gets the start time, the shared state object and the content view; ready
        // stays false until the final step of this method.
        contentView.getViewTreeObserver().addOnPreDrawListener(new PreDrawWaiter(currentTimeMillis, preDrawState, contentView));
        super.onCreate(bundle);
        View rootView = getLayoutInflater().inflate(2131492892, null, false);
        // Throws NullPointerException naming the missing resource when the inflated layout lacks
        // the fragment container, before any collaborator is created.
        FragmentContainerView fragmentContainerView = (FragmentContainerView) ViewBindings.findChildViewById(rootView, R.id.fragment_container);
        if (fragmentContainerView == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(2131296396)));
        }
        // The layout root must be a FrameLayout; the cast throws otherwise.
        setContentView((FrameLayout) rootView);
        this.preferencesRepository = new PreferencesRepository(this);
        this.inAppReviewManager = new L1_2(this, 4);
        this.appWidgetHost = new AppWidgetHost(this, 1024);
        this.appWidgetManager = AppWidgetManager.getInstance(this);
        L1_2 reviewManager = this.inAppReviewManager;
        if (reviewManager != null) {
            reviewManager.y();
            L1_2 sessionReviewManager = this.inAppReviewManager;
            if (sessionReviewManager != null) {
                long sessionStartTime = System.currentTimeMillis();
                // Stores now as the session start in the preferences behind the review helper;
                // onResume writes the same key again.
                sessionReviewManager.o.sharedPreferences.edit().putLong("currentSessionStartTime", sessionStartTime).apply();
                // Lets content draw behind the system bars, adjusts window flags and makes both
                // bar backgrounds fully transparent with color 0.
                WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
                getWindow().addFlags(Integer.MIN_VALUE);
                getWindow().clearFlags(67108864);
                getWindow().clearFlags(134217728);
                getWindow().setStatusBarColor(0);
                getWindow().setNavigationBarColor(0);
                PreferencesRepository preferencesRepository = this.preferencesRepository;
                if (preferencesRepository != null) {
                    int color = preferencesRepository.getBackgroundColor();
                    // The saved background color is handed to ActivityUiRunnable variant 0, posted
                    // on the main looper to run 100 ms later rather than right away.
                    new Handler(Looper.getMainLooper()).postDelayed(new ActivityUiRunnable(this, color, 0), 100L);
                    // Measured before the analytics calls and the fragment commit, so those are
                    // not counted.
                    long startupTime = System.currentTimeMillis() - currentTimeMillis;
                    FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                    AnalyticsLogger.logTimingEvent(AnalyticsEvent.APP_STARTUP_TIME, startupTime, "main_activity");
                    AnalyticsLogger.logEvent(AnalyticsEvent.APP_OPENED, null);
                    // A failure anywhere in this block, such as a package lookup error, skips the
                    // remaining user properties and the first-launch check, but onCreate still
                    // goes on.
                    try {
                        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.APP_VERSION, "1.2.5");
                        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.DEVICE_TYPE, Build.MANUFACTURER + "_" + Build.MODEL);
                        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.OS_VERSION, "Android_" + Build.VERSION.RELEASE);
                        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
                        // A null installer name is reported as "unknown".
                        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.INSTALL_SOURCE, installerPackageName != null ? installerPackageName : "unknown");
                        long firstInstallTime = getPackageManager().getPackageInfo(getPackageName(), 0).firstInstallTime;
                        // Whole days, truncated: an install 2.5 days ago is 216,000,000 ms, which
                        // divided by 86,400,000 ms per day gives 2.
                        long daysSinceInstall = (System.currentTimeMillis() - firstInstallTime) / 86400000;
                        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.DAYS_SINCE_INSTALL, String.valueOf(daysSinceInstall));
                        String format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
                        AnalyticsLogger.setUserProperty(AnalyticsUserProperty.LAST_ACTIVE_DATE, format);
                        PreferencesRepository launchPreferences = this.preferencesRepository;
                        if (launchPreferences == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
                            throw null;
                        }
                        // The flag defaults to true when absent, so FIRST_LAUNCH is logged once
                        // and the flag is then stored as false; apply writes it asynchronously.
                        if (launchPreferences.sharedPreferences.getBoolean("firstLaunch", true)) {
                            AnalyticsLogger.logEvent(AnalyticsEvent.FIRST_LAUNCH, null);
                            PreferencesRepository firstLaunchPreferences = this.preferencesRepository;
                            if (firstLaunchPreferences != null) {
                                firstLaunchPreferences.sharedPreferences.edit().putBoolean("firstLaunch", false).apply();
                            } else {
                                Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
                                throw null;
                            }
                        }
                    } catch (Exception unused) {
                    }
                    logMemoryUsage();
                    if (bundle == null) {
                        // Add the main fragment only on a fresh start, not after recreation.
                        FragmentManager supportFragmentManager = getSupportFragmentManager();
                        // Throws if getSupportFragmentManager() returned null.
                        supportFragmentManager.getClass();
                        MainFragment mainFragment = new MainFragment();
                        // commitNow attaches the fragment synchronously and replaces whatever the
                        // container held, so it exists before ready is set.
                        supportFragmentManager.beginTransaction().replace(R.id.fragment_container, mainFragment).commitNow();
                    }
                    // The only place ready becomes true, after every step above has run.
                    preDrawState.ready = true;
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("preferencesRepository");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("inAppReviewManager");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("inAppReviewManager");
        throw null;
    }

    /**
     * Logs APP_BACKGROUNDED and calls E() on the review helper. It then pauses the metronome
     * through the fragment's view model, but only when the container holds a MainFragment; no
     * fragment or another type skips the pause.
     */
    @Override
    public final void onPause() {
        super.onPause();
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        AnalyticsLogger.logEvent(AnalyticsEvent.APP_BACKGROUNDED, null);
        L1_2 reviewManager = this.inAppReviewManager;
        if (reviewManager == null) {
            Intrinsics.throwUninitializedPropertyAccessException("inAppReviewManager");
            throw null;
        }
        reviewManager.E();
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        MainFragment mainFragment = fragment instanceof MainFragment ? (MainFragment) fragment : null;
        if (mainFragment != null) {
            mainFragment.getViewModel().pauseMetronome();
        }
    }

    /**
     * Times only super.onResume and logs UI_RESPONSE_SLOW above 500 ms, so 620 ms logs and exactly
     * 500 does not. Each resume also overwrites currentSessionStartTime, so the session counts
     * from the latest resume, and runs the memory check.
     */
    @Override
    public final void onResume() {
        long currentTimeMillis = System.currentTimeMillis();
        super.onResume();
        long resumeDuration = System.currentTimeMillis() - currentTimeMillis;
        FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
        AnalyticsLogger.logEvent(AnalyticsEvent.APP_RESUMED, null);
        L1_2 reviewManager = this.inAppReviewManager;
        if (reviewManager != null) {
            long sessionStartTime = System.currentTimeMillis();
            reviewManager.o.sharedPreferences.edit().putLong("currentSessionStartTime", sessionStartTime).apply();
            if (resumeDuration > 500) {
                AnalyticsLogger.logTimingEvent(AnalyticsEvent.UI_RESPONSE_SLOW, resumeDuration, "activity_resume");
            }
            logMemoryUsage();
            return;
        }
        Intrinsics.throwUninitializedPropertyAccessException("inAppReviewManager");
        throw null;
    }

    /**
     * Calls E() on the review helper after the superclass teardown, as onPause does.
     */
    @Override
    public final void onDestroy() {
        super.onDestroy();
        L1_2 reviewManager = this.inAppReviewManager;
        if (reviewManager != null) {
            reviewManager.E();
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("inAppReviewManager");
            throw null;
        }
    }

    /**
     * Starts the widget host listening. Any failure, an unset host included, is logged under the
     * WidgetHost tag and not rethrown.
     */
    @Override
    public final void onStart() {
        super.onStart();
        try {
            AppWidgetHost appWidgetHost = this.appWidgetHost;
            if (appWidgetHost != null) {
                appWidgetHost.startListening();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appWidgetHost");
                throw null;
            }
        } catch (Exception e) {
            Log.e("WidgetHost", "Error starting widget host: " + e.getMessage(), e);
        }
    }

    /**
     * Mirrors onStart with stopListening, with the same log-only handling of failures.
     */
    @Override
    public final void onStop() {
        super.onStop();
        try {
            AppWidgetHost appWidgetHost = this.appWidgetHost;
            if (appWidgetHost != null) {
                appWidgetHost.stopListening();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("appWidgetHost");
                throw null;
            }
        } catch (Exception e) {
            Log.e("WidgetHost", "Error stopping widget host: " + e.getMessage(), e);
        }
    }
}
