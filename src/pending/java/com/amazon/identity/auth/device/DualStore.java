/*
 * Pairs two untyped fields whose meaning depends on the constructor used. One class thus serves as
 * a file lock holder, an event sink over a BufferedSink and an optional secondary sink, a
 * SQLiteEventStore query function, a zza step over TransitionValuesMaps, and a custom-key map.
 * Each method casts first and second to the types its own role expects, so calling a method on an
 * instance built for another role throws ClassCastException.
 */
package com.amazon.identity.auth.device;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.collection.ArrayMap;
import androidx.transition.TransitionValuesMaps;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.TransportContext;
import com.google.android.datatransport.runtime.scheduling.persistence.SQLiteEventStore;
import com.google.android.gms.internal.measurement.zzap;
import com.google.android.gms.internal.measurement.zzbf;
import com.google.android.gms.measurement.internal.zzjy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.lang.ref.ReferenceQueue;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicReference;

public class DualStore implements EventSink, SQLiteEventStore.Function, zzbf {
    public Object first;
    public Object second;

    /**
     * Mode 4 gives a ConcurrentHashMap (capacity 16, load factor 0.75, concurrency level 10) and a
     * ReferenceQueue. Mode 7 leaves first null with a ConcurrentHashMap in second, the shape
     * getCustomKeys reads. Any other value gives an empty AtomicReference and an ArrayMap.
     */
    public DualStore(int i) {
        if (i == 4) {
            this.first = new ConcurrentHashMap(16, 0.75f, 10);
            this.second = new ReferenceQueue();
        } else if (i != 7) {
            this.first = new AtomicReference(null);
            this.second = new ArrayMap();
        } else {
            this.first = null;
            this.second = new ConcurrentHashMap();
        }
    }

    /**
     * Opens or creates the named file in the app's files directory and blocks until it holds an
     * exclusive lock on the channel. On IOException, Error or OverlappingFileLockException it
     * releases whatever it obtained and returns null, so callers must check for null and later
     * call releaseAndClose.
     */
    public static DualStore acquire(Context context, String str) {
        FileLock fileLock = null;
        FileChannel fileChannel;
        try {
            File file = new File(context.getFilesDir(), str);
            fileChannel = new RandomAccessFile(file, "rw").getChannel();
        } catch (IOException | Error | OverlappingFileLockException e) {
            fileChannel = null;
        }
        if (fileChannel != null) {
            try {
                fileLock = fileChannel.lock();
                return new DualStore(fileChannel, fileLock);
            } catch (IOException | Error | OverlappingFileLockException e) {
                // Locking failed: release what was opened below
            }
        }
        if (fileLock != null) {
            try {
                fileLock.release();
            } catch (IOException unused) {
            }
        }
        if (fileChannel != null) {
            try {
                fileChannel.close();
            } catch (IOException unused) {
            }
        }
        return null;
    }

    /**
     * Trims whitespace, then cuts to 1024 characters, and null stays null. Example: a
     * 1030-character trimmed value yields its first 1024 characters, while "  id " yields "id".
     */
    public static String sanitizeAttribute(String str) {
        if (str != null) {
            str = str.trim();
            if (str.length() > 1024) {
                return str.substring(0, 1024);
            }
        }
        return str;
    }

    /**
     * Reports whether any event row exists for the stored TransportContext. With no context id it
     * returns FALSE; otherwise it returns TRUE exactly when the LIMIT 1 cursor has a row.
     */
    @Override
    public Object apply(Object obj) {
        SQLiteEventStore eventStore = (SQLiteEventStore) this.first;
        TransportContext transportContext = (TransportContext) this.second;
        SQLiteDatabase database = (SQLiteDatabase) obj;
        Encoding encoding = SQLiteEventStore.PROTOBUF_ENCODING;
        Long transportContextId = eventStore.getTransportContextId(database, transportContext);
        return transportContextId == null ? Boolean.FALSE : (Boolean) SQLiteEventStore.tryWithCursor(eventStore.getDb().rawQuery("SELECT 1 FROM events WHERE context_id = ? LIMIT 1", new String[]{transportContextId.toString()}), Cursor::moveToNext);
    }

    /**
     * Sends data to each sink only when that sink reports pending work, secondary first, then
     * returns the combined size.
     */
    @Override // com.amazon.identity.auth.device.EventSink
    public int write(byte[] data, int count) {
        EventSink delegate = (EventSink) this.second;
        if (delegate != null && delegate.hasPending()) {
            ((EventSink) this.second).write(data, count);
        }
        if (((BufferedSink) this.first).hasPending()) {
            ((BufferedSink) this.first).write(data, count);
        }
        return size();
    }

    @Override // com.amazon.identity.auth.device.EventSink
    public void configure(RequestConfig requestConfig) {
        EventSink eventSink = (EventSink) this.second;
        if (eventSink != null) {
            eventSink.configure(requestConfig);
        }
        ((BufferedSink) this.first).configure(requestConfig);
    }

    public Map<String, String> getCustomKeys() {
        return Collections.unmodifiableMap((ConcurrentHashMap) this.second);
    }

    @Override // com.amazon.identity.auth.device.EventSink
    public boolean hasPending() {
        EventSink eventSink = (EventSink) this.second;
        if (eventSink != null) {
            return eventSink.hasPending() || ((BufferedSink) this.first).hasPending();
        }
        return ((BufferedSink) this.first).hasPending();
    }

    /**
     * Only the secondary sink's pending value is exposed, so with no secondary this returns null
     * even when the buffered sink has pending data.
     */
    @Override // com.amazon.identity.auth.device.EventSink
    public Object getPending() {
        EventSink eventSink = (EventSink) this.second;
        if (eventSink == null) {
            return null;
        }
        return eventSink.getPending();
    }

    @Override // com.amazon.identity.auth.device.EventSink
    public int flush() {
        EventSink eventSink = (EventSink) this.second;
        if (eventSink != null) {
            eventSink.flush();
        }
        ((BufferedSink) this.first).flush();
        return size();
    }

    /**
     * Uses the buffered sink's size field unless a secondary exists whose size is not 1. Example:
     * a secondary of size 3 gives 3, while a secondary of size 1, or none, gives the buffered
     * size.
     */
    @Override // com.amazon.identity.auth.device.EventSink
    public int size() {
        EventSink eventSink = (EventSink) this.second;
        return (eventSink == null || eventSink.size() == 1) ? ((BufferedSink) this.first).size : ((EventSink) this.second).size();
    }

    /**
     * Releases the lock before closing its channel and ignores IOException.
     */
    public void releaseAndClose() {
        try {
            ((FileLock) this.second).release();
            ((FileChannel) this.first).close();
        } catch (IOException unused) {
        }
    }

    /**
     * Calls zza on the stored TransitionValuesMaps, hands the stored String key and the value to
     * that result's zze, and returns it.
     */
    @Override
    public TransitionValuesMaps zza(zzap value) {
        TransitionValuesMaps maps = ((TransitionValuesMaps) this.first).zza();
        maps.zze((String) this.second, value);
        return maps;
    }

    public DualStore(TransitionValuesMaps maps, String str) {
        this.first = maps;
        this.second = str;
    }

    /**
     * The buffered sink is created here, so the sink methods can cast first without a null check.
     */
    public DualStore(EventSink secondary) {
        this.second = secondary;
        this.first = new BufferedSink<>();
    }

    public DualStore(zzjy source) {
        this.second = source;
    }

    public DualStore(FileChannel fileChannel, FileLock fileLock) {
        this.first = fileChannel;
        this.second = fileLock;
    }

    public DualStore(Object obj, DualStore dualStore) {
        this.first = obj;
        this.second = dualStore;
    }
}
