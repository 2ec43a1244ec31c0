package strings;

/**
 * Joins the string forms of its parts, in order, with nothing between them.
 */
public final class StringConcat {
    public static String concat(Object... parts) {
        StringBuilder builder = new StringBuilder();
        for (Object part : parts) {
            builder.append(part);
        }
        return builder.toString();
    }
}
