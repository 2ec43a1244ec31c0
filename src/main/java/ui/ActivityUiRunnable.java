package ui;

/**
 * The time source a JsonParser is handed (Firebase Crashlytics' CurrentTimeProvider, which is not
 * served here). JsonParser calls nothing on it.
 */
public interface ActivityUiRunnable {
}
