/*
 * Tests the widget provider the way a launcher would drive it. setUp creates a hosted widget
 * through the shadow widget manager; tests then click its views, deliver system broadcasts
 * straight to a new provider's onReceive, and read the views back. Per-widget state is stored in
 * the BpmWidgetPrefs file under keys suffixed with the widget id, written either by taps or by
 * WidgetSettings. The lifetime tap count is stored in the default preferences instead. Taps are
 * spaced by advancing the main looper, so intervals such as 500 ms come from that clock, and click
 * drains the looper so view updates are applied before any assertion.
 */
package com.soltadex.tapbpmfinder.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.preference.PreferenceManager;

import app.supplier.WidgetSettings;

import com.soltadex.tapbpmfinder.R;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

/**
 * The widget as the launcher drives it: system broadcasts and clicks on the hosted views. The
 * provider is instrumented so its System.currentTimeMillis() follows Robolectric's clock.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.soltadex.tapbpmfinder.widget")
public class BpmWidgetProviderTest {
    private final Application context = RuntimeEnvironment.getApplication();
    private ShadowAppWidgetManager widgets;
    private SharedPreferences prefs;
    /**
     * A new widget id is created for every test in setUp.
     */
    private int id;

    @Before
    public void setUp() {
        widgets = shadowOf(AppWidgetManager.getInstance(context));
        id = widgets.createWidget(BpmWidgetProvider.class, R.layout.app_widget_layout);
        // Mode 0 is MODE_PRIVATE. This is the file holding the per-widget keys.
        prefs = context.getSharedPreferences("BpmWidgetPrefs", 0);
    }

    private View view() {
        return widgets.getViewFor(id);
    }

    private String text(int viewId) {
        return ((TextView) view().findViewById(viewId)).getText().toString();
    }

    private void click(int viewId) {
        view().findViewById(viewId).performClick();
        // Draining the looper after the click lets any posted update reach the hosted view before
        // it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapEvery500ms(int taps) {
        for (int i = 0; i < taps; i++) {
            // The wait comes before each tap, so every tap is 500 ms after whatever came before
            // it.
            ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
            click(R.id.widget_tap_area);
        }
    }

    private void send(Intent intent) {
        // Broadcasts go straight to a new provider's onReceive, without passing through any
        // broadcast dispatch.
        new BpmWidgetProvider().onReceive(context, intent);
    }

    @Test
    public void addedWidgetShowsTapToStartWithResetHidden() {
        assertEquals(context.getString(R.string.tap_to_start), text(R.id.widget_bpm_text));
        assertEquals("", text(R.id.widget_tap_count));
        // The reset button stays hidden until the first tap.
        assertEquals(View.GONE, view().findViewById(R.id.widget_tap_button).getVisibility());
        assertEquals(ContextCompat.getColor(context, R.color.white),
                ((ColorDrawable) view().findViewById(R.id.widget_container).getBackground()).getColor());
        assertEquals(ContextCompat.getColor(context, R.color.black),
                ((TextView) view().findViewById(R.id.widget_bpm_text)).getCurrentTextColor());
    }

    @Test
    public void updateBroadcastDrawsSavedColours() {
        // Stores an explicit background colour and text colour for this id, with random mode off.
        new WidgetSettings(context).saveColors(id, 0xFF112233, 0xFF445566, false);
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        assertEquals(0xFF112233,
                ((ColorDrawable) view().findViewById(R.id.widget_container).getBackground()).getColor());
        assertEquals(0xFF445566, ((TextView) view().findViewById(R.id.widget_tap_count)).getCurrentTextColor());

        // random mode: no stored background, one of the 16 palette colours each time it is drawn
        new WidgetSettings(context).saveColors(id, null, 0xFF445566, true);
        // A null background leaves no stored key at all.
        assertFalse(prefs.contains("widget_bg_color_" + id));
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        int background = ((ColorDrawable) view().findViewById(R.id.widget_container).getBackground()).getColor();
        boolean inPalette = false;
        // Sixteen consecutive colour resource ids are checked, and a match against any one of them
        // counts.
        for (int colorId = 0x7f0602bb; colorId <= 0x7f0602ca; colorId++) {
            inPalette |= ContextCompat.getColor(context, colorId) == background;
        }
        assertTrue(inPalette);
    }

    @Test
    public void firstTapAsksForMoreAndCountsTowardsTotalTaps() {
        click(R.id.widget_tap_area);
        assertEquals(context.getString(R.string.tap_to_measure), text(R.id.widget_bpm_text));
        assertEquals(context.getString(R.string.get_message_after_one_tap), text(R.id.widget_tap_count));
        assertEquals(View.VISIBLE, view().findViewById(R.id.widget_tap_button).getVisibility());
        // A widget tap also adds to the app's lifetime tap count in the default preferences.
        assertEquals(1, PreferenceManager.getDefaultSharedPreferences(context).getInt("totalTaps", 0));
    }

    @Test
    public void tapsEvery500msShow120BpmAndTheCount() {
        // Three taps 500 ms apart give two intervals, each 60000 / 500 = 120.
        tapEvery500ms(3);
        assertEquals(context.getString(R.string.widget_bpm, 120.0), text(R.id.widget_bpm_text));
        assertEquals(context.getString(R.string.widget_tap_count_format, 3), text(R.id.widget_tap_count));
        // Samples are stored as one comma-separated string per widget.
        assertEquals("120,120", prefs.getString("bpm_list_" + id, null));
    }

    @Test
    public void secondTapWithoutAGapShowsCalculating() {
        click(R.id.widget_tap_area);
        // No looper time passes between these clicks, so the interval between them is zero.
        click(R.id.widget_tap_area);
        assertEquals(context.getString(R.string.calculating), text(R.id.widget_bpm_text));
    }

    @Test
    public void samplesAreTrimmedTo15OrTheWidgetsCustomSize() {
        WidgetSettings settings = new WidgetSettings(context);
        settings.saveBpmList(id, Arrays.asList(1L, 2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L));
        // The first tap only starts a new reference, and the second adds a 120 sample. The oldest
        // of the 15 stored samples is dropped to keep 15.
        tapEvery500ms(2);
        assertEquals(Arrays.asList(2L, 3L, 4L, 5L, 6L, 7L, 8L, 9L, 10L, 11L, 12L, 13L, 14L, 15L, 120L),
                settings.getBpmList(id));

        // After this the list is trimmed to 3 samples.
        settings.saveCalculation(id, 3, true);
        settings.saveBpmList(id, Arrays.asList(60L, 60L, 60L));
        // The last tap of the previous pair is still the reference, so a single tap 500 ms later
        // adds one more 120.
        tapEvery500ms(1);
        assertEquals(Arrays.asList(60L, 60L, 120L), settings.getBpmList(id));
        // average of 60, 60, 120
        assertEquals(context.getString(R.string.widget_bpm, 80.0), text(R.id.widget_bpm_text));
    }

    @Test
    public void aLoweredCustomSizeAppliesOnTheNextTap() {
        // Seven taps leave six samples of 120.
        tapEvery500ms(7);
        new WidgetSettings(context).saveCalculation(id, 4, true);
        // 250 ms gives 60000 / 250 = 240, and trimming to 4 keeps the last three 120s and the 240.
        ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
        click(R.id.widget_tap_area);
        // average of 120, 120, 120, 240
        assertEquals(context.getString(R.string.widget_bpm, 150.0), text(R.id.widget_bpm_text));
    }

    @Test
    public void resetButtonClearsTheMeasurement() {
        tapEvery500ms(3);
        click(R.id.widget_tap_button);
        assertEquals(context.getString(R.string.tap_to_start), text(R.id.widget_bpm_text));
        assertEquals(View.GONE, view().findViewById(R.id.widget_tap_button).getVisibility());
        // The list is emptied rather than removed, leaving an empty string.
        assertEquals("", prefs.getString("bpm_list_" + id, null));
        tapEvery500ms(1);
        // After a reset, the first tap starts a fresh measurement again.
        assertEquals(context.getString(R.string.tap_to_measure), text(R.id.widget_bpm_text));
    }

    @Test
    public void resizeFollowsTheSizeTiers() {
        // {min width, min height, main sp, sub sp}
        int[][] tiers = {{300, 50, 14, 8}, {150, 100, 20, 11}, {300, 130, 28, 15}, {250, 200, 38, 20},
                {350, 250, 48, 24}, {450, 350, 60, 28}};
        for (int[] tier : tiers) {
            Bundle options = new Bundle();
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, tier[0]);
            options.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, tier[1]);
            // The same options are set on the manager and also sent in the broadcast.
            AppWidgetManager.getInstance(context).updateAppWidgetOptions(id, options);
            send(new Intent(AppWidgetManager.ACTION_APPWIDGET_OPTIONS_CHANGED)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)
                    .putExtra(AppWidgetManager.EXTRA_APPWIDGET_OPTIONS, options));
            // Sizes are given in sp, so they are multiplied by scaledDensity to compare with the
            // pixel text size.
            float scaled = context.getResources().getDisplayMetrics().scaledDensity;
            assertEquals(tier[2] * scaled, ((TextView) view().findViewById(R.id.widget_bpm_text)).getTextSize(), 0.01f);
            assertEquals(tier[3] * scaled, ((TextView) view().findViewById(R.id.widget_tap_count)).getTextSize(), 0.01f);
        }
    }

    @Test
    public void deletingTheWidgetRemovesAllItsKeys() {
        WidgetSettings settings = new WidgetSettings(context);
        tapEvery500ms(2);
        settings.saveColors(id, 0xFF000000, 0xFFFFFFFF, true);
        settings.saveCalculation(id, 8, true);
        // Writes one key of each extra kind for this id, plus a key for the next id that must
        // survive.
        prefs.edit().putString("widget_source_" + id, "settings").putLong("widget_pin_time_" + id, 1L)
                .putBoolean("widget_from_config_" + id, true).putInt("taps_" + (id + 1), 4).apply();
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_DELETED).putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id));
        // Only the other widget's key remains, so deletion touches only keys that end in this id.
        assertEquals(1, prefs.getAll().size());
        assertEquals(4, prefs.getInt("taps_" + (id + 1), 0));
    }

    @Test
    public void updateAfterConfigurationGoesHomeHalfASecondLater() {
        prefs.edit().putBoolean("widget_from_config_" + id, true).apply();
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        // The update consumes the flag, which is why the later plain update does not go home
        // again.
        assertFalse(prefs.contains("widget_from_config_" + id));
        ShadowLooper.idleMainLooper(499, TimeUnit.MILLISECONDS);
        // Nothing has started at 499 ms; the home intent appears at exactly 500 ms.
        assertNull(shadowOf(context).getNextStartedActivity());
        ShadowLooper.idleMainLooper(1, TimeUnit.MILLISECONDS);
        Intent home = shadowOf(context).getNextStartedActivity();
        assertEquals(Intent.ACTION_MAIN, home.getAction());
        assertTrue(home.hasCategory(Intent.CATEGORY_HOME));
        // The flags must be exactly new-task plus clear-top, with no others set.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, home.getFlags());
        // a plain update does not go home again
        send(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[] {id}));
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertNull(shadowOf(context).getNextStartedActivity());
    }
}
