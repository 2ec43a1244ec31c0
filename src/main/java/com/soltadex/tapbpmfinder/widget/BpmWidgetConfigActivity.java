/*
 * Configures one home-screen widget. The widget id, a pre-pin flag and a source string are read
 * from the launching intent, and an invalid id finishes the screen at once. It wires a duration
 * spinner, a custom-calculation switch, an apply button, a clickable preview with a random button,
 * and two five-column color grids. Each listener and adapter is given this activity, and
 * updatePreview restyles the preview from its color fields. Leaving by up, back or destroy without
 * applied being set, when the source is "settings", removes the widget_from_config_<id> flag in
 * BpmWidgetPrefs, which BpmWidgetProvider checks on update broadcasts.
 */
package com.soltadex.tapbpmfinder.widget;

import app.supplier.WidgetSettings;

import app.widget.tasks.CheckedChangeHandler;
import app.widget.tasks.ColorAdapter;
import app.widget.tasks.ColorSelectionCallback;
import app.widget.tasks.DurationSpinnerListener;
import app.widget.tasks.WidgetConfigClickHandler;

import collections.ElementAtFailure;

import kotlin.random.Random;

import compat.CompatUtils;

import base.BaseActivity;

import com.soltadex.tapbpmfinder.R;

import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

public final class BpmWidgetConfigActivity extends BaseActivity {
    /** Read by the widget tasks when they start; it carries no setting. */
    public static final int ZERO_VALUE = 0;

    /**
     * Taken from EXTRA_APPWIDGET_ID. INVALID_APPWIDGET_ID makes onCreate finish immediately; any
     * other value forms the widget_from_config_<id> key removed on exit.
     */
    public int appWidgetId;
    public boolean prePinMode;
    public String widgetSource; // where the screen was opened from, e.g. "settings"
    /**
     * Checked by all three exit paths: while it is false and widgetSource is "settings", each path
     * removes the config flag.
     */
    public boolean applied; // Ayarların uygulanıp uygulanmadığını takip et
    public WidgetSettings widgetService;
    public Spinner spinnerCalculationSize;

    public Switch switchCustomCalculation;
    public View calculationSizeContainer;
    public View randomButton;
    public int previewBackgroundColor;
    public int previewTextColor;
    public boolean useCustomBackground;
    /**
     * Holds a resolved color int, not a resource id. Null means nothing has been picked yet, and
     * updatePreview then draws a random color and stores it here.
     */
    public Integer selectedBackgroundColor;
    public View widgetPreview;
    public Button buttonApply;
    public RecyclerView recyclerBackgroundColors;
    public RecyclerView recyclerTextColors;

    // Color palettes as color resource ids
    public final List<Integer> backgroundColorOptions = Arrays.asList(new Integer[]{
            2131099681, 2131100444, 2131099697, 2131100361, 2131100359, 2131100360, 2131100352, 2131100355, 2131100347, 2131100356, 2131100350, 2131100362, 2131100353, 2131100357, 2131100358, 2131100351, 2131100349, 2131100354, 2131100348, 0xFFFFFFFF
    });

    /**
     * Ten resource ids, shown as two rows in the five-column grid. Index 0 becomes the initial
     * text color.
     */
    public final List<Integer> textColorOptions = Arrays.asList(new Integer[]{
            2131099681, 2131100444, 2131099697, 2131100361, 2131100359, 2131100360, 2131100347, 2131100353, 2131100358, 2131100354
    });

    /**
     * Stays 15 if "15" is not found among duration_values.
     */
    public int calculationSize = 15; // Default calculation size

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.widget_config);

        // Setup toolbar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(getString(R.string.widget_config_title));
        }

        // Set result to CANCELED in case user backs out
        setResult(RESULT_CANCELED);

        // Get the AppWidgetId from the Intent that launched this Activity
        Intent intent = getIntent();
        appWidgetId = intent != null ? intent.getIntExtra(
                AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID) : AppWidgetManager.INVALID_APPWIDGET_ID;

        // Check if this is pre-pin mode
        Intent intent1 = getIntent();
        prePinMode = intent1 != null ? intent1.getBooleanExtra("com.soltadex.tapbpmfinder.widget.EXTRA_PRE_PIN_MODE", false) : false;

        // Get widget source
        Intent intent2 = getIntent();
        widgetSource = intent2 != null ? intent2.getStringExtra("com.soltadex.tapbpmfinder.widget.EXTRA_WIDGET_SOURCE") : null;

        // This check runs only after all three extras are read. Finishing here keeps the CANCELED
        // result set above, so the host does not complete the widget setup.
        if (appWidgetId == AppWidgetManager.INVALID_APPWIDGET_ID) {
            finish();
            return;
        }

        Log.d("WidgetConfig", "Configuration activity started - Widget ID: " + appWidgetId + ", Pre-pin mode: " + prePinMode);

        // Initialize repository
        widgetService = new WidgetSettings(this);

        switchCustomCalculation = findViewById(R.id.switch_custom_calculation);
        randomButton = findViewById(R.id.random_button);
        spinnerCalculationSize = findViewById(R.id.spinner_calculation_size);
        calculationSizeContainer = findViewById(R.id.custom_calculation_container);
        widgetPreview = findViewById(R.id.widget_preview);
        buttonApply = findViewById(R.id.button_apply);
        recyclerBackgroundColors = findViewById(R.id.recycler_background_colors);
        recyclerTextColors = findViewById(R.id.recycler_text_colors);

        // Initialize colors using getColor() method to get integer values
        previewBackgroundColor = CompatUtils.getColor(this, R.color.widgetPreviewBackground);
        previewTextColor = CompatUtils.getColor(this, R.color.white);

        // Setup calculation size spinner
        String[] durationTitles = getResources().getStringArray(R.array.duration_titles);
        String[] durationValuesTitle = getResources().getStringArray(R.array.duration_values);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                android.R.layout.simple_spinner_item, durationTitles);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerCalculationSize.setAdapter(adapter);

        // The position is looked up in duration_values, while the titles are what the spinner
        // shows. If "15" is absent, indexOf returns -1 and the spinner stays on position 0.
        int defaultIndex = Arrays.asList(durationValuesTitle).indexOf("15");
        if (defaultIndex >= 0) {
            spinnerCalculationSize.setSelection(defaultIndex);
            calculationSize = 15;
        }

        spinnerCalculationSize.setOnItemSelectedListener(new DurationSpinnerListener(this, durationValuesTitle));

        // Setup switch listener
        switchCustomCalculation.setOnCheckedChangeListener(new CheckedChangeHandler(this, 0));

        // Setup button
        buttonApply.setOnClickListener(new WidgetConfigClickHandler(this, 0));

        // Setup widget preview click listeners
        widgetPreview.setOnClickListener(new WidgetConfigClickHandler(this, 1));
        randomButton.setOnClickListener(new WidgetConfigClickHandler(this, 1));

        // Setup background color recycler view
        recyclerBackgroundColors.setLayoutManager(new GridLayoutManager(this, 5));
        // The twenty background entries fill four rows of the five-column grid, and the ten text
        // entries below fill two rows.
        ColorSelectionCallback colorSelectionCallback = new ColorSelectionCallback(this, 0);
        ColorAdapter backgroundColorAdapter = new ColorAdapter(this,
                backgroundColorOptions, true, colorSelectionCallback);
        recyclerBackgroundColors.setAdapter(backgroundColorAdapter);

        // Setup text color recycler view
        recyclerTextColors.setLayoutManager(new GridLayoutManager(this, 5));
        ColorSelectionCallback colorSelectionCallback2 = new ColorSelectionCallback(this, 1);
        ColorAdapter textColorAdapter = new ColorAdapter(this,
                textColorOptions, false, colorSelectionCallback2);
        recyclerTextColors.setAdapter(textColorAdapter);

        // Set initial selections
        int previousBackgroundPosition = backgroundColorAdapter.selectedPosition;
        backgroundColorAdapter.selectedPosition = 1;
        backgroundColorAdapter.notifyItemChanged(previousBackgroundPosition);
        backgroundColorAdapter.notifyItemChanged(1);
        int previousTextPosition = textColorAdapter.selectedPosition;
        textColorAdapter.selectedPosition = 0;
        textColorAdapter.notifyItemChanged(previousTextPosition);
        textColorAdapter.notifyItemChanged(0);

        // Set initial colors using Colors.xml values
        previewBackgroundColor = CompatUtils.getColor(this, backgroundColorOptions.get(1));
        previewTextColor = CompatUtils.getColor(this, textColorOptions.get(0));
        // While this is false, updatePreview uses previewBackgroundColor and ignores
        // selectedBackgroundColor.
        useCustomBackground = false;

        // Initial preview update
        updatePreview();
        updatePreview();
    }

    /**
     * Picks one of the sixteen resource ids below with Random.Default and stores its resolved
     * color in selectedBackgroundColor. nextInt(16) yields 0 to 15, so a result of 3 resolves the
     * fourth id.
     */
    public final void pickRandomBackgroundColor() {
        Collection colors = Arrays.asList(new Integer[]{
                2131100361, 2131100359, 2131100360, 2131100352,
                2131100355, 2131100347, 2131100356, 2131100350,
                2131100362, 2131100353, 2131100357, 2131100358,
                2131100351, 2131100349, 2131100354, 2131100348
        });
        Random random = Random.Default;
        if (colors.isEmpty()) {
            throw new NoSuchElementException("Collection is empty.");
        }
        int index = random.nextInt(colors.size());
        if (colors instanceof List) {
            Object color = ((List) colors).get(index);
            selectedBackgroundColor = CompatUtils.getColor(this, ((Number) color).intValue());
            return;
        }
        // Walk the collection when it is not index-addressable; fail() always throws
        ElementAtFailure failure = new ElementAtFailure(index);
        if (index < 0) {
            failure.fail(index);
            throw null;
        }
        Iterator iterator = colors.iterator();
        int position = 0;
        while (iterator.hasNext()) {
            Object color = iterator.next();
            if (position == index) {
                selectedBackgroundColor = CompatUtils.getColor(this, ((Number) color).intValue());
                return;
            }
            position++;
        }
        failure.fail(index);
        throw null;
    }

    /**
     * Restyles the preview in place. If the preview or any of its three children is missing, it
     * returns with nothing changed; otherwise it sets the background, both text colors and the
     * icon tint from the current fields.
     */
    public final void updatePreview() {
        View widgetView = findViewById(R.id.widget_preview);
        if (widgetView == null) return;

        TextView bpmText = widgetView.findViewById(R.id.preview_bpm_text);
        if (bpmText == null) return;

        TextView tapCountText = widgetView.findViewById(R.id.preview_tap_count);
        if (tapCountText == null) return;

        ImageView tapButton = (ImageButton) widgetView.findViewById(R.id.preview_tap_button);
        if (tapButton == null) return;

        int currentBackgroundColor;
        // A lazily picked custom color stays the same on later calls, because it is stored in
        // selectedBackgroundColor and reused while that field is non-null.
        if (useCustomBackground) {
            Integer customColor = selectedBackgroundColor;
            if (customColor == null) {
                pickRandomBackgroundColor();
                customColor = selectedBackgroundColor;
            }
            currentBackgroundColor = customColor;
        } else {
            currentBackgroundColor = previewBackgroundColor;
        }

        // Update background
        GradientDrawable background = new GradientDrawable();
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(currentBackgroundColor);

        // Both sizes scale with density. At 2.0 the radius is 16 px and the stroke 2 px; at 1.5
        // the stroke truncates to 1 px.
        float density = getResources().getDisplayMetrics().density;
        float radius = 8 * density;
        int strokeWidth = (int) (1 * density);
        background.setCornerRadius(radius);
        background.setStroke(strokeWidth, Color.parseColor("#40FFFFFF"));

        widgetView.setBackground(background);

        // Update text colors
        bpmText.setTextColor(previewTextColor);
        // The tap count uses the text color at 90% alpha with RGB unchanged, so an alpha of 255
        // becomes (int) 229.5 = 229.
        tapCountText.setTextColor(Color.argb((int) (Color.alpha(previewTextColor) * 0.9f), Color.red(previewTextColor), Color.green(previewTextColor), Color.blue(previewTextColor)));

        // Update tap button icon color to match text color
        tapButton.setColorFilter(previewTextColor);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow, enabled in onCreate, arrives as android.R.id.home.
        if (item.getItemId() == android.R.id.home) {
            // Eğer ayarlar uygulanmadan çıkılıyorsa ve settings'ten geldiyse
            if (!applied && "settings".equals(widgetSource)) {
                // Flag'i temizle
                SharedPreferences prefs = getSharedPreferences("BpmWidgetPrefs", MODE_PRIVATE);
                // BpmWidgetProvider removes this same key on an update broadcast and then
                // schedules its delayed task. Removing it here means leaving without applying
                // triggers no such task.
                prefs.edit().remove("widget_from_config_" + appWidgetId).apply();
            }
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public final void onBackPressed() {
        // Eğer ayarlar uygulanmadan çıkılıyorsa ve settings'ten geldiyse
        if (!applied && "settings".equals(widgetSource)) {
            // Flag'i temizle
            SharedPreferences prefs = getSharedPreferences("BpmWidgetPrefs", MODE_PRIVATE);
            // Same cleanup as the up arrow, because a back press does not go through
            // onOptionsItemSelected.
            prefs.edit().remove("widget_from_config_" + appWidgetId).apply();
        }
        super.onBackPressed();
    }

    @Override
    public final void onDestroy() {
        // Activity kapanırken de kontrol et
        if (!applied && "settings".equals(widgetSource)) {
            // Covers exits that use neither up nor back. Running again after those is harmless,
            // since removing an absent key changes nothing.
            SharedPreferences prefs = getSharedPreferences("BpmWidgetPrefs", MODE_PRIVATE);
            prefs.edit().remove("widget_from_config_" + appWidgetId).apply();
        }
        super.onDestroy();
    }
}
