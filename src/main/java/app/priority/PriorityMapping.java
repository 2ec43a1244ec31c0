/*
 * Maps each Priority to a fixed int code and back. A static block fills the forward HashMap, then
 * derives the reverse SparseArray from it, so both tables hold the same three pairs. toValue and
 * fromValue each read one table and throw rather than return null for anything outside those
 * pairs.
 */
package app.priority;

import android.util.SparseArray;

import java.util.HashMap;
import java.util.Set;

import transport.Priority;

public abstract class PriorityMapping {

    public static final SparseArray valueToPriority = new SparseArray<>();

    public static final HashMap priorityToValue = new HashMap<>();

    static {
        priorityToValue.put(Priority.DEFAULT, 0);
        priorityToValue.put(Priority.VERY_LOW, 1);
        priorityToValue.put(Priority.HIGHEST, 2);
        // SparseArray.append falls back to a sorted insert when keys arrive out of order, so
        // HashMap iteration order does not affect the reverse table.
        for (Priority priority : (Set<Priority>) priorityToValue.keySet()) {
            int value = (Integer) priorityToValue.get(priority);
            valueToPriority.append(value, priority);
        }
    }

    public static int toValue(Priority priority) {
        Integer value = (Integer) priorityToValue.get(priority);
        // Any Priority without an entry, null included, fails here; for example VERY_LOW returns
        // 1.
        if (value == null) {
            throw new IllegalStateException(
                    "PriorityMapping is missing known Priority value " + priority);
        }
        return value;
    }

    public static Priority fromValue(int value) {
        Priority priority = (Priority) valueToPriority.get(value);
        // Only 0, 1 and 2 resolve: fromValue(2) gives HIGHEST, while fromValue(3) throws.
        if (priority == null) {
            throw new IllegalArgumentException("Unknown Priority for value " + value);
        }
        return priority;
    }
}
