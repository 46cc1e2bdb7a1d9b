// Stand-in for Amazon's DET crash-report SDK (not public, cannot be had here): the hook through which the app
// picks the domain crash reports go to (DomainChooserImpl).
package com.amazon.device.utils.det;

public interface DomainChooser {
    Domain chooseDomain();
}
