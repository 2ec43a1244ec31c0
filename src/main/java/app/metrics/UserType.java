/*
 * Four user kinds from casual to professional, each holding its lowercase key string.
 */
package app.metrics;

public enum UserType {
    CASUAL("casual"),
    ENTHUSIAST("enthusiast"),
    MUSICIAN("musician"),
    PROFESSIONAL("professional");

    public final String key;

    UserType(String key) {
        this.key = key;
    }
}
