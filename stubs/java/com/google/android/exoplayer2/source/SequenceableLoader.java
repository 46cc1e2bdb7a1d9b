package com.google.android.exoplayer2.source;

/**
 * Stand-in for ExoPlayer's SequenceableLoader, named by the r8-merged MLS JsonSerializer (its
 * CompositeSequenceableLoader part). The only ExoPlayer served (2.19.1) adds an abstract isLoading() that
 * JsonSerializer lacks, so this holds just the four methods JsonSerializer implements.
 */
public interface SequenceableLoader {
    boolean continueLoading(long positionUs);

    long getBufferedPositionUs();

    long getNextLoadPositionUs();

    void reevaluateBuffer(long positionUs);
}
