/*
 * One shared constant, so every decoder of chapter bytes uses the same charset.
 */
package charset;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charset of decrypted chapter texts.
 */
public class CharsetConstants {
    public static final Charset DEFAULT = StandardCharsets.UTF_8;
}
