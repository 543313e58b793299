package event;

/**
 * Posted on the EventBus when the stored shelf should be read again (e.g. after clearing cache).
 */
public class CollectionRefreshEvent {
}
