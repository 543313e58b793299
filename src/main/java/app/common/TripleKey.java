/*
 * Holds three nullable strings and sorts a key into a class by which values are filled: isPartial
 * needs non-empty second and third values, and isComplete also needs a non-empty first. Both
 * checks return false for a null key.
 */
package app.common;

import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

/**
 * Class to model a triple of Strings
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class TripleKey {

    private static final TripleKey EMPTY = new TripleKey("", "", "");

    @Nullable private final String first;
    @Nullable private final String second;
    @Nullable private final String third;

    /**
     * Values are stored exactly as given, with no trimming or null checks.
     */
    public TripleKey(@Nullable String first, @Nullable String second, @Nullable String third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    /**
     * Returns true if the second and third values are not empty.
     */
    public static boolean isPartial(@Nullable TripleKey secrets) {
        // TextUtils.isEmpty treats null and "" alike, so (null, "b", "c") is partial but not
        // complete, and ("a", "", "c") is neither.
        return secrets != null && !EMPTY.equals(secrets)
                && !TextUtils.isEmpty(secrets.getThird())
                && !TextUtils.isEmpty(secrets.getSecond());
    }

    /**
     * Returns true if all three values are not empty.
     */
    public static boolean isComplete(@Nullable TripleKey secrets) {
        return secrets != null && !EMPTY.equals(secrets)
                && !TextUtils.isEmpty(secrets.getFirst())
                && !TextUtils.isEmpty(secrets.getThird())
                && !TextUtils.isEmpty(secrets.getSecond());
    }

    public String getThird() {
        return third;
    }

    public String getSecond() {
        return second;
    }

    public String getFirst() {
        return first;
    }
}
