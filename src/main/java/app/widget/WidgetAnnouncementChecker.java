package app.widget;

import android.content.Context;

import app.data.PreferencesRepository;

/** Holds the preferences the widget announcement reads and writes. */
public final class WidgetAnnouncementChecker {
    public final PreferencesRepository preferences;

    public WidgetAnnouncementChecker(Context context) {
        this.preferences = new PreferencesRepository(context);
    }
}
