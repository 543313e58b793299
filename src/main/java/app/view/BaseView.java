package app.view;

/**
 * A view a presenter can attach to.
 */
public interface BaseView {
}
