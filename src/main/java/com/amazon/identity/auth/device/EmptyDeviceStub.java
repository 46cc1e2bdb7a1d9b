/*
 * Declares an empty public class with no fields or methods.
 */
package com.amazon.identity.auth.device;

public class EmptyDeviceStub {}
