package text;

import kotlin.Pair;
import kotlin.jvm.functions.Function2;

import java.util.List;

/**
 * Finds the first delimiter match at or after an index, as kotlin-stdlib's non-public
 * rangesDelimitedBy lambda does. At each index the delimiters are tried in list order. Returns
 * (index, delimiter length), or null when no delimiter occurs.
 */
public final class ListDelimiterMatcher implements Function2 {
    public final List delimiters;
    public final boolean ignoreCase;

    public ListDelimiterMatcher(List delimiters, boolean ignoreCase) {
        this.delimiters = delimiters;
        this.ignoreCase = ignoreCase;
    }

    @Override
    public Object invoke(Object input, Object currentIndex) {
        CharSequence text = (CharSequence) input;
        for (int index = Math.max((Integer) currentIndex, 0); index <= text.length(); index++) {
            for (Object delimiter : delimiters) {
                String candidate = (String) delimiter;
                if (StringsKt.regionMatchesImpl(candidate, text, index, candidate.length(), ignoreCase)) {
                    return new Pair(index, candidate.length());
                }
            }
        }
        return null;
    }
}
