package core;

/**
 * What the app's callbacks return when they have no result.
 */
public enum UnitValue {
    INSTANCE
}
