/*
 * Connects the bottom navigation view to its data source: bind subscribes to the source's response
 * stream and requests data, and each response that arrives on the main thread is pushed into the
 * view. Responses without items, and stream errors, are replaced by the cached or bundled default
 * response. The view is held weakly, so updates are skipped once it has been collected. unBind
 * disposes the subscription, so the next bind subscribes again.
 */
package com.amazon.mosaic.android.components.ui.bottomnavigationbar

import androidx.annotation.VisibleForTesting
import com.amazon.mosaic.android.components.utils.RxHelper
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.BottomNavigationBarComponentResponse
import io.reactivex.disposables.Disposable
import io.reactivex.internal.disposables.EmptyDisposable
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

class BottomNavBarPresenter(bottomNavBarView: BottomNavBarView, dataSource: BottomNavBarDataSource) {
    /**
     * Set only after a response with items arrives; until then every bind asks the data source
     * again.
     */
    @get:VisibleForTesting
    var mIsViewLoadedAtLeastOnce = false
    /**
     * Starts out disposed, so the first loadComponent subscribes.
     */
    private var mDataSubscription: Disposable = EmptyDisposable.INSTANCE
    private var bottomNavBarViewWeakReference: WeakReference<BottomNavBarView> = WeakReference(bottomNavBarView)
    private val mDataSource = dataSource

    fun setDataSubscription(dataSubscription: Disposable) {
        mDataSubscription = dataSubscription
    }

    fun bind(view: BottomNavBarView, isForceLoad : Boolean) {
        bottomNavBarViewWeakReference = WeakReference(view)
        loadComponent()
        // loadComponent runs first so the subscription is in place before getData can emit.
        if (isForceLoad || !mIsViewLoadedAtLeastOnce)
            getComponent(isForceLoad)
    }

    fun unBind() {
        // After disposal isDisposed is true, and the next bind resubscribes.
        mDataSubscription.dispose()
    }

    fun getComponent(isForceLoad : Boolean) {
        mDataSource.getData(isForceLoad)
    }

    // Subscribes to the data source's response stream if not already subscribed
    @VisibleForTesting
    fun loadComponent() {
        if(mDataSubscription.isDisposed) {
            // Subscription work runs on the IO thread and results are observed on the main thread,
            // where the view is updated.
            mDataSubscription = mDataSource.dataSubscription
                    .subscribeOn(RxHelper.getIOThread())
                    .observeOn(RxHelper.getMainThread())
                    .subscribeWith(object : DisposableObserver<BottomNavigationBarComponentResponse>() {
                        override fun onNext(response: BottomNavigationBarComponentResponse) {

                            // An empty or missing item list leaves mIsViewLoadedAtLeastOnce
                            // unchanged, so a later bind fetches again.
                            if(response.navigationItems != null && response.navigationItems.isNotEmpty()) {
                                mIsViewLoadedAtLeastOnce = true
                                buildBottomNavigationBar(response)
                            } else {// Invalid response, Try reading from cache
                                val cachedResponse = mDataSource.parseExistingBottomNavResponse()
                                buildBottomNavigationBar(cachedResponse)
                            }
                        }

                        override fun onError(e: Throwable) {
                            // Errors after unBind are ignored; otherwise the fallback is shown and
                            // the subscription disposed, so the next bind can resubscribe.
                            if(!mDataSubscription.isDisposed) {
                                val cachedResponse = mDataSource.parseExistingBottomNavResponse()
                                buildBottomNavigationBar(cachedResponse)
                                mDataSubscription.dispose()
                            }
                        }

                        override fun onComplete() {}
                    })
        }
    }

    private fun buildBottomNavigationBar(response: BottomNavigationBarComponentResponse) {
        // If the view has been garbage collected, the update ends silently.
        val view = bottomNavBarViewWeakReference.get()
        view?.let {
            // The item list is handed over first, then the colors, then setNavigationMenuItem is
            // called.
            updateNavBarItemList(response)
            view.setBottomNavigationBarStyle(response.backgroundColor, response.activeItemColor, response.inactiveItemColor)
            view.setNavigationMenuItem()
        }
    }

    private fun updateNavBarItemList(response: BottomNavigationBarComponentResponse) {
        if (response.navigationItems != null) {
            val view = bottomNavBarViewWeakReference.get()
            view?.let{
                val bottomNavBarItems = response.navigationItems
                view.updateBottomNavItemList(bottomNavBarItems)
            }
        }
    }
}
