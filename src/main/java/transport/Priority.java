package transport;

/**
 * Delivery priority, with the three constants PriorityMapping maps. It stands for the Firebase
 * transport library's com.google.android.datatransport.Priority, which is not served here.
 */
public enum Priority {
    DEFAULT,
    VERY_LOW,
    HIGHEST
}
