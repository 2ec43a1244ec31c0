/*
 * Handles the widget config screen's buttons, reading and writing all state on the
 * BpmWidgetConfigActivity passed in. Mode 0 saves the chosen colors and calculation settings for
 * the widget. In pre-pin mode it then asks AppWidgetManager to pin the widget. Otherwise it
 * updates the widget through BpmWidgetProvider and returns its id as the activity result. Any
 * other mode re-rolls the custom background color.
 */
package app.widget.tasks;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;

import app.supplier.WidgetSettings;
import pinning.PinRequestState;
import kotlin.jvm.internal.Intrinsics;

import com.soltadex.tapbpmfinder.widget.BpmWidgetConfigActivity;
import com.soltadex.tapbpmfinder.widget.BpmWidgetProvider;
import com.soltadex.tapbpmfinder.widget.WidgetPinSuccessReceiver;

public final class WidgetConfigClickHandler implements View.OnClickListener {
    public final int mode;

    public final BpmWidgetConfigActivity activity;

    public WidgetConfigClickHandler(BpmWidgetConfigActivity bpmWidgetConfigActivity, int mode) {
        this.mode = mode;
        this.activity = bpmWidgetConfigActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.mode) {
            case 0:
                BpmWidgetConfigActivity bpmWidgetConfigActivity = this.activity;
                // Set before the saves, so the settings-source check below always sees it true.
                bpmWidgetConfigActivity.applied = true;
                WidgetSettings widgetSettings = bpmWidgetConfigActivity.widgetService;
                if (widgetSettings == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("widgetService");
                    throw null;
                }
                int widgetId = bpmWidgetConfigActivity.appWidgetId;
                // The background color is saved only when no custom background is used; otherwise
                // null is passed together with the flag set to true.
                widgetSettings.saveColors(widgetId, !bpmWidgetConfigActivity.useCustomBackground ? Integer.valueOf(bpmWidgetConfigActivity.previewBackgroundColor) : null, bpmWidgetConfigActivity.previewTextColor, bpmWidgetConfigActivity.useCustomBackground);
                WidgetSettings widgetSettings2 = bpmWidgetConfigActivity.widgetService;
                if (widgetSettings2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("widgetService");
                    throw null;
                }
                int currentWidgetId = bpmWidgetConfigActivity.appWidgetId;
                int calculationSize = bpmWidgetConfigActivity.calculationSize;
                CompoundButton calculationSwitch = bpmWidgetConfigActivity.switchCustomCalculation;
                if (calculationSwitch == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("switchCustomCalculation");
                    throw null;
                }
                // The size is saved along with the switch state, so an unchecked switch still
                // stores the spinner's current size.
                widgetSettings2.saveCalculation(currentWidgetId, calculationSize, calculationSwitch.isChecked());
                if (bpmWidgetConfigActivity.prePinMode) {
                    // Only a widget started from settings records its source and pin time, keyed
                    // by widget id, for example widget_source_42.
                    if (Intrinsics.areEqual(bpmWidgetConfigActivity.widgetSource, "settings") && bpmWidgetConfigActivity.applied) {
                        SharedPreferences sharedPreferences = bpmWidgetConfigActivity.getSharedPreferences("BpmWidgetPrefs", 0);
                        sharedPreferences.edit().putString("widget_source_" + bpmWidgetConfigActivity.appWidgetId, bpmWidgetConfigActivity.widgetSource).putLong("widget_pin_time_" + bpmWidgetConfigActivity.appWidgetId, System.currentTimeMillis()).apply();
                    }
                    // The activity is finished before the pin request but still serves as the
                    // Context for the calls below.
                    bpmWidgetConfigActivity.setResult(-1);
                    bpmWidgetConfigActivity.finish();
                    int pinWidgetId = bpmWidgetConfigActivity.appWidgetId;
                    try {
                        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(bpmWidgetConfigActivity);
                        ComponentName componentName = new ComponentName(bpmWidgetConfigActivity, BpmWidgetProvider.class);
                        // Every failure path, whether unsupported, refused or thrown, records the
                        // widget id in PinRequestState before calling handlePinFailure.
                        if (!appWidgetManager.isRequestPinAppWidgetSupported()) {
                            PinRequestState.pendingWidgetId = pinWidgetId;
                            PinRequestState.handlePinFailure(bpmWidgetConfigActivity);
                        } else {
                            Intent pinIntent = new Intent(bpmWidgetConfigActivity, WidgetPinSuccessReceiver.class);
                            // The extra is left off when the id is -1, so the receiver then gets
                            // no temp_widget_id.
                            if (pinWidgetId != -1) {
                                pinIntent.putExtra("temp_widget_id", pinWidgetId);
                            }
                            // FLAG_UPDATE_CURRENT, plus FLAG_IMMUTABLE from API 23 on
                            PendingIntent pendingIntent = PendingIntent.getBroadcast(bpmWidgetConfigActivity, pinWidgetId, pinIntent,
                                    Build.VERSION.SDK_INT >= 23 ? 201326592 : 134217728);
                            // The widget id serves as the broadcast request code, so different
                            // widgets get separate PendingIntents instead of one being updated in
                            // place.
                            if (!appWidgetManager.requestPinAppWidget(componentName, null, pendingIntent)) {
                                PinRequestState.pendingWidgetId = pinWidgetId;
                                PinRequestState.handlePinFailure(bpmWidgetConfigActivity);
                            } else {
                                // A successful request clears the pending request; the launcher
                                // reports the outcome later through the PendingIntent.
                                PinRequestState.pendingRequest = null;
                            }
                        }
                    } catch (Exception e) {
                        Log.e("WidgetManager", "Error completing pin request: " + e.getMessage(), e);
                        PinRequestState.pendingWidgetId = pinWidgetId;
                        PinRequestState.handlePinFailure(bpmWidgetConfigActivity);
                    }
                    return;
                }
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(bpmWidgetConfigActivity);
                // Calls the provider's onUpdate directly for this one id so the widget shows the
                // new settings before the result is returned.
                new BpmWidgetProvider().onUpdate(bpmWidgetConfigActivity, appWidgetManager, new int[]{bpmWidgetConfigActivity.appWidgetId});
                Intent intent = new Intent();
                intent.putExtra("appWidgetId", bpmWidgetConfigActivity.appWidgetId);
                bpmWidgetConfigActivity.setResult(-1, intent);
                bpmWidgetConfigActivity.finish();
                return;
            default:
                BpmWidgetConfigActivity bpmWidgetConfigActivity2 = this.activity;
                // Without a custom background this button does nothing.
                if (bpmWidgetConfigActivity2.useCustomBackground) {
                    bpmWidgetConfigActivity2.pickRandomBackgroundColor();
                    bpmWidgetConfigActivity2.updatePreview();
                    return;
                }
                return;
        }
    }
}
