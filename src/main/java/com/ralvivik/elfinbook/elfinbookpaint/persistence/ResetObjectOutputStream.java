/*
 * Writes a reset marker instead of the stream header, so objects can be appended to a stream that
 * already has one.
 */
package com.ralvivik.elfinbook.elfinbookpaint.persistence;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class ResetObjectOutputStream extends ObjectOutputStream {

    public ResetObjectOutputStream(OutputStream out) throws IOException {
        super(out);
    }

    @Override
    protected void writeStreamHeader() throws IOException {
        reset();
    }
}
