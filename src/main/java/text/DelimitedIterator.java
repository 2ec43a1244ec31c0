package text;

import kotlin.Pair;
import kotlin.ranges.IntRange;

import java.util.Iterator;
import java.util.NoSuchElementException;

/**
 * Yields the IntRange of each piece between delimiter matches, as kotlin-stdlib's non-public
 * DelimitedRangesSequence iterator does. Once limit pieces have been reached, the last piece runs
 * to the end of the input. An empty match moves the search on by one character.
 */
public final class DelimitedIterator implements Iterator {
    private final DelimitedSequence sequence;
    // -1 not computed yet, 0 done, 1 nextItem holds the next piece.
    private int nextState = -1;
    private int currentStartIndex;
    private int nextSearchIndex;
    private IntRange nextItem;
    private int counter;

    public DelimitedIterator(DelimitedSequence sequence) {
        this.sequence = sequence;
        currentStartIndex = Math.min(Math.max(sequence.startIndex, 0), sequence.input.length());
        nextSearchIndex = currentStartIndex;
    }

    private void calcNext() {
        if (nextSearchIndex < 0) {
            nextState = 0;
            nextItem = null;
            return;
        }
        CharSequence input = sequence.input;
        Pair match = null;
        if (!((sequence.limit > 0 && ++counter >= sequence.limit) || nextSearchIndex > input.length())) {
            match = (Pair) sequence.delimiters.invoke(input, nextSearchIndex);
        }
        if (match == null) {
            nextItem = new IntRange(currentStartIndex, input.length() - 1);
            nextSearchIndex = -1;
        } else {
            int index = (Integer) match.getFirst();
            int length = (Integer) match.getSecond();
            nextItem = new IntRange(currentStartIndex, index - 1);
            currentStartIndex = index + length;
            nextSearchIndex = currentStartIndex + (length == 0 ? 1 : 0);
        }
        nextState = 1;
    }

    @Override
    public boolean hasNext() {
        if (nextState == -1) {
            calcNext();
        }
        return nextState == 1;
    }

    @Override
    public Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        IntRange result = nextItem;
        nextItem = null;
        nextState = -1;
        return result;
    }
}
