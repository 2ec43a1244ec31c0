/*
 * Four engagement levels from casual to power user, each paired with its lowercase key string.
 */
package app.metrics;

public enum UserEngagementLevel {
    CASUAL("casual"),
    REGULAR("regular"),
    ENGAGED("engaged"),
    POWER_USER("power_user");

    public final String key;

    UserEngagementLevel(String key) {
        this.key = key;
    }
}
