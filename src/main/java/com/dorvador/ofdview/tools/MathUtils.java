/*
 * Static helpers: floor and ceil cast their result to int, limit clamps a value into [min, max],
 * and max sets a lower bound.
 */
package com.dorvador.ofdview.tools;

/**
 * Rounding and clamping used for page and tile positions.
 */
public class MathUtils {
    public static int floor(float value) {
        return (int) Math.floor(value);
    }

    public static int ceil(float value) {
        return (int) Math.ceil(value);
    }

    /**
     * When min > max the result is min: limit(5, 10, 0) gives 10.
     */
    public static float limit(float value, float min, float max) {
        return Math.max(min, Math.min(max, value));
    }

    public static float max(float value, float min) {
        return Math.max(value, min);
    }
}
