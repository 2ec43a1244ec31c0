package model;

/**
 * The session limits a ParsedRecord carries (Firebase Crashlytics' Settings.SessionData, which is
 * not served here). ParsedRecord only stores it.
 */
public final class SourceData {
}
