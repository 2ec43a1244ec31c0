package app.ui.main;

/**
 * What the main screen shows: IdleState, SingleTapState, TapsState or BpmChangedState (locked).
 */
public abstract class UiState {
}
