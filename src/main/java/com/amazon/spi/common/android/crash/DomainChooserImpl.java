package com.amazon.spi.common.android.crash;

import com.amazon.device.utils.det.Domain;
import com.amazon.device.utils.det.DomainChooser;
import com.amazon.spi.common.android.util.EnvironmentState;

/**
 * Implementation of {@link DomainChooser} to decide target domain at runtime
 */
public class DomainChooserImpl implements DomainChooser {
    @Override
    public Domain chooseDomain() {
        // When the environment's debug flag is set, the BETA domain is chosen. Otherwise PROD is
        // used.
        return EnvironmentState.InstanceHelper.INSTANCE.debug ? Domain.BETA : Domain.PROD;
    }
}
