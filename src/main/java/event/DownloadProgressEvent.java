package event;

/**
 * Posted on the EventBus while chapters download.
 */
public class DownloadProgressEvent {
}
