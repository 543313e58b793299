/*
 * Collects the integer codes the app compares against: codes read from a server reply, codes
 * presenters hand to views on failure, and the billing cancel code. It also holds the file roots
 * that are set at start. Several names are aliases that share one value, so a switch can list only
 * one name per value; for example NEED_LOGIN, NOT_LOGGED_IN and LOGIN_REQUIRED are all 401.
 */
package common;

import android.content.Context;

/**
 * Result codes: those the book server answers in PReuslt.getCode(), those the presenters hand the
 * views when a request fails; and the roots of the app's files.
 */
public class ErrorCodes {
    /**
     * SUCCESS and NETWORK_ERROR are both 0. A 0 read from a server reply means success, while a 0
     * handed to a view means failure, so what it means depends on where the code came from.
     */
    public static final int SUCCESS = 0;
    /**
     * Server codes for an IAP receipt that was accepted with a notice for the user.
     */
    public static final int PARTIAL_SUCCESS = 1;
    public static final int PARTIAL_SUCCESS_ALT = 2;
    /**
     * The request was refused and its message is for the user (e.g. already checked in today).
     */
    public static final int SHOW_MESSAGE = 300;
    public static final int NEED_LOGIN = 401;
    public static final int NOT_LOGGED_IN = NEED_LOGIN;
    public static final int LOGIN_REQUIRED = NEED_LOGIN;
    public static final int BALANCE_INSUFFICIENT = 402;
    public static final int BALANCE_NOT_ENOUGH = BALANCE_INSUFFICIENT;
    /**
     * The signed-in account may not do this; the app refreshes its ID token.
     */
    public static final int NO_ACCESS = 403;
    public static final int ACCOUNT_ERROR = NO_ACCESS;
    /**
     * SERVER_ERROR is 403 as well, so by value it cannot be told apart from NO_ACCESS or
     * ACCOUNT_ERROR.
     */
    public static final int SERVER_ERROR = NO_ACCESS;

    /**
     * The code presenters report when a request fails or brings no result.
     */
    public static final int NETWORK_ERROR = 0;
    /**
     * The failure the shelf does not report to the user.
     */
    public static final int SILENT_ERROR = NETWORK_ERROR;
    public static final int LOAD_FAILED = 1001;
    public static final int REQUEST_FAILED = 1002;
    /**
     * Play Billing's USER_CANCELED response.
     */
    public static final int IAP_USER_CANCELLED = 1;

    /**
     * Downloaded chapters, one folder per book; ends with a separator.
     */
    public static String BOOK_PATH;
    /**
     * These roots are static and non-final, so they stay null until initPaths assigns them.
     */
    public static String COLLECTION_PATH;
    public static String RECOMMEND_PATH;
    /**
     * The internal cache folder, whose size the settings screen shows.
     */
    public static String CACHE_PATH;

    /**
     * Sets the file roots under the app's folders; the Application calls it at start.
     */
    public static void initPaths(Context context) {
        // BOOK_PATH ends with a slash so that a book id can be appended directly. COLLECTION_PATH
        // and RECOMMEND_PATH do not, so callers add their own separator.
        BOOK_PATH = context.getFilesDir() + "/book/";
        COLLECTION_PATH = context.getFilesDir() + "/collection";
        RECOMMEND_PATH = context.getFilesDir() + "/recommend";
        // File.getPath gives the cache folder without a trailing separator.
        CACHE_PATH = context.getCacheDir().getPath();
    }
}
