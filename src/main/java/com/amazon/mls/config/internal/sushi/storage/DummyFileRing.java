package com.amazon.mls.config.internal.sushi.storage;

import com.amazon.mls.config.internal.sushi.SushiFile;

import java.util.Collections;
import java.util.List;

/**
 * The ring used when the ring directory can't be loaded: closed files are not kept, so nothing is uploaded.
 */
public final class DummyFileRing implements FileRing {
    @Override
    public void addFile(SushiFile file) {
    }

    @Override
    public List<SushiFile> getFiles() {
        return Collections.emptyList();
    }

    @Override
    public void delete(SushiFile file) {
    }
}
