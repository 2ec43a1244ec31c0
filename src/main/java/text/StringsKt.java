/*
 * Kotlin-style String helpers that search for a substring with optional case folding, compare
 * regions and replace every occurrence. They also take the text after the last dot, build a lazy
 * split sequence and parse a long without throwing. indexOf2 tests each candidate position with
 * one of the two region-matching methods, and replace calls indexOf2 again to find each next
 * occurrence. Null receivers are rejected up front by Kotlin parameter checks.
 */
package text;

import kotlin.jvm.internal.Intrinsics;

import kotlin.ranges.IntProgression;
import kotlin.ranges.IntRange;

import strings.StringConcat;

import java.util.Arrays;
import java.util.List;

public abstract class StringsKt extends StringsBase {
    /**
     * Index of the last character, so -1 for an empty sequence; substringAfterLast starts its
     * backward search here.
     */
    public static final int lastIndex(CharSequence charSequence) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        return charSequence.length() - 1;
    }

    /**
     * A case-sensitive search in a String goes straight to String.indexOf. Otherwise each index
     * from startIndex (negatives clamp to 0) through length inclusive is tried in turn. So an
     * empty needle matches at startIndex, and a startIndex past the end yields -1. Example:
     * indexOf2("aXbx", "x", 0, true) fails at 0 and returns 1.
     */
    public static final int indexOf2(CharSequence charSequence, String str, int startIndex, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        Intrinsics.checkNotNullParameter(str, "string");
        if (!ignoreCase && (charSequence instanceof String)) {
            return ((String) charSequence).indexOf(str, startIndex);
        }
        int length = charSequence.length();
        if (startIndex < 0) {
            startIndex = 0;
        }
        // The upper bound always comes out as length; it is inclusive, so the last index tried is
        // the position just after the final character.
        IntProgression range = new IntRange(startIndex, length > charSequence.length() ? charSequence.length() : length);
        boolean isString = charSequence instanceof String;
        int step = range.getStep();
        int last = range.getLast();
        int index = range.getFirst();
        // With a String receiver, String.regionMatches does the per-index check; any other
        // CharSequence goes through regionMatchesImpl.
        if (isString && (str instanceof String)) {
            if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
                while (true) {
                    String other = (String) charSequence;
                    if (regionMatches(str, other, index, str.length(), ignoreCase)) {
                        return index;
                    }
                    if (index == last) {
                        break;
                    }
                    index += step;
                }
            }
        } else if ((step > 0 && index <= last) || (step < 0 && last <= index)) {
            while (true) {
                if (regionMatchesImpl(str, charSequence, index, str.length(), ignoreCase)) {
                    return index;
                }
                if (index == last) {
                    break;
                }
                index += step;
            }
        }
        return -1;
    }

    /**
     * Rejects a negative limit with IllegalArgumentException, then wraps the delimiter array as a
     * list in a ListDelimiterMatcher carrying ignoreCase. The returned sequence starts at index 0
     * and splits nothing until iterated.
     */
    public static DelimitedSequence split(String str, String[] delimiters, boolean ignoreCase, int limit) {
        if (limit < 0) {
            throw new IllegalArgumentException(StringConcat.concat("Limit must be non-negative, but was ", limit).toString());
        }
        List asList = Arrays.asList(delimiters);
        Intrinsics.checkNotNullExpressionValue(asList, "asList(...)");
        return new DelimitedSequence(str, 0, limit, new ListDelimiterMatcher(asList, ignoreCase));
    }

    /**
     * Tests whether the first length chars of str occur in other at otherOffset; the
     * case-insensitive String.regionMatches is used only when ignoreCase is set.
     */
    public static final boolean regionMatches(String str, String other, int otherOffset, int length, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        return !ignoreCase ? str.regionMatches(0, other, otherOffset, length) : str.regionMatches(ignoreCase, 0, other, otherOffset, length);
    }

    /**
     * Same test for any CharSequence: false when otherOffset is negative or either side is shorter
     * than the region, otherwise a char-by-char comparison. With ignoreCase, a mismatch is
     * forgiven when the chars agree after upper-casing, or when those upper-case forms agree after
     * lower-casing. Example: "Ab" against "xaB" at offset 1 is true.
     */
    public static final boolean regionMatchesImpl(CharSequence charSequence, CharSequence other, int otherOffset, int length, boolean ignoreCase) {
        Intrinsics.checkNotNullParameter(charSequence, "<this>");
        Intrinsics.checkNotNullParameter(other, "other");
        if ((otherOffset < 0) || charSequence.length() - length < 0 || otherOffset > other.length() - length) {
            return false;
        }
        for (int index = 0; index < length; index++) {
            char charAt = charSequence.charAt(0 + index);
            char otherChar = other.charAt(otherOffset + index);
            if (charAt != otherChar) {
                if (ignoreCase) {
                    char upperCase = Character.toUpperCase(charAt);
                    char otherUpperCase = Character.toUpperCase(otherChar);
                    if (upperCase != otherUpperCase) {
                        char lowerCase = Character.toLowerCase(upperCase);
                        char otherLowerCase = Character.toLowerCase(otherUpperCase);
                        if (lowerCase != otherLowerCase) {
                            return false;
                        }
                    }
                } else {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * Replaces every non-overlapping occurrence, scanning left to right and resuming after each
     * match; with no match the input is returned unchanged. Example: replace("a.b.c", ".", "/")
     * finds 1 and copies "a/", then resumes at 2 and finds 3, copying "b/". From 4 it finds
     * nothing, appends "c" and returns "a/b/c".
     */
    public static String replace(String str, String oldValue, String newValue) {
        int occurrenceIndex = indexOf2(str, oldValue, 0, false);
        if (occurrenceIndex < 0) {
            return str;
        }
        int oldLength = oldValue.length();
        // An empty oldValue must still move the search forward, so the step is at least 1. The
        // replacement then lands before each char and at the end, turning "ab" into "XaXbX".
        int searchStep = oldLength >= 1 ? oldLength : 1;
        // Sized for one replacement, and the builder grows if there are more; a negative sum means
        // int overflow and is reported as OutOfMemoryError.
        int capacity = (str.length() - oldLength) + newValue.length();
        if (capacity < 0) {
            throw new OutOfMemoryError();
        }
        StringBuilder sb = new StringBuilder(capacity);
        int copyFrom = 0;
        do {
            sb.append((CharSequence) str, copyFrom, occurrenceIndex).append(newValue);
            copyFrom = occurrenceIndex + oldLength;
            // An empty oldValue can match at str.length(); stopping there keeps the search from
            // running past the end.
            if (occurrenceIndex >= str.length()) {
                break;
            }
            occurrenceIndex = indexOf2(str, oldValue, occurrenceIndex + searchStep, false);
        } while (occurrenceIndex > 0);
        sb.append((CharSequence) str, copyFrom, str.length());
        String result = sb.toString();
        Intrinsics.checkNotNullExpressionValue(result, "toString(...)");
        return result;
    }

    /**
     * Returns the text after the last '.', or missingDelimiterValue when there is no dot. Example:
     * "a.b.Foo" gives "Foo", a trailing dot gives "", and an empty string gives
     * missingDelimiterValue.
     */
    public static String substringAfterLast(String str, String missingDelimiterValue) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        Intrinsics.checkNotNullParameter(missingDelimiterValue, "missingDelimiterValue");
        int lastIndex = lastIndex(str);
        int lastIndexOf = str.lastIndexOf('.', lastIndex);
        if (lastIndexOf != -1) {
            String substring = str.substring(lastIndexOf + 1, str.length());
            Intrinsics.checkNotNullExpressionValue(substring, "substring(...)");
            return substring;
        }
        return missingDelimiterValue;
    }

    /**
     * Parses a base-10 long and returns null instead of throwing on an empty string, a lone sign,
     * a non-digit or overflow. Digits are checked with Character.digit, so other Unicode decimal
     * digits are accepted as well.
     */
    public static Long toLongOrNull(String str) {
        Intrinsics.checkNotNullParameter(str, "<this>");
        int length = str.length();
        if (length == 0) {
            return null;
        }
        int index = 0;
        char firstChar = str.charAt(0);
        boolean isNegative = true;
        // Lowest value the accumulator may reach: -Long.MAX_VALUE for a positive result, replaced
        // by Long.MIN_VALUE when a '-' sign is seen.
        long limit = -9223372036854775807L;
        // Only a char below '0' is treated as a possible sign and must be '+' or '-'. Digits and
        // letters take the else branch and are validated in the loop.
        if ((firstChar < '0' ? -1 : firstChar == '0' ? 0 : 1) < 0) {
            if (length == 1) {
                return null;
            }
            if (firstChar == '+') {
                index = 1;
                isNegative = false;
            } else if (firstChar == '-') {
                limit = Long.MIN_VALUE;
                index = 1;
            } else {
                return null;
            }
        } else {
            isNegative = false;
        }
        // Digits are accumulated as a negative value so that Long.MIN_VALUE can be parsed.
        long result = 0;
        // First guard on the accumulator before multiplying. The first time the value drops below
        // it, the bound is tightened to limit / 10, and the value must still be at or above that;
        // after that, any drop below returns null.
        long limitBeforeMultiply = -256204778801521550L;
        while (index < length) {
            int digit = Character.digit(str.charAt(index), 10);
            if (digit < 0) {
                return null;
            }
            if (result < limitBeforeMultiply) {
                if (limitBeforeMultiply == -256204778801521550L) {
                    limitBeforeMultiply = limit / 10;
                    if (result < limitBeforeMultiply) {
                        return null;
                    }
                } else {
                    return null;
                }
            }
            long scaled = result * 10;
            long digitValue = digit;
            // Rejects a step that would pass limit. Example for "-12": 0 becomes -1, then -10 - 2
            // = -12, which is returned as is, while "12" builds the same -12 and is negated at the
            // end.
            if (scaled < limit + digitValue) {
                return null;
            }
            result = scaled - digitValue;
            index++;
        }
        return isNegative ? Long.valueOf(result) : Long.valueOf(-result);
    }
}
