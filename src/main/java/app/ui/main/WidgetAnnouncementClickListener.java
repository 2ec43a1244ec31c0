/*
 * Click handler for the two buttons of the widget announcement dialog that UiStateObserver builds.
 * Both kinds dismiss the dialog, persist widgetAnnouncementShown as true through an asynchronous
 * apply, and log their own analytics event. Kind 0, the add button, also resets the view model's
 * announcement trigger and calls BundleFactory.logSource with the fragment's context and the label
 * announcement; any other kind is the dismiss button.
 */
package app.ui.main;

import app.metrics.AnalyticsLogger;

import app.metrics.AnalyticsEvent;
import app.metrics.AnalyticsHolder;

import app.data.PreferencesRepository;

import helpers.BundleFactory;

import androidx.appcompat.app.AlertDialog;

import android.view.View;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class WidgetAnnouncementClickListener implements View.OnClickListener {
    public final int kind;
    public final AlertDialog dialog;
    public final app.ui.main.MainFragment fragment;

    public WidgetAnnouncementClickListener(AlertDialog alertDialogWrapper, MainFragment mainFragment, int i) {
        this.kind = i;
        this.dialog = alertDialogWrapper;
        this.fragment = mainFragment;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                dialog.dismiss();
                app.ui.main.MainViewModel viewModel = fragment.getViewModel();
                Boolean bool = Boolean.FALSE;
                viewModel.mutableAnnouncement.setValue(bool);
                ((PreferencesRepository) viewModel.widgetManager.preferences).sharedPreferences.edit().putBoolean("widgetAnnouncementShown", true).apply();
                AnalyticsEvent analyticsEvent = AnalyticsEvent.WIDGET_ANNOUNCEMENT_ADD_CLICKED;
                FirebaseAnalytics firebaseAnalytics = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logEvent(analyticsEvent, null);
                // requireContext throws IllegalStateException if the fragment is no longer
                // attached when the button is clicked.
                BundleFactory.logSource(fragment.requireContext(), "announcement");
                break;
            default:
                // The dismiss path leaves mutableAnnouncement alone; UiStateObserver already set
                // it to false when it showed the dialog.
                dialog.dismiss();
                ((PreferencesRepository) fragment.getViewModel().widgetManager.preferences).sharedPreferences.edit().putBoolean("widgetAnnouncementShown", true).apply();
                AnalyticsEvent analyticsEvent2 = AnalyticsEvent.WIDGET_ANNOUNCEMENT_DISMISSED;
                FirebaseAnalytics firebaseAnalytics2 = AnalyticsHolder.firebaseAnalytics;
                AnalyticsLogger.logEvent(analyticsEvent2, null);
                break;
        }
    }
}
