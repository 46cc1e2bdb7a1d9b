package com.amazon.mosaic.android.components.base.lib;

import java.util.Map;

/**
 * Result handler of an app component command that takes the success result as a map.
 */
public interface AppCompCmdResultHandler extends ResultHandler<AppCompCmdSuccessResult, AppCompCmdError, Void> {

    void onSuccess(Map<String, Object> result);

    @Override
    default void onSuccess(AppCompCmdSuccessResult result) {
        onSuccess(result == null ? null : result.getResultMap());
    }

    @Override
    default void onEvent(Void event) {
    }
}
