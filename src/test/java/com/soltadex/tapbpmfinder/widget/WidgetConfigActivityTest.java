/*
 * Drives the widget configuration activity under Robolectric the way a launcher does for a newly
 * placed widget. Each test creates a widget on the shadow AppWidgetManager and opens the activity
 * with a configure intent for that id. It then clicks swatches, the switch, the spinner and the
 * buttons, and reads back the preview, the BpmWidgetPrefs file and the activity result. The
 * helpers idle the main looper after each step, so that updates posted by adapters and views land
 * before the assertions read them. Preference keys carry the widget id, so each check reads only
 * the entries for its own widget.
 */
package com.soltadex.tapbpmfinder.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.supplier.WidgetSettings;

import com.soltadex.tapbpmfinder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The configuration screen as the launcher opens it for a widget just placed on the home screen. */
@RunWith(RobolectricTestRunner.class)
public class WidgetConfigActivityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The file name has to match the one the activity writes; otherwise every prefs assertion
     * reads an empty file and sees only the defaults.
     */
    private final SharedPreferences prefs = context.getSharedPreferences("BpmWidgetPrefs", Context.MODE_PRIVATE);

    /**
     * The source extra may be null, as in the first two tests. setup() runs the activity through
     * create, start and resume. The idle that follows lets the RecyclerViews lay out, so view
     * holders exist by the time tapSwatch looks them up.
     */
    private ActivityController<BpmWidgetConfigActivity> open(int widgetId, String source) {
        Intent intent = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setClass(context, BpmWidgetConfigActivity.class)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, widgetId)
                .putExtra("com.soltadex.tapbpmfinder.widget.EXTRA_WIDGET_SOURCE", source);
        ActivityController<BpmWidgetConfigActivity> controller =
                Robolectric.buildActivity(BpmWidgetConfigActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    private int placeWidget() {
        // The shadow manager creates a bound instance of the provider with this layout and returns
        // its new id. Tests later read that id's inflated view back through getViewFor.
        return shadowOf(AppWidgetManager.getInstance(context)).createWidget(BpmWidgetProvider.class, R.layout.app_widget_layout);
    }

    private static void tapSwatch(Activity activity, int recyclerId, int position) {
        RecyclerView recycler = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // this throws unless the swatch is on screen. Idling after the click lets the adapter
        // redraw its check marks.
        recycler.findViewHolderForAdapterPosition(position).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static int previewBackground(Activity activity) {
        // The preview background has to be a GradientDrawable, or the cast throws. Its
        // ColorStateList's default colour is the value compared.
        return ((GradientDrawable) activity.findViewById(R.id.widget_preview).getBackground()).getColor().getDefaultColor();
    }

    private static int checkIcon(Activity activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler_background_colors);
        // Returns a visibility constant such as View.VISIBLE or View.GONE for the check mark
        // inside the swatch at that position.
        return recycler.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.check_icon).getVisibility();
    }

    private int color(int res) {
        // The option lists hold colour resource ids, not ARGB values, so every expected colour is
        // resolved through here before it is compared.
        return ContextCompat.getColor(context, res);
    }

    @Test
    public void userPicksColoursAndSize_applySavesUpdatesAndReturnsOk() {
        int widgetId = placeWidget();
        BpmWidgetConfigActivity activity = open(widgetId, null).get();
        TextView bpmText = activity.findViewById(R.id.preview_bpm_text);
        // Background index 1 and text index 0 are drawn in the preview.
        assertEquals(color(activity.backgroundColorOptions.get(1)), previewBackground(activity));
        assertEquals(color(activity.textColorOptions.get(0)), bpmText.getCurrentTextColor());

        tapSwatch(activity, R.id.recycler_background_colors, 3);
        tapSwatch(activity, R.id.recycler_text_colors, 2);
        // The expected values are resolved from the same option lists the activity uses, so the
        // indexes tapped above fix the colours.
        int background = color(activity.backgroundColorOptions.get(3));
        int text = color(activity.textColorOptions.get(2));
        assertEquals(background, previewBackground(activity));
        assertEquals(text, bpmText.getCurrentTextColor());
        // The check mark moved from the initial swatch to the tapped one.
        assertEquals(View.VISIBLE, checkIcon(activity, 3));
        // With the old swatch cleared, only one background swatch carries a check.
        assertEquals(View.GONE, checkIcon(activity, 1));

        // The switch shows the size container; the spinner sets the size.
        View container = activity.findViewById(R.id.custom_calculation_container);
        // The size container stays hidden until the switch is turned on.
        assertEquals(View.GONE, container.getVisibility());
        activity.findViewById(R.id.switch_custom_calculation).performClick();
        assertEquals(View.VISIBLE, container.getVisibility());
        // Picks the last entry of duration_values. The saved int is compared with that string
        // parsed, so every entry has to be a plain integer string.
        String[] values = context.getResources().getStringArray(R.array.duration_values);
        int last = values.length - 1;
        ((Spinner) activity.findViewById(R.id.spinner_calculation_size)).setSelection(last);
        // The spinner delivers its selection through a posted callback, so the looper must idle
        // before Apply reads it.
        shadowOf(Looper.getMainLooper()).idle();

        // The colours are read through WidgetSettings, while the size fields are read from raw
        // keys. Their defaults, false and -1, make a missing key fail the check.
        activity.findViewById(R.id.button_apply).performClick();
        WidgetSettings settings = new WidgetSettings(context);
        assertEquals(background, settings.getBackgroundColor(widgetId));
        assertEquals(text, settings.getTextColor(widgetId));
        assertTrue(prefs.getBoolean("widget_custom_calc_" + widgetId, false));
        assertEquals(Integer.parseInt(values[last]), prefs.getInt("widget_calc_size_" + widgetId, -1));
        // A launcher accepts the widget only when the result is OK and carries the same widget id.
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals(widgetId, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));
        // The widget was redrawn in the new background.
        View widget = shadowOf(AppWidgetManager.getInstance(context)).getViewFor(widgetId);
        assertEquals(background, ((ColorDrawable) widget.findViewById(R.id.widget_container).getBackground()).getColor());
    }

    @Test
    public void randomSwatch_previewAndRandomButtonReRoll_applySavesRandomMode() {
        int widgetId = placeWidget();
        BpmWidgetConfigActivity activity = open(widgetId, null).get();
        int before = previewBackground(activity);
        // Without the random swatch, a tap on the preview changes nothing.
        activity.findViewById(R.id.widget_preview).performClick();
        assertEquals(before, previewBackground(activity));

        // The last background option is the random swatch.
        int last = activity.backgroundColorOptions.size() - 1;
        tapSwatch(activity, R.id.recycler_background_colors, last);
        assertTrue(activity.useCustomBackground);
        // The first rolled colour is kept so the re-roll checks have a value to differ from.
        int first = activity.selectedBackgroundColor;
        assertEquals(first, previewBackground(activity));
        assertTrue("random_button re-rolls the colour", reRolls(activity, R.id.random_button));
        assertTrue("a tap on the preview re-rolls the colour", reRolls(activity, R.id.widget_preview));
        // The cast makes assertEquals compare two ints.
        assertEquals((int) activity.selectedBackgroundColor, previewBackground(activity));

        activity.findViewById(R.id.button_apply).performClick();
        // Random mode is stored as a flag alone; no fixed background colour key is written for the
        // widget.
        assertTrue(prefs.getBoolean("widget_random_mode_" + widgetId, false));
        assertFalse(prefs.contains("widget_bg_color_" + widgetId));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    /** Taps the view until the random background changes (1 in 16 chance of the same colour each time). */
    private static boolean reRolls(Activity activity, int viewId) {
        int before = previewBackground(activity);
        // With a 1 in 16 chance per tap of keeping the same colour, all 20 taps fail together with
        // odds of (1/16)^20, which is about 8e-25.
        for (int i = 0; i < 20; i++) {
            activity.findViewById(viewId).performClick();
            if (previewBackground(activity) != before) return true;
        }
        return false;
    }

    @Test
    public void upBackAndDestroyWithoutApply_keepCanceledAndClearFlag() {
        int widgetId = placeWidget();
        String flag = "widget_from_config_" + widgetId;

        // commit() writes synchronously, so the flag is present before the activity starts.
        prefs.edit().putBoolean(flag, true).commit();
        BpmWidgetConfigActivity up = open(widgetId, "settings").get();
        // A swatch is changed before leaving; the final assertion then confirms that the unapplied
        // background was never saved.
        tapSwatch(up, R.id.recycler_background_colors, 4);
        // clickMenuItem returns true only when the activity handled the home item.
        assertTrue(shadowOf(up).clickMenuItem(android.R.id.home));
        assertTrue(up.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(up).getResultCode());
        assertFalse(prefs.contains(flag));

        prefs.edit().putBoolean(flag, true).commit();
        BpmWidgetConfigActivity back = open(widgetId, "settings").get();
        back.onBackPressed();
        assertTrue(back.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertFalse(prefs.contains(flag));

        prefs.edit().putBoolean(flag, true).commit();
        ActivityController<BpmWidgetConfigActivity> destroyed = open(widgetId, "settings");
        // Destroy is reached without a finish call, and cleanup still has to clear the flag.
        destroyed.pause().stop().destroy();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(destroyed.get()).getResultCode());
        assertFalse(prefs.contains(flag));
        assertFalse(prefs.contains("widget_bg_color_" + widgetId));
    }
}
