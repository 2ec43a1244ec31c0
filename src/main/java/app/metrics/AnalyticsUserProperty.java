/*
 * Lists the user property names reported to analytics, each constant holding its snake_case key.
 * They cover tap counts, user classification, app and device details, settings customization,
 * session and retention figures, and churn scoring.
 */
package app.metrics;

public enum AnalyticsUserProperty {
    TAP_NUMBER("tap_number"),
    TOTAL_TAPS("total_taps"),
    USAGE_DAYS("usage_days"),
    SESSION_TAPS("session_taps"),
    USER_TYPE("user_type"),
    SKILL_LEVEL("skill_level"),
    ENGAGEMENT_LEVEL("engagement_level"),
    USAGE_PATTERN("usage_pattern"),
    APP_VERSION("app_version"),
    INSTALL_SOURCE("install_source"),
    DEVICE_TYPE("device_type"),
    OS_VERSION("os_version"),
    FEATURES_USED_COUNT("features_used_count"),
    CUSTOM_SETTINGS_ENABLED("custom_settings_enabled"),
    PREFERENCES_CUSTOMIZED("preferences_customized"),
    AVERAGE_SESSION_DURATION("average_session_duration"),
    CALCULATION_ACCURACY_SCORE("calculation_accuracy_score"),
    APP_PERFORMANCE_TIER("app_performance_tier"),
    DAYS_SINCE_INSTALL("days_since_install"),
    LIFETIME_SESSIONS("lifetime_sessions"),
    LAST_ACTIVE_DATE("last_active_date"),
    RETENTION_COHORT("retention_cohort"),
    USER_JOURNEY_STAGE("user_journey_stage"),
    FEATURE_ADOPTION_SCORE("feature_adoption_score"),
    EXPERTISE_GROWTH_RATE("expertise_growth_rate"),
    CHURN_RISK_SCORE("churn_risk_score");

    /**
     * Property name passed to analytics. For all 26 entries it matches the constant name in lower
     * case.
     */
    public final String key;

    AnalyticsUserProperty(String key) {
        this.key = key;
    }
}
