// Stand-in for a type of Amazon's Minerva metrics SDK (com.amazon.minerva.client.thirdparty.compliance; Amazon's, cannot
// be had here); MAP implements it without members.
package com.amazon.minerva.client.thirdparty.compliance;

public interface ChildProfileVerifier {
}
