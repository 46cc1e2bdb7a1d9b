// Stand-in for the MAP sign-in SDK's copyable type (the MAP SDK is Amazon's and cannot be had here): the one call
// CopyableValue implements.
package com.amazon.identity.auth.device;

public interface Copyable {
    Copyable copy();
}
