package com.amazon.spi.common.android.util.context;

public final /* synthetic */ class AmazonAppContextUtils$InstanceHelper$$ExternalSyntheticLambda0 implements AmazonAppContextUtils.DeviceDataStoreInterface {
    public static final AmazonAppContextUtils$InstanceHelper$$ExternalSyntheticLambda0 INSTANCE = new AmazonAppContextUtils$InstanceHelper$$ExternalSyntheticLambda0();
}
