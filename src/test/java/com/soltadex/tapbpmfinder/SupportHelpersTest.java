/*
 * Calls the helper classes directly, without any activity. It covers a range-based string splitter
 * and other string utilities, a memoizing supplier, a two-way priority mapping, and a view offset
 * behaviour laid out inside a coordinator layout. split turns the index ranges returned by the
 * helper into substrings, so results can be compared with plain lists.
 */
package com.soltadex.tapbpmfinder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import app.behavior.ViewOffsetBehavior;
import app.priority.PriorityMapping;
import app.supplier.MemoizingSupplier;
import kotlin.ranges.IntRange;
import text.StringsKt;
import transport.Priority;

/** The library-style helpers no screen calls yet, through their own public calls. */
@RunWith(RobolectricTestRunner.class)
public class SupportHelpersTest {

    private static List<String> split(String input, String delimiter, int limit) {
        List<String> pieces = new ArrayList<>();
        Iterator<?> ranges = StringsKt.split(input, new String[] {delimiter}, false, limit).iterator();
        while (ranges.hasNext()) {
            IntRange range = (IntRange) ranges.next();
            // A range's last index is inclusive, and substring's end is exclusive, hence the + 1.
            pieces.add(input.substring(range.getFirst(), range.getLast() + 1));
        }
        return pieces;
    }

    @Test
    public void textHelpersSplitReplaceAndParseLikeTheStdlib() {
        // A limit of 0 means no limit, and the empty piece between two adjacent commas is kept.
        assertEquals(List.of("a", "b", "", "c"), split("a,b,,c", ",", 0));
        // A limit of 2 stops after the first delimiter and leaves the rest in the last piece.
        assertEquals(List.of("a", "b,c,d"), split("a,b,c,d", ",", 2));
        // An empty delimiter matches at every position, including both ends, so "ab" gives four
        // pieces.
        assertEquals(List.of("", "a", "b", ""), split("ab", "", 0));
        assertEquals("-a-b-", StringsKt.replace("ab", "", "-"));
        assertEquals("c", StringsKt.substringAfterLast("a.b.c", "none"));
        // The minimum long parses. One more in magnitude overflows and gives null, and so does a
        // lone sign.
        assertEquals(Long.valueOf(Long.MIN_VALUE), StringsKt.toLongOrNull("-9223372036854775808"));
        assertNull(StringsKt.toLongOrNull("9223372036854775808"));
        assertNull(StringsKt.toLongOrNull("+"));
    }

    @Test
    public void memoizingSupplierCallsItsDelegateOnce() {
        // A one-element array lets the lambda count its calls.
        int[] calls = {0};
        // Two get calls and a single delegate call show the first result is kept and returned
        // again.
        MemoizingSupplier supplier = new MemoizingSupplier(() -> ++calls[0]);
        assertEquals(1, supplier.get());
        assertEquals(1, supplier.get());
        assertEquals(1, calls[0]);
    }

    @Test
    public void priorityMappingWorksBothWaysAndRejectsUnknownValues() {
        for (Priority priority : Priority.values()) {
            // Every priority must survive a round trip through its value.
            assertEquals(priority, PriorityMapping.fromValue(PriorityMapping.toValue(priority)));
        }
        // An unmapped value must throw rather than return a default.
        assertThrows(IllegalArgumentException.class, () -> PriorityMapping.fromValue(3));
    }

    @Test
    public void pendingOffsetIsAppliedOnTheNextLayoutAndThenKept() {
        CoordinatorLayout parent = new CoordinatorLayout(RuntimeEnvironment.getApplication());
        View child = new View(parent.getContext());
        parent.addView(child, new CoordinatorLayout.LayoutParams(10, 10));
        ViewOffsetBehavior behavior = new ViewOffsetBehavior() {
        };
        behavior.pendingOffset = 7;
        // The first layout places the child at the pending offset and resets it to 0.
        behavior.onLayoutChild(parent, child, View.LAYOUT_DIRECTION_LTR);
        assertEquals(7, child.getTop());
        assertEquals(0, behavior.pendingOffset);
        behavior.onLayoutChild(parent, child, View.LAYOUT_DIRECTION_LTR);
        // The second layout has no pending offset, but the child stays at 7, so the applied offset
        // is kept.
        assertEquals(7, child.getTop());
    }
}
