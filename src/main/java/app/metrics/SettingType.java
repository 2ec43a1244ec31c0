/*
 * Seven settings tracked for analytics, each mapped in key to its lowercase string name.
 */
package app.metrics;

public enum SettingType {
    VIBRATION("vibration"),
    VISUAL_FEEDBACK("visual_feedback"),
    BACKGROUND_COLOR("background_color"),
    TEXT_COLOR("text_color"),
    RANDOM_COLORS("random_colors"),
    KEEP_SCREEN_ON("keep_screen_on"),
    CALCULATION_SIZE("calculation_size");

    public final String key;

    SettingType(String key) {
        this.key = key;
    }
}
