/*
 * A shared Gson turns values into JSON strings that DiskCache stores by key. cacheTransformer
 * writes them as a request emits, and fromJson reads one back as an Observable on the io
 * scheduler.
 */
package utils;

import com.dranotia.foreader.HippoApplication;
import com.google.gson.Gson;

import rx.Observable;
import rx.schedulers.Schedulers;

/**
 * JSON through one Gson, and a disk cache of server answers kept as JSON under a key.
 */
public class JsonUtils {
    public static final Gson gson = new Gson();

    public static String toJson(Object value) {
        return gson.toJson(value);
    }

    /**
     * Emits the answer cached under the key, parsed as the class, or nothing when none is cached.
     */
    public static <T> Observable<T> fromJson(final String key, final Class<T> clazz) {
        // defer delays the disk read until subscription, so it runs on the io thread. The stored
        // object is cast to String, which is how cacheTransformer stores it.
        return Observable.defer(() -> {
            Object json = DiskCache.forContext(HippoApplication.getContext()).getAsObject(key);
            return json == null ? Observable.<T>empty() : Observable.just(gson.fromJson((String) json, clazz));
        }).subscribeOn(Schedulers.io());
    }

    /**
     * Runs the request on the io scheduler and caches each answer as JSON under the key.
     */
    public static <T> Observable.Transformer<T, T> cacheTransformer(final String key) {
        // Each emitted item overwrites the key, so the last one stays; a failing request writes
        // nothing and leaves the old entry.
        return observable -> observable.subscribeOn(Schedulers.io())
                .doOnNext(data -> DiskCache.forContext(HippoApplication.getContext()).put(key, toJson(data)));
    }
}
