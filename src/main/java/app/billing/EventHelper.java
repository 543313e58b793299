package app.billing;

import org.greenrobot.eventbus.EventBus;
import event.BookShelfEvent;
import event.CollectionRefreshEvent;

/**
 * Posts a bookshelf event or a collection refresh through the default dispatcher.
 */
public class EventHelper {

    public static void postBookShelfEvent() {
        EventBus.getDefault().post(new BookShelfEvent());
    }

    public static void postCollectionRefreshEvent() {
        EventBus.getDefault().post(new CollectionRefreshEvent());
    }
}
