/*
 * One class that serves two unrelated callbacks. Its four Object fields hold the arguments of
 * whichever constructor ran, and the interface method that gets called decides how they are cast.
 * An instance must be used only through the interface that matches its constructor; for example,
 * calling subscribe on one built from two maps throws ClassCastException.
 */
package com.amazon.mosaic.android.components.ui.infra;

import android.content.Intent;

import com.amazon.mosaic.android.components.base.lib.ResultHandler;
import com.amazon.mosaic.android.components.ui.searchbar.OpenFileChooserAppCompCmdExecutor;
import com.amazon.mosaic.android.components.ui.searchbar.infra.ActivityResultFragment;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.util.Map;

public final class NetworkDataSource$$ExternalSyntheticLambda0 implements ObservableOnSubscribe, ActivityResultFragment.OnActivityResultDelegate {
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;

    /**
     * Holds the request arguments until subscribe receives the emitter.
     */
    public NetworkDataSource$$ExternalSyntheticLambda0(NetworkDataSource source, String requestId, RequestObj requestObj, Class dataTypeClass) {
        this.first = source;
        this.second = requestId;
        this.third = requestObj;
        this.fourth = dataTypeClass;
    }

    /**
     * Holds the file-chooser state that onResult passes on.
     */
    public NetworkDataSource$$ExternalSyntheticLambda0(Map firstMap, Map secondMap, ResultHandler resultHandler, Logger logger) {
        this.first = firstMap;
        this.second = secondMap;
        this.third = resultHandler;
        this.fourth = logger;
    }

    @Override // com.amazon.mosaic.android.components.ui.searchbar.infra.ActivityResultFragment.OnActivityResultDelegate
    public void onResult(int requestCode, int resultCode, Intent intent) {
        // Passes the stored values, together with the activity result codes and intent, to the
        // OpenFileChooserAppCompCmdExecutor helper.
        OpenFileChooserAppCompCmdExecutor.$r8$lambda$xoXFbHAQwRh3ILg04GVpBZpWsiE((Map) this.first, (Map) this.second, (ResultHandler) this.third, (Logger) this.fourth, requestCode, resultCode, intent);
    }

    @Override // io.reactivex.ObservableOnSubscribe
    public void subscribe(ObservableEmitter observableEmitter) throws Exception {
        // The Observable supplies the emitter at subscription time, so the network request starts
        // only once something subscribes.
        NetworkDataSource.runNetworkRequest((NetworkDataSource) this.first, (String) this.second, (RequestObj) this.third, (Class) this.fourth, observableEmitter);
    }
}
