/*
 * Enumerates the event names the app logs to analytics, each constant carrying its snake_case
 * string in key. The groups cover the rating prompt, app lifecycle and sessions, BPM calculation
 * results, settings interaction, feature use, performance signals, engagement patterns, metronome
 * lock mode and the home-screen widget announcement.
 */
package app.metrics;

public enum AnalyticsEvent {
    /**
     * Every key is its constant's name in lower case. Adding an event should keep that pairing so
     * logged names stay predictable.
     */
    TAP("tap"),
    RATING_PROMPT_SHOWN("rating_prompt_shown"),
    RATING_PROMPT_RATE("rating_prompt_rate"),
    RATING_PROMPT_NOT_NOW("rating_prompt_not_now"),
    RATING_PROMPT_FEEDBACK("rating_prompt_feedback"),
    APP_OPENED("app_opened"),
    APP_BACKGROUNDED("app_backgrounded"),
    APP_RESUMED("app_resumed"),
    SESSION_STARTED("session_started"),
    SESSION_ENDED("session_ended"),
    FIRST_LAUNCH("first_launch"),
    APP_UPDATED("app_updated"),
    BPM_CALCULATED("bpm_calculated"),
    BPM_RANGE_DETECTED("bpm_range_detected"),
    CALCULATION_ACCURACY_HIGH("calculation_accuracy_high"),
    CALCULATION_ACCURACY_LOW("calculation_accuracy_low"),
    RESET_USED("reset_used"),
    LONG_TAPPING_SESSION("long_tapping_session"),
    SETTING_CHANGED("setting_changed"),
    SETTINGS_OPENED("settings_opened"),
    SETTING_ITEM_TAPPED("setting_item_tapped"),
    SETTING_CATEGORY_EXPANDED("setting_category_expanded"),
    SETTING_SCREEN_NAVIGATION("setting_screen_navigation"),
    COLOR_PICKER_OPENED("color_picker_opened"),
    LIST_PREFERENCE_OPENED("list_preference_opened"),
    WIDGET_SETTING_ACCESSED("widget_setting_accessed"),
    APP_VERSION_TAPPED("app_version_tapped"),
    SETTINGS_CRASH_CONTEXT("settings_crash_context"),
    CUSTOM_CALCULATION_ENABLED("custom_calculation_enabled"),
    VIBRATION_TOGGLED("vibration_toggled"),
    COLOR_CUSTOMIZATION_USED("color_customization_used"),
    VISUAL_FEEDBACK_TOGGLED("visual_feedback_toggled"),
    FEATURE_DISCOVERED("feature_discovered"),
    HELP_ACCESSED("help_accessed"),
    RESET_LONG_PRESSED("reset_long_pressed"),
    QUICK_CALCULATION("quick_calculation"),
    APP_STARTUP_TIME("app_startup_time"),
    BPM_CALCULATION_LATENCY("bpm_calculation_latency"),
    UI_RESPONSE_SLOW("ui_response_slow"),
    MEMORY_WARNING("memory_warning"),
    ENGAGED_SESSION("engaged_session"),
    POWER_USER_BEHAVIOR("power_user_behavior"),
    SKILL_IMPROVEMENT_DETECTED("skill_improvement_detected"),
    USAGE_PATTERN_CHANGED("usage_pattern_changed"),
    /**
     * Metronome and lock-mode events: lock and unlock, taps while synced, whole lock sessions, and
     * BPM nudges up or down along with their pattern.
     */
    METRONOME_LOCKED("metronome_locked"),
    METRONOME_UNLOCKED("metronome_unlocked"),
    METRONOME_SYNC_TAP("metronome_sync_tap"),
    LOCK_MODE_SESSION("lock_mode_session"),
    LOCK_MODE_BPM_INCREASE("lock_mode_bpm_increase"),
    LOCK_MODE_BPM_DECREASE("lock_mode_bpm_decrease"),
    LOCK_MODE_ADJUSTMENT_PATTERN("lock_mode_adjustment_pattern"),
    /**
     * Widget events: opening its settings, the announcement's shown, clicked, add and dismiss
     * outcomes, and the widget landing on the home screen.
     */
    WIDGET_SETTINGS_OPENED("widget_settings_opened"),
    WIDGET_ANNOUNCEMENT_SHOWN("widget_announcement_shown"),
    WIDGET_ANNOUNCEMENT_ADD_CLICKED("widget_announcement_add_clicked"),
    WIDGET_ANNOUNCEMENT_DISMISSED("widget_announcement_dismissed"),
    WIDGET_ADDED_TO_HOME("widget_added_to_home"),
    WIDGET_SETTINGS_BUTTON_CLICKED("widget_settings_button_clicked"),
    WIDGET_ANNOUNCEMENT_CLICKED("widget_announcement_clicked");

    /**
     * The string logged as the event name. It is kept apart from name(), so a constant can be
     * renamed in Java without changing what analytics receives.
     */
    public final String key;

    AnalyticsEvent(String key) {
        this.key = key;
    }
}
