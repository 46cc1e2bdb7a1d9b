/*
 * User-control verifier with no members of its own, supplied when MinervaClientHolder2 builds the
 * client.
 */
package com.amazon.identity.auth.device;

import com.amazon.minerva.client.thirdparty.compliance.UserControlVerifier;

public class DefaultUserControlVerifier implements UserControlVerifier {
}
