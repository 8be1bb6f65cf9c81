package app.lib.util.security;

import java.security.SecureRandom;

/**
 * One-off value mixed into a request signature.
 */
public class NonceGenerator {

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String generate(int deviceTime) {
        return Integer.toHexString(deviceTime) + Long.toHexString(RANDOM.nextLong());
    }
}
