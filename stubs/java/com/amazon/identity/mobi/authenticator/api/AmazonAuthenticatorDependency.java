// Stand-in for the dependency type of Amazon's FIDO authenticator plugin (Amazon's, cannot be had here); no member
// of it is called in the tree.
package com.amazon.identity.mobi.authenticator.api;

public interface AmazonAuthenticatorDependency {
}
