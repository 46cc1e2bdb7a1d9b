package com.amazon.identity.auth.device;

import com.amazon.mls.config.internal.sushi.SushiRecorder;
import com.amazon.mls.config.internal.sushi.tasks.Writer;
import com.amazon.mls.config.settings.RuntimeSettings;

import java.io.File;

/**
 * MLS's logger factory (r8 name, set by NexusMetricsTransport): the Sushi recorder of the settings' source group,
 * in the app's files directory.
 */
public final class j {
    public final RuntimeSettings runtimeSettings;

    public j(RuntimeSettings runtimeSettings) {
        this.runtimeSettings = runtimeSettings;
    }

    public Writer getWriter() {
        return SushiRecorder.getSushiRecorderInstance(
                new File(runtimeSettings.context.getFilesDir(), "mls/" + runtimeSettings.sourceGroup),
                runtimeSettings.sourceGroup, runtimeSettings.maxStorageBytes, runtimeSettings.context);
    }
}
