package com.fenbetix.ui;

import java.io.IOException;
import java.io.OutputStream;

// Discards everything written to it.
public final class NullOutputStream extends OutputStream {
    /**
     * The byte is ignored; this never throws.
     */
    public void write(int i) throws IOException {
    }
}
