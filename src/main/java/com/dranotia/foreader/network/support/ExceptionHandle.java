/*
 * Only a holder for the nested ResponeThrowable, which keeps the cause plus a public int code.
 */
package com.dranotia.foreader.network.support;

/**
 * Wraps request failures with the code that is reported for them.
 */
public class ExceptionHandle {

    /**
     * A failure and its code.
     */
    public static class ResponeThrowable extends Exception {

        public int code;

        /**
         * The cause stays reachable through getCause, and its toString becomes this exception's
         * message.
         */
        public ResponeThrowable(Throwable throwable, int code) {
            super(throwable);
            this.code = code;
        }
    }
}
