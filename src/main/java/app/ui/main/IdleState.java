package app.ui.main;

// --------- UI State Model ----------
public final class IdleState extends UiState {
}
