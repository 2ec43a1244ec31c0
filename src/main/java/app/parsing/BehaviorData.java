package app.parsing;

/**
 * The feature flags a ParsedRecord carries (Firebase Crashlytics' Settings.FeatureFlagData, which
 * is not served here). ParsedRecord only stores it.
 */
public final class BehaviorData {
}
