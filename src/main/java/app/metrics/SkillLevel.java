/*
 * Four skill levels, ordered novice to expert, each with its string key.
 */
package app.metrics;

public enum SkillLevel {
    NOVICE("novice"),
    BEGINNER("beginner"),
    INTERMEDIATE("intermediate"),
    EXPERT("expert");

    public final String key;

    SkillLevel(String key) {
        this.key = key;
    }
}
