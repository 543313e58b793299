/*
 * Wraps the result of an asynchronous step as loading, success with data, or failure with an
 * exception. The constructor is private, so instances come only from the three static factories.
 * Reading data or the exception through a consume method sets a one-way accessed flag, which lets
 * an observer tell whether this value was already handled. Equality and hashing compare state,
 * data and exception but not that flag.
 */
package app.common;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.firebase.ui.auth.data.model.State;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public final class Resource<T> {

    @NonNull
    private final State state;

    @Nullable
    private final T data;

    @Nullable
    private final Exception exception;

    /**
     * Starts false and only the consume methods set it; nothing resets it. Because equals and
     * hashCode skip it, two equal instances can differ here.
     */
    private boolean accessed = false;

    private Resource(@NonNull State state,
                     @Nullable T data,
                     @Nullable Exception exception) {
        this.state = state;
        this.data = data;
        this.exception = exception;
    }

    @Nullable
    public final Exception consumeException() {
        // The flag is set even when the returned value is null, for example after calling
        // consumeException on a success.
        accessed = true;
        return exception;
    }

    @Nullable
    public T consumeData() {
        accessed = true;
        return data;
    }

    /**
     * A failure carries no data and a loading resource carries neither data nor exception, so
     * consumeData returns null for both.
     */
    @NonNull
    public static <T> Resource<T> error(@NonNull final Exception exception) {
        return new Resource<T>(State.FAILURE, null, exception);
    }

    @NonNull
    public static <T> Resource<T> loading() {
        return new Resource<T>(State.LOADING, null, null);
    }

    @NonNull
    public static <T> Resource<T> success(@NonNull final T data) {
        return new Resource<T>(State.SUCCESS, data, null);
    }

    public boolean isAccessed() {
        return accessed;
    }

    @NonNull
    public State getState() {
        return state;
    }

    @Override
    public String toString() {
        return "Resource{mState=" + state + ", mValue=" + data + ", mException=" + exception + "}";
    }

    @Override
    public int hashCode() {
        int result = state.hashCode();
        // Uses the usual 31-multiplier combination, where each null field adds 0, matching the
        // null-safe checks in equals.
        result = 31 * result + (data == null ? 0 : data.hashCode());
        result = 31 * result + (exception == null ? 0 : exception.hashCode());

        return result;
    }

    @Override
    @SuppressWarnings("CondJumpFromCondWithCompatibleTypes")
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // Requires the exact class rather than using instanceof, which rejects null and every
        // other type.
        if (other == null || Resource.class != other.getClass()) {
            return false;
        }

        final Resource<?> otherResource = (Resource<?>) other;

        // Null safe equals
        return state == otherResource.state
                && (data == null ? otherResource.data == null : data.equals(otherResource.data))
                && (exception == null ? otherResource.exception == null : exception.equals(otherResource.exception));
    }
}
