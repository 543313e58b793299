package event;

/**
 * Posted on the EventBus when the bookshelf changed; the shelf screens reload it.
 */
public class BookShelfEvent {
}
