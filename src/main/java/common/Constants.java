/*
 * Keeps the extra and argument keys and the billing query failure code, and copies the cache root
 * from ErrorCodes.
 */
package common;

/**
 * Extra and argument keys, the cache root, and the billing failure code for a failed query.
 */
public class Constants {
    /**
     * This value is copied once, when Constants is first loaded. If that happens before
     * ErrorCodes.initPaths has run, this field stays null, so initPaths must run first.
     */
    public static final String CACHE_PATH = ErrorCodes.CACHE_PATH;
    public static final String EXTRA_PARAM = "param";
    public static final String KEY_TARGET_ID = "targetId";
    /**
     * Reported when querying purchases or product details fails (tracked as BillingViewFail).
     */
    public static final int ERR_BILLING_QUERY = 2004;
}
