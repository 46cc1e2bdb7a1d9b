// Stand-in for the MAP sign-in SDK's FIRS (device registration service) error types (the MAP SDK is Amazon's and
// cannot be had here): the six FirsErrorParser names.
package com.amazon.identity.kcpsdk.common;

public enum FIRSErrorType {
    FIRSErrorTypeCustomerNotFound,
    FIRSErrorTypeDeviceAlreadyRegistered,
    FIRSErrorTypeDuplicateAccountName,
    FIRSErrorTypeInternalError,
    FIRSErrorTypeInvalidAccountFound,
    FIRSErrorTypeUnrecognized
}
