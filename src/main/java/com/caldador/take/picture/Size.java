/*
 * An immutable width and height pair with no equals of its own, so in a TreeSet only compareTo
 * decides duplicates, and two sizes with the same width and height count once.
 */
package com.caldador.take.picture;

/**
 * A camera size, ordered by width, then height.
 */
public class Size implements Comparable<Size> {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public int compareTo(Size another) {
        return width != another.width ? Integer.compare(width, another.width) : Integer.compare(height, another.height);
    }
}
