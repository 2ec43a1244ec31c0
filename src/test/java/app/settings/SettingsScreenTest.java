/*
 * Drives PreferencesActivity as a user would, tapping rows of the SettingsFragment list or handing
 * colours straight to its colour pickers. It then checks three things: the values saved in default
 * SharedPreferences, what PreferencesRepository and the main screen read back from them, and the
 * analytics events and user properties recorded on FirebaseAnalytics. Each tap is followed by
 * draining the main looper, so listeners and logging have run before anything is asserted. The
 * open, click, all and last helpers at the end share the controller field.
 */
package app.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceGroupAdapter;
import androidx.preference.PreferenceManager;
import androidx.preference.SwitchPreferenceCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.data.PreferencesRepository;
import app.metrics.AnalyticsEvent;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.jaredrummler.android.colorpicker.ColorPreferenceCompat;
import com.soltadex.tapbpmfinder.R;
import com.soltadex.tapbpmfinder.ui.main.MainActivity;
import com.soltadex.tapbpmfinder.ui.preferences.PreferencesActivity;
import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The settings screen as a user drives it, and what the main screen's repository then reads. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
    /**
     * The test application; its default shared preferences are the ones the preference screen
     * writes and the assertions read back.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
    /**
     * Set by open() or by the main-screen test, so that a test can move the settings activity
     * through pause, stop and destroy; some of the analytics below are logged only then.
     */
    private ActivityController<PreferencesActivity> controller;

    /**
     * Events are read back by count and by position, so the list is emptied before each test to
     * keep earlier logging out of the counts.
     */
    @Before
    public void clearEvents() {
        FirebaseAnalytics.getInstance(context).events.clear();
    }

    @Test
    public void opensUnderTitledToolbarWithOneSettingsFragment() {
        // Two switches are stored as on before the screen opens; the settings-opened event counts
        // them as two customised settings, and the user properties mark the preferences as
        // customised.
        prefs.edit().putBoolean("vibrate", true).putBoolean("keepScreenOn", true).apply();
        SettingsFragment fragment = open();
        PreferencesActivity activity = controller.get();

        assertEquals(context.getString(R.string.preferences_title), activity.getSupportActionBar().getTitle());
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.settings_container) == fragment);
        Bundle opened = last(AnalyticsEvent.SETTINGS_OPENED);
        assertEquals(2, opened.getInt("custom_settings_count"));
        assertTrue(opened.getBoolean("keep_screen_on_enabled"));
        Map<String, String> properties = FirebaseAnalytics.getInstance(context).userProperties;
        assertEquals("true", properties.get("custom_settings_enabled"));
        assertEquals("true", properties.get("preferences_customized"));
    }

    @Test
    public void switchesShowStoredValueAndSaveTheTappedOne() {
        prefs.edit().putBoolean("vibrate", true).apply();
        SettingsFragment fragment = open();
        String[] keys = {"vibrate", "keepScreenOn", "customCalculationSize", "visualFeedback"};
        // The state before any tap: vibrate is on only because it was stored above, and the other
        // three show what the screen displays when nothing is stored.
        boolean[] shown = {true, false, false, true};
        for (int i = 0; i < keys.length; i++) {
            SwitchPreferenceCompat toggle = fragment.findPreference(keys[i]);
            assertEquals(keys[i], shown[i], toggle.isChecked());
            click(fragment, keys[i]);
            // The fallback passed to getBoolean is the shown value, so if the tap saved nothing
            // the read returns the old value and the check fails.
            assertEquals(keys[i], !shown[i], prefs.getBoolean(keys[i], shown[i]));
        }
        // Each switch adds one setting change and one item tap; the first change is vibrate going
        // off, so its old value is true. Vibrate, custom calculation size and visual feedback each
        // add one event of their own as well.
        assertEquals(4, all(AnalyticsEvent.SETTING_CHANGED).size());
        assertEquals("true", all(AnalyticsEvent.SETTING_CHANGED).get(0).getString("old_value"));
        assertEquals(1, all(AnalyticsEvent.VIBRATION_TOGGLED).size());
        assertEquals(1, all(AnalyticsEvent.CUSTOM_CALCULATION_ENABLED).size());
        assertEquals(1, all(AnalyticsEvent.VISUAL_FEEDBACK_TOGGLED).size());
        assertEquals(4, all(AnalyticsEvent.SETTING_ITEM_TAPPED).size());
    }

    @Test
    public void aSwitchChangedTwiceLogsTheValueBeforeEachChange() {
        // Nothing is stored here, and the second change reports true as its old value, so that old
        // value is the one the first tap saved.
        SettingsFragment fragment = open();
        click(fragment, "vibrate");
        click(fragment, "vibrate");
        Bundle second = all(AnalyticsEvent.SETTING_CHANGED).get(1);
        assertEquals("true", second.getString("old_value"));
        assertEquals("false", second.getString("new_value"));
    }

    @Test
    public void randomColorsSwitchSavesLogsAndDisablesTheBackgroundPicker() {
        SettingsFragment fragment = open();
        Preference picker = fragment.findPreference("backgroundColor");
        assertTrue(picker.isEnabled());

        // The switch saves the flag, read back through PreferencesRepository, and disables the
        // background picker at once, without reopening the screen.
        click(fragment, "randomBackgroundColors");

        assertTrue(new PreferencesRepository(context).isRandomColorEnabled());
        assertFalse(picker.isEnabled());
        Bundle change = last(AnalyticsEvent.SETTING_CHANGED);
        assertEquals("random_colors", change.getString("setting"));
        assertEquals("true", change.getString("new_value"));

        // Closing and reopening checks that the picker is also disabled when the screen is built
        // from the stored flag, not only by the switch's listener.
        controller.pause().stop().destroy();
        assertFalse("picker disabled when reopened with random colours on",
                open().findPreference("backgroundColor").isEnabled());
    }

    @Test
    public void pickedColoursAreSavedAndLoggedAgainstThePreviousOne() {
        SettingsFragment fragment = open();
        int defaultBackground = new PreferencesRepository(context).getBackgroundColor();
        ColorPreferenceCompat background = fragment.findPreference("backgroundColor");
        ColorPreferenceCompat text = fragment.findPreference("textColor");

        click(fragment, "backgroundColor");
        assertEquals("backgroundColor", last(AnalyticsEvent.COLOR_PICKER_OPENED).getString("preference_key"));
        // onColorSelected is called directly, skipping the picker dialog, so each call stands for
        // one chosen colour.
        background.onColorSelected(0, Color.RED);
        background.onColorSelected(0, Color.BLUE);
        text.onColorSelected(0, Color.YELLOW);

        PreferencesRepository repository = new PreferencesRepository(context);
        assertEquals(Color.BLUE, repository.getBackgroundColor());
        assertEquals(Color.YELLOW, repository.getTextColor());
        List<Bundle> changes = all(AnalyticsEvent.SETTING_CHANGED);
        // Opening the picker logs no setting change, so the first change is the red pick, with the
        // default as its old value; the blue pick then reports red as old. Each of the three picks
        // adds one colour-customisation event.
        assertEquals(String.valueOf(defaultBackground), changes.get(0).getString("old_value"));
        assertEquals(String.valueOf(Color.RED), changes.get(1).getString("old_value"));
        assertEquals(String.valueOf(Color.BLUE), changes.get(1).getString("new_value"));
        assertEquals("text_color", changes.get(2).getString("setting"));
        assertEquals(3, all(AnalyticsEvent.COLOR_CUSTOMIZATION_USED).size());
    }

    @Test
    public void chosenCalculationSizeIsSavedAsStringAndReadAsNumber() {
        SettingsFragment fragment = open();
        // With nothing stored, the list shows 15.
        assertEquals("15", ((androidx.preference.ListPreference) fragment.findPreference("calculationSizeValue")).getValue());

        click(fragment, "customCalculationSize"); // the list is enabled only with a custom size
        click(fragment, "calculationSizeValue");
        // The list's dialog is looked up as a fragment under the tag androidx.preference gives
        // preference dialogs, and its AlertDialog list is clicked as a user would.
        DialogFragment dialogFragment = (DialogFragment) fragment.getParentFragmentManager()
                .findFragmentByTag("androidx.preference.PreferenceFragment.DIALOG");
        ListView choices = ((AlertDialog) dialogFragment.getDialog()).getListView();
        int index = 4; // "30"
        choices.performItemClick(choices.getAdapter().getView(index, null, choices), index, index);
        idle();

        // The list saves the choice as the string 30, while the repository returns it as the
        // number 30.
        assertEquals("30", prefs.getString("calculationSizeValue", null));
        assertEquals(30, new PreferencesRepository(context).getCalculationSizeValue());
        assertEquals("30", last(AnalyticsEvent.SETTING_CHANGED).getString("new_value"));
        assertEquals("calculationSizeValue", last(AnalyticsEvent.LIST_PREFERENCE_OPENED).getString("preference_key"));
    }

    @Test
    public void appVersionShowsVersionAndLogsTap() {
        SettingsFragment fragment = open();
        assertEquals("Version 1.2.5 (Build 1032)", fragment.findPreference("appVersion").getSummary().toString());

        // The tap logs a dedicated version event and also a generic item tap marked version_tap.
        click(fragment, "appVersion");

        assertEquals(1, all(AnalyticsEvent.APP_VERSION_TAPPED).size());
        assertEquals("version_tap", last(AnalyticsEvent.SETTING_ITEM_TAPPED).getString("interaction_type"));
    }

    @Test
    public void homeScreenWidgetStartsAddingTheWidgetTaggedSettings() {
        SettingsFragment fragment = open();

        click(fragment, "homeScreenWidget");

        // Robolectric records the started intent instead of launching the activity, so its target
        // class and extras can be read back.
        Intent started = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(BpmWidgetConfigActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("settings", started.getStringExtra("com.soltadex.tapbpmfinder.widget.EXTRA_WIDGET_SOURCE"));
        assertTrue(started.getBooleanExtra("com.soltadex.tapbpmfinder.widget.EXTRA_PRE_PIN_MODE", false));
        assertEquals("widget", last(AnalyticsEvent.SETTING_ITEM_TAPPED).getString("setting_category"));
    }

    @Test
    public void mainScreenOpensSettingsAndUsesTheChangesOnReturn() {
        // The main screen is built first and opens settings through its button; the intent it
        // starts is then used to build the settings activity, so settings opens exactly as the
        // main screen launches it.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        main.get().findViewById(R.id.settingsButton).performClick();
        Intent started = shadowOf(main.get()).getNextStartedActivity();
        assertEquals(PreferencesActivity.class.getName(), started.getComponent().getClassName());
        // The main screen is paused and stopped as it would be while settings covers it, so
        // restart and resume below take its return path.
        main.pause().stop();

        controller = Robolectric.buildActivity(PreferencesActivity.class, started).setup();
        idle();
        SettingsFragment fragment = (SettingsFragment) controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
        // From the default state, keep screen on goes on, visual feedback goes off and the
        // background turns red.
        click(fragment, "keepScreenOn");
        click(fragment, "visualFeedback");
        ((ColorPreferenceCompat) fragment.findPreference("backgroundColor")).onColorSelected(0, Color.RED);
        controller.pause().stop().destroy();

        // On return the main screen has picked up all three changes: the tap area keeps the screen
        // on and has no background drawable, and the layout behind it is red.
        main.restart().resume();
        idle();
        View tapArea = main.get().findViewById(R.id.tapArea);
        assertTrue(tapArea.getKeepScreenOn());
        assertEquals(null, tapArea.getBackground());
        assertEquals(Color.RED, ((ColorDrawable) main.get().findViewById(R.id.main_layout).getBackground()).getColor());
    }

    @Test
    public void tapSequenceIsReportedOnPauseAndWhenTheScreenCloses() {
        SettingsFragment fragment = open();
        // Six taps on four different keys, with vibrate and keepScreenOn each tapped twice.
        String[] taps = {"vibrate", "keepScreenOn", "vibrate", "visualFeedback", "customCalculationSize", "keepScreenOn"};
        for (String key : taps) {
            click(fragment, key);
        }
        Bundle navigation = last(AnalyticsEvent.SETTING_SCREEN_NAVIGATION);
        // After the sixth tap the running sequence holds only the last five keys: the first
        // vibrate has dropped out.
        assertEquals("keepScreenOn,vibrate,visualFeedback,customCalculationSize,keepScreenOn", navigation.getString("settings_sequence"));
        assertEquals(5, navigation.getInt("sequence_length"));
        assertEquals("general", navigation.getString("setting_category"));

        // Pausing reports all six taps as crash context, in tap order.
        controller.pause();
        Bundle crashContext = last(AnalyticsEvent.SETTINGS_CRASH_CONTEXT);
        assertEquals(6, crashContext.getInt("settings_count"));
        assertEquals(String.join(",", taps), crashContext.getString("last_settings_accessed"));

        // Destroying the screen logs a final navigation event with all six taps and the four
        // distinct keys among them.
        controller.stop().destroy();
        Bundle closing = last(AnalyticsEvent.SETTING_SCREEN_NAVIGATION);
        assertEquals(String.join(",", taps), closing.getString("final_settings_sequence"));
        assertEquals(6, closing.getInt("total_settings_accessed"));
        assertEquals(4, closing.getInt("unique_settings_accessed"));
    }

    /**
     * Builds and resumes a new settings activity, stores its controller, and returns the fragment
     * in the settings container.
     */
    private SettingsFragment open() {
        controller = Robolectric.buildActivity(PreferencesActivity.class).setup();
        idle();
        Fragment fragment = controller.get().getSupportFragmentManager().findFragmentById(R.id.settings_container);
        return (SettingsFragment) fragment;
    }

    /** Taps the preference's row in the settings list. */
    private static void click(SettingsFragment fragment, String key) {
        // Finds the row for the key, scrolls to it, and lays the list out at a fixed 1080 by 1920
        // size so that a view holder is bound at that position. Without a layout pass,
        // findViewHolderForAdapterPosition returns null and the assertion below fails, naming the
        // key.
        RecyclerView list = fragment.getListView();
        int position = ((PreferenceGroupAdapter) list.getAdapter()).getPreferenceAdapterPosition(key);
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        assertNotNull(key, row);
        // Clicking the row's item view goes through the preference's own click handling; idling
        // then runs whatever that click posted.
        row.itemView.performClick();
        idle();
    }

    /**
     * Returns each recorded event whose name equals the event's key, in recorded order; the list
     * is empty when none was logged.
     */
    private List<Bundle> all(AnalyticsEvent event) {
        List<Bundle> bundles = new ArrayList<>();
        for (Map.Entry<String, Bundle> logged : FirebaseAnalytics.getInstance(context).events) {
            if (logged.getKey().equals(event.key)) {
                bundles.add(logged.getValue());
            }
        }
        return bundles;
    }

    /**
     * Returns the most recent event of this kind, and fails with the event name when none was
     * logged.
     */
    private Bundle last(AnalyticsEvent event) {
        List<Bundle> bundles = all(event);
        assertFalse(event.key + " logged", bundles.isEmpty());
        return bundles.get(bundles.size() - 1);
    }

    /**
     * Runs the tasks queued on the main looper that are due, such as those posted by clicks,
     * dialogs and lifecycle changes.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
