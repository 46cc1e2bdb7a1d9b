// Stand-in for the MAP sign-in SDK's data accessor type (the MAP SDK is Amazon's and cannot be had here); its
// members are not called by any file in the tree.
package com.amazon.identity.auth.device;

public interface DataAccessor {
}
