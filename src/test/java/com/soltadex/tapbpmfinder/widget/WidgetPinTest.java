/*
 * Covers adding the widget from inside the app instead of from the launcher. The settings screen
 * and the announcement open the configuration activity in pre-pin mode under a temporary widget
 * id. Apply then asks the shadow launcher to pin the widget. WidgetPinSuccessReceiver moves the
 * settings saved under the temporary id onto the real widget and logs an analytics event, and it
 * sends the user home only after a recent pin from settings. The last test follows MainActivity's
 * own widget host through the pick and configure steps. Tests share the application's prefs file,
 * the shadow AppWidgetManager and the queue of started activities, which lastStarted drains so
 * that later reads see only new intents.
 */
package com.soltadex.tapbpmfinder.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProviderInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceFragmentCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.supplier.WidgetSettings;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;
import com.soltadex.tapbpmfinder.ui.preferences.PreferencesActivity;

import helpers.BundleFactory;
import pinning.PinRequestState;

import java.time.Duration;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowToast;

/** Adding the widget from inside the app: pre-pin configuration, the pin request and its success broadcast. */
@RunWith(RobolectricTestRunner.class)
public class WidgetPinTest {
    /**
     * These extra keys have to equal the ones the app writes, or the intent assertions read only
     * defaults.
     */
    private static final String PRE_PIN = "com.soltadex.tapbpmfinder.widget.EXTRA_PRE_PIN_MODE";
    private static final String SOURCE = "com.soltadex.tapbpmfinder.widget.EXTRA_WIDGET_SOURCE";

    private final Application context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = context.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);
    /**
     * The shadow manager plays the home screen: it decides whether pin requests are supported and
     * creates and binds widgets.
     */
    private final ShadowAppWidgetManager launcher = shadowOf(AppWidgetManager.getInstance(context));
    /**
     * Listing ids for this provider counts only the app's own widgets.
     */
    private final ComponentName provider = new ComponentName(context, BpmWidgetProvider.class);

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The last activity the app started, emptying the queue. */
    private Intent lastStarted() {
        Intent last = null;
        // Drains the whole queue and keeps the final intent. It returns null when nothing was
        // started. Calls that ignore the result just clear older intents.
        for (Intent next; (next = shadowOf(context).getNextStartedActivity()) != null; ) {
            last = next;
        }
        return last;
    }

    private static boolean isHome(Intent intent) {
        // A home-screen launch is ACTION_MAIN with CATEGORY_HOME; a null intent counts as not
        // home.
        return intent != null && Intent.ACTION_MAIN.equals(intent.getAction()) && intent.hasCategory(Intent.CATEGORY_HOME);
    }

    /** Opens the config screen the way the announcement's "Add" does and presses Apply. */
    private BpmWidgetConfigActivity applyPrePin(String source) {
        // The test relies on BundleFactory.logSource starting the config activity; the intent it
        // queued is the one used to build the activity.
        BundleFactory.logSource(context, source);
        Intent intent = lastStarted();
        BpmWidgetConfigActivity activity = Robolectric.buildActivity(BpmWidgetConfigActivity.class, intent).setup().get();
        idle();
        RecyclerView texts = activity.findViewById(R.id.recycler_text_colors);
        // Choosing text swatch 2 gives the temporary id a saved text colour that the receiver must
        // later move.
        texts.findViewHolderForAdapterPosition(2).itemView.performClick();
        activity.findViewById(R.id.button_apply).performClick();
        return activity;
    }

    @Test
    public void settingsAndAnnouncement_openConfigInPrePinModeWithTemporaryId() {
        // A real widget exists so the test can show that the temporary id does not collide with
        // it.
        int realWidget = launcher.createWidget(BpmWidgetProvider.class, R.layout.app_widget_layout);
        FragmentActivity settings = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat fragment = null;
        // Scans the fragments for the preference screen; if several match, the last one is kept.
        for (Fragment f : settings.getSupportFragmentManager().getFragments()) {
            if (f instanceof PreferenceFragmentCompat) fragment = (PreferenceFragmentCompat) f;
        }
        // Clears intents queued while PreferencesActivity started up, so the next read sees only
        // the click's intent.
        lastStarted();
        fragment.findPreference("homeScreenWidget").performClick();

        Intent intent = lastStarted();
        assertEquals(BpmWidgetConfigActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(PRE_PIN, false));
        assertEquals("settings", intent.getStringExtra(SOURCE));
        int tempId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0);
        // The temporary id must be neither the default 0 nor -1, and must differ from the placed
        // widget's id.
        assertTrue(tempId != 0 && tempId != -1 && tempId != realWidget);

        // The announcement starts it from a non-activity context as well.
        BundleFactory.logSource(context, "announcement");
        Intent fromAnnouncement = lastStarted();
        assertEquals("announcement", fromAnnouncement.getStringExtra(SOURCE));
        // Starting an activity from a non-activity context requires FLAG_ACTIVITY_NEW_TASK.
        assertTrue((fromAnnouncement.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void applyInPrePinMode_launcherPins_receiverMovesSettingsAndGoesHome() {
        launcher.setRequestPinAppWidgetSupported(true);
        FirebaseAnalytics analytics = FirebaseAnalytics.getInstance(context);
        // The analytics instance is a process-wide singleton, so earlier events are cleared and
        // only this test's events are inspected.
        analytics.events.clear();
        BpmWidgetConfigActivity activity = applyPrePin("settings");
        // The temporary id and chosen text colour are captured before the receiver moves them.
        int tempId = activity.appWidgetId;
        int text = activity.previewTextColor;
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());

        idle(); // the launcher's pin callback reaches WidgetPinSuccessReceiver
        int[] ids = AppWidgetManager.getInstance(context).getAppWidgetIds(provider);
        // Exactly one widget of this provider exists, and it is the one just pinned.
        assertEquals(1, ids.length);
        assertEquals(text, new WidgetSettings(context).getTextColor(ids[0]));
        // After the move, no keys remain under the temporary id.
        assertFalse(prefs.contains("widget_text_color_" + tempId));
        assertFalse(prefs.contains("widget_source_" + tempId));
        Bundle added = null;
        // Keeps the last widget_added_to_home event; if none was logged, added stays null and the
        // next line throws.
        for (Map.Entry<String, Bundle> event : analytics.events) {
            if (event.getKey().equals("widget_added_to_home")) added = event.getValue();
        }
        assertEquals("settings", added.getString("source"));
        assertEquals(ids[0], added.getInt("widget_id"));

        lastStarted();
        // The home launch is delayed, so the clock is advanced 500 ms before the queue is read
        // again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(isHome(lastStarted()));
    }

    @Test
    public void pinningUnsupported_tellsUser() {
        launcher.setRequestPinAppWidgetSupported(false);
        BpmWidgetConfigActivity activity = applyPrePin("announcement");
        assertTrue(activity.isFinishing());
        // The temporary id remains recorded as pending even though no pin could be requested.
        assertEquals(activity.appWidgetId, PinRequestState.pendingWidgetId);
        assertEquals(context.getString(R.string.widget_pin_not_supported), ShadowToast.getTextOfLatestToast());
        // No widget of this provider was created.
        assertEquals(0, AppWidgetManager.getInstance(context).getAppWidgetIds(provider).length);
    }

    @Test
    public void pinSuccess_picksUnconfiguredWidget_goesHomeOnlyForRecentSettingsPin() {
        WidgetSettings settings = new WidgetSettings(context);
        // One widget already has saved colours and the other has none. The receiver has to give
        // the temporary settings to the unconfigured one.
        int configured = launcher.createWidget(BpmWidgetProvider.class, R.layout.app_widget_layout);
        settings.saveColors(configured, 0xFF000001, 0xFF000002, false);
        int pinned = launcher.createWidget(BpmWidgetProvider.class, R.layout.app_widget_layout);
        // A negative temporary id cannot clash with the ids the shadow manager hands out here.
        int tempId = -5;
        settings.saveColors(tempId, 0xFF000003, 0xFF000004, false);
        // Pinned from settings, but confirmed more than 3 s after Apply.
        prefs.edit().putString("widget_source_" + tempId, "settings")
                .putLong("widget_pin_time_" + tempId, System.currentTimeMillis() - 3500).commit();

        lastStarted();
        // An explicit broadcast to the receiver carrying the temporary id, as the launcher's pin
        // callback would send.
        context.sendBroadcast(new Intent(context, WidgetPinSuccessReceiver.class).putExtra("temp_widget_id", tempId));
        // Idling 600 ms is longer than the 500 ms used for the delayed home launch elsewhere, so
        // any such launch would already be queued.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        // 0xFF000003, the temporary background, landed on the unconfigured widget.
        assertEquals(0xFF000003, settings.getBackgroundColor(pinned));
        // The configured widget keeps its own text colour, 0xFF000002.
        assertEquals(0xFF000002, settings.getTextColor(configured));
        assertFalse(prefs.contains("widget_bg_color_" + tempId));
        assertFalse(prefs.contains("widget_from_config_" + pinned));
        // Nothing was started: the pin was confirmed 3.5 s after Apply, which is too late to go
        // home.
        assertNull(lastStarted());
    }

    @Test
    public void mainActivityWidgetPicker_configuresPickedWidget_thenGoesHome() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        ShadowActivity shadow = shadowOf(activity);
        // The host's shadow hands out 42 as the next allocated id, so the pick intent can be
        // checked against it.
        shadowOf(activity.appWidgetHost).setAppWidgetIdToAllocate(42);
        lastStarted();

        // The picker is started for a result with the allocated id, not with a plain start.
        activity.launchWidgetPicker();
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_PICK, pick.getAction());
        assertEquals(42, pick.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The user picks this app's widget: the host binds it and returns its id.
        AppWidgetProviderInfo info = new AppWidgetProviderInfo();
        info.provider = provider;
        info.configure = new ComponentName(context, BpmWidgetConfigActivity.class);
        // Registering the provider with a configure component makes the host follow a successful
        // pick with a configure request.
        launcher.addInstalledProvider(info);
        launcher.bindAppWidgetId(42, provider);
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
        Intent configure = shadow.getNextStartedActivityForResult().intent;
        assertEquals(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE, configure.getAction());
        assertEquals(info.configure, configure.getComponent());
        assertEquals(42, configure.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        // The configure screen answers OK for a widget flagged to go home afterwards.
        prefs.edit().putBoolean("widget_from_config_42", true).commit();
        lastStarted();
        // An OK result for a flagged widget clears the flag, gives the widget a view and schedules
        // the home launch checked after 500 ms.
        shadow.receiveResult(configure, Activity.RESULT_OK, new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 42));
        assertFalse(prefs.contains("widget_from_config_42"));
        assertNotNull(launcher.getViewFor(42));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(isHome(lastStarted()));
    }
}
