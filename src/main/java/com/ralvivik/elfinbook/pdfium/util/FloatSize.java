package com.ralvivik.elfinbook.pdfium.util;

/**
 * Immutable width/height pair of floats with value equality; toString gives 2.0x3.0 for width 2
 * and height 3.
 */
public class FloatSize {
    private final float width;
    private final float height;

    public FloatSize(float width, float height) {
        this.width = width;
        this.height = height;
    }

    public float getHeight() {
        return height;
    }

    public float getWidth() {
        return width;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (this == obj) {
            return true;
        }
        if (obj instanceof FloatSize) {
            final FloatSize other = (FloatSize) obj;
            // Components are compared with ==, so sizes are equal only when both match exactly.
            return (width == other.width && height == other.height);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // XORs the raw bit patterns of both components, so equal sizes hash alike.
        return Float.floatToIntBits(width) ^ Float.floatToIntBits(height);
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
