package com.amazon.mobile.mash.api;

import org.apache.cordova.CordovaInterface;

/**
 * Replicates the requirements for a {@link CordovaInterface} used within the context of the
 * MASH framework.
 */
public interface MASHCordovaInterface extends CordovaInterface {
}
