/*
 * UI state for two or more taps, holding the count and averaged bpm.
 */
package app.ui.main;

public final class TapsState extends UiState {

    public final int count;

    public final Double averageBpm;

    public TapsState(int count, Double averageBpm) {
        this.count = count;
        this.averageBpm = averageBpm;
    }
}
