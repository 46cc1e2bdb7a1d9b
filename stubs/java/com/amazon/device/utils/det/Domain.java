// Stand-in for Amazon's DET crash-report SDK (not public, cannot be had here): the report domains that
// DomainChooserImpl picks from.
package com.amazon.device.utils.det;

public enum Domain {
    BETA,
    PROD
}
