package app.billing;

import org.greenrobot.eventbus.EventBus;
import event.BookShelfEvent;
import event.CollectionRefreshEvent;

/**
 * The first helper posts a bookshelf event, and the second posts a collection refresh. Both go
 * through the default dispatcher.
 */
public class EventHelper {

    public static void postFirstEvent() {
        EventBus.getDefault().post(new BookShelfEvent());
    }

    public static void postSecondEvent() {
        EventBus.getDefault().post(new CollectionRefreshEvent());
    }
}
