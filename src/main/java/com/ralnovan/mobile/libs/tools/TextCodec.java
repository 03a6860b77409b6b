package com.ralnovan.mobile.libs.tools;

/**
 * Text to number conversions that never throw.
 */
public class TextCodec {
    /**
     * The decimal value of text, or 0 when it is empty or not a whole number.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }
}
