/*
 * UI state after exactly one tap, before any gap exists.
 */
package app.ui.main;

public final class SingleTapState extends UiState {
}
