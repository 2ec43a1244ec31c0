/*
 * Lazy Kotlin Sequence that describes a split: the input, the start index, a limit and a delimiter
 * matcher. Nothing is scanned here; each iterator() call builds a new DelimitedIterator over these
 * final fields.
 */
package text;

import kotlin.jvm.functions.Function2;
import kotlin.sequences.Sequence;

import java.util.Iterator;

public final class DelimitedSequence implements Sequence {
    public final CharSequence input;
    public final int startIndex;
    public final int limit;
    public final Function2 delimiters;

    public DelimitedSequence(String input, int startIndex, int limit, ListDelimiterMatcher delimiters) {
        this.input = input;
        this.startIndex = startIndex;
        this.limit = limit;
        this.delimiters = delimiters;
    }

    @Override
    public final Iterator iterator() {
        return new DelimitedIterator(this);
    }
}
