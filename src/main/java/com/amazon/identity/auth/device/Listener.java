/*
 * An empty marker interface that declares no methods for implementers to provide.
 */
package com.amazon.identity.auth.device;

public interface Listener {
}
