package com.app.encrypt;

/**
 * Stand-in for the encryption SDK's native library, which can't be had here. It derives a 64-bit
 * secret from a value with a fixed bit mix (SplitMix64's finaliser), so the same value always gives
 * the same secret and nearby values give unrelated ones.
 */
public final class EncryptUtil {

    private EncryptUtil() {
    }

    public static long generateSecret(long value) {
        long z = value + 0x9E3779B97F4A7C15L;
        z = (z ^ (z >>> 30)) * 0xBF58476D1CE4E5B9L;
        z = (z ^ (z >>> 27)) * 0x94D049BB133111EBL;
        return z ^ (z >>> 31);
    }
}
