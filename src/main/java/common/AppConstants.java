/*
 * Holds the constants several screens read: the cipher key and IV for chapter texts, the
 * push-message and preference keys that route a notification to a book, the start-up flags that
 * make the store and ranking tabs wait, the least reload intervals, and two ad placement names.
 * Every field is static final, so callers can read these values but never reassign them.
 */
package common;

/**
 * Keys, intervals and settings shared by the screens.
 */
public class AppConstants {
    /**
     * Key and IV (16 bytes each) of the AES-CBC cipher that encrypted chapter texts are
     * decrypted with.
     */
    public static final String AES_KEY = "Vq3#Lm8Pz!r6Tb2W";
    public static final String AES_IV = "h7Kd9$Xe4Nw1Qs5J";

    /**
     * Data field of a push message that names the book to open.
     */
    public static final String EXTRA_KEY = "bookId";
    /**
     * Preference holding a book id that MainActivity opens once, on its next resume.
     */
    public static final String GOTO_BOOK_DETAIL = "GOTO_BOOK_DETAIL";

    /**
     * Start-up flags: while one is not stored as false, the store tab (KEY_NEED_INIT) or the
     * ranking tab (KEY_SKIP_CATEGORY_LOAD) waits for the home refresh event instead of loading.
     */
    public static final String KEY_NEED_INIT = "KEY_NEED_INIT";
    public static final String KEY_SKIP_CATEGORY_LOAD = "KEY_SKIP_CATEGORY_LOAD";
    public static final String CONFIG_INIT_SUCCESS = "CONFIG_INIT_SUCCESS";

    /**
     * Least time (ms) between two reloads of a store tab, a ranking tab and the profile balance.
     */
    public static final long REFRESH_INTERVAL = 5 * 60 * 1000;
    /**
     * This is the same five minutes as REFRESH_INTERVAL, since 5 * 60 * 1000 = 300000 ms.
     */
    public static final long RANK_REFRESH_INTERVAL = 5 * 60 * 1000;
    /**
     * 60 * 1000 = 60000 ms, so the balance may reload once a minute, five times as often as the
     * tabs.
     */
    public static final long BALANCE_REFRESH_INTERVAL = 60 * 1000;

    public static final String BANNER_AD_PLACEMENT = "weal_banner";
    public static final String REWARD_AD_PLACEMENT = "weal_reward";
}
