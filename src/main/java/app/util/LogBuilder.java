package app.util;

/**
 * Small string helpers for log lines and info labels.
 */
public class LogBuilder {
    public static StringBuilder start(String text) {
        return new StringBuilder(text);
    }

    /** Joins the non-empty parts with a space. */
    public static String join(String... parts) {
        StringBuilder builder = new StringBuilder();
        for (String part : parts) {
            if (!part.isEmpty()) {
                if (builder.length() > 0) builder.append(' ');
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
