/*
 * Divides width and height by their greatest common divisor, so equal ratios become equal objects
 * with equal hashes.
 */
package com.caldador.take.picture;

/**
 * A width:height ratio in lowest terms, so 1920:1080 and 16:9 are the same ratio.
 */
public class AspectRatio {
    private final int x;
    private final int y;

    private AspectRatio(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public static AspectRatio of(int x, int y) {
        int gcd = gcd(x, y);
        return new AspectRatio(x / gcd, y / gcd);
    }

    /**
     * Euclid's algorithm: gcd(1920, 1080) steps through (1080, 840), (840, 240), (240, 120) and
     * (120, 0), then returns 120, which gives 16:9.
     */
    private static int gcd(int a, int b) {
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof AspectRatio && ((AspectRatio) o).x == x && ((AspectRatio) o).y == y;
    }

    @Override
    public int hashCode() {
        return x * 31 + y;
    }
}
