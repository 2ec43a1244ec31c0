/*
 * Four tenure stages from new user to long term, each paired with a lowercase key string.
 */
package app.metrics;

public enum UserTenure {
    NEW_USER("new_user"),
    SHORT_TERM("short_term"),
    MEDIUM_TERM("medium_term"),
    LONG_TERM("long_term");

    public final String key;

    UserTenure(String key) {
        this.key = key;
    }
}
