package app.billing;

import bus.EventDispatcher;
import event.BookShelfEvent;
import event.CollectionRefreshEvent;

/**
 * The first helper posts a bookshelf event, and the second posts a collection refresh. Both go
 * through the default dispatcher.
 */
public class EventHelper {

    public static void postFirstEvent() {
        EventDispatcher.getDefault().post(new BookShelfEvent());
    }

    public static void postSecondEvent() {
        EventDispatcher.getDefault().post(new CollectionRefreshEvent());
    }
}
