/*
 * Null-safe checks that treat a null CharSequence as empty text.
 */
package text;

/**
 * Null-safe string checks.
 */
public class StringUtils {

    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    public static int length(CharSequence text) {
        // Null counts as length 0, the same as the empty string.
        return text == null ? 0 : text.length();
    }
}
