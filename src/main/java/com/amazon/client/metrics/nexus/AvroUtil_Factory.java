package com.amazon.client.metrics.nexus;

import javax.inject.Provider;

/**
 * Single-constant provider that creates a new AvroUtil on every get call.
 */
public enum AvroUtil_Factory implements Provider {
  INSTANCE;

  @Override
  public Object get() {
    return new AvroUtil();
  }
}
