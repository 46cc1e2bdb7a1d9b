/*
 * One class serving four unrelated roles through a single Object field, chosen by constructor: a
 * JsonEvent, a GmsRpc, a ReentrantLock, or an array of SequenceableLoader. Each method casts the
 * field to the type it needs, so a method works only on an instance built with the matching
 * constructor and throws ClassCastException on any other. The loader-array methods combine child
 * loaders, the lock methods wrap the lock, and then reads a registration reply.
 */
package com.amazon.mls.api.events.json;

import android.os.Bundle;

import com.google.android.exoplayer2.source.SequenceableLoader;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.firebase.messaging.GmsRpc;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.locks.ReentrantLock;

public class JsonSerializer implements SequenceableLoader, Continuation {
    public final Object jsonEvent;

    public JsonSerializer(JsonEvent jsonEvent) {
        this.jsonEvent = jsonEvent;
    }

    public JsonSerializer(GmsRpc gmsRpc) {
        this.jsonEvent = gmsRpc;
    }

    public JsonSerializer() {
        this.jsonEvent = new ReentrantLock();
    }

    public JsonSerializer(SequenceableLoader[] sequenceableLoaderArr) {
        this.jsonEvent = sequenceableLoaderArr;
    }

    /**
     * Repeats rounds until nothing moves. Each round advances every loader sitting at the overall
     * minimum next position, plus any whose next position is not past j. With loaders at 100 and
     * 500 and j of 200, only the first loads. Returns true if any round made progress.
     */
    public boolean continueLoading(long j) {
        boolean z = false;
        while (true) {
            long nextLoadPositionUs = getNextLoadPositionUs();
            if (nextLoadPositionUs == Long.MIN_VALUE) {
                return z;
            }
            boolean z2 = false;
            for (SequenceableLoader sequenceableLoader : (SequenceableLoader[]) this.jsonEvent) {
                long nextLoadPositionUs2 = sequenceableLoader.getNextLoadPositionUs();
                if (nextLoadPositionUs2 == nextLoadPositionUs || (nextLoadPositionUs2 != Long.MIN_VALUE && nextLoadPositionUs2 <= j)) {
                    z2 |= sequenceableLoader.continueLoading(j);
                }
            }
            z |= z2;
            if (!z2) {
                return z;
            }
        }
    }

    /**
     * Takes the minimum over loaders, skipping Long.MIN_VALUE, which marks a finished loader; when
     * all are finished or none are present it returns Long.MIN_VALUE. For 300, MIN_VALUE and 200
     * it returns 200.
     */
    public long getBufferedPositionUs() {
        long j = Long.MAX_VALUE;
        for (SequenceableLoader bufferedPositionUs : (SequenceableLoader[]) this.jsonEvent) {
            long bufferedPositionUs2 = bufferedPositionUs.getBufferedPositionUs();
            if (bufferedPositionUs2 != Long.MIN_VALUE) {
                j = Math.min(j, bufferedPositionUs2);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    /**
     * Same minimum rule as the buffered position; continueLoading uses it to end its loop.
     */
    public long getNextLoadPositionUs() {
        long j = Long.MAX_VALUE;
        for (SequenceableLoader nextLoadPositionUs : (SequenceableLoader[]) this.jsonEvent) {
            long nextLoadPositionUs2 = nextLoadPositionUs.getNextLoadPositionUs();
            if (nextLoadPositionUs2 != Long.MIN_VALUE) {
                j = Math.min(j, nextLoadPositionUs2);
            }
        }
        return j == Long.MAX_VALUE ? Long.MIN_VALUE : j;
    }

    public boolean isLoading() {
        for (SequenceableLoader sequenceableLoader : (SequenceableLoader[]) this.jsonEvent) {
            if (sequenceableLoader.isLoading()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Blocks until the lock built by the no-argument constructor is held; pair each call with
     * unlock.
     */
    public void lock() {
        ((ReentrantLock) this.jsonEvent).lock();
    }

    public void reevaluateBuffer(long j) {
        for (SequenceableLoader reevaluateBuffer : (SequenceableLoader[]) this.jsonEvent) {
            reevaluateBuffer.reevaluateBuffer(j);
        }
    }

    /**
     * Reads the RPC reply: a registration_id is returned, or else an unregistered value. Otherwise
     * an error of RST becomes INSTANCE_ID_RESET, any other error text is thrown as is, and a
     * missing error or a null bundle gives SERVICE_NOT_AVAILABLE. A task failure of type
     * IOException is rethrown by getResult.
     */
    public Object then(Task task) throws IOException {
        Objects.requireNonNull((GmsRpc) this.jsonEvent);
        Bundle bundle = (Bundle) ((Task<?>) task).getResult(IOException.class);
        if (bundle != null) {
            String string = bundle.getString("registration_id");
            if (string == null) {
                string = bundle.getString("unregistered");
                if (string == null) {
                    String string2 = bundle.getString("error");
                    if ("RST".equals(string2)) {
                        throw new IOException("INSTANCE_ID_RESET");
                    } else if (string2 != null) {
                        throw new IOException(string2);
                    } else {
                        String.valueOf(bundle);
                        new Throwable();
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
            }
            return string;
        }
        throw new IOException("SERVICE_NOT_AVAILABLE");
    }

    public void unlock() {
        ((ReentrantLock) this.jsonEvent).unlock();
    }
}
