/*
 * UI state for lock mode, holding the rate the metronome beats at.
 */
package app.ui.main;

public final class BpmChangedState extends UiState {

    public final double bpm;

    public BpmChangedState(double bpm) {
        this.bpm = bpm;
    }
}
