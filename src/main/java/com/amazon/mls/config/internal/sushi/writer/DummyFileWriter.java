package com.amazon.mls.config.internal.sushi.writer;

import com.amazon.mls.config.internal.defaults.TransportedEvent;
import com.amazon.mls.config.internal.sushi.SushiFile;

/**
 * The writer used when the writer directory can't be loaded: nothing is written. The int is r8's constant
 * argument (0); nothing reads it.
 */
public final class DummyFileWriter implements FileWriter {
    public DummyFileWriter(int unused) {
    }

    @Override
    public boolean write(TransportedEvent events) {
        return false;
    }

    @Override
    public SushiFile rotate() {
        return null;
    }
}
