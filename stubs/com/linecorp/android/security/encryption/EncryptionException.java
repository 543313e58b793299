// Stand-in for LINE SDK's EncryptionException (com.linecorp.linesdk is not served here).
package com.linecorp.android.security.encryption;

public class EncryptionException extends RuntimeException {

    public EncryptionException(Throwable cause) {
        super(cause);
    }
}
