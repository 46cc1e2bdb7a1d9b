/*
 * Feeds bottom-navigation data from a VendorBottomNavBarDataSource into a VendorBottomNavBarView.
 * loadComponent subscribes to the data source's stream, doing the work on the IO thread and
 * handling results on the main thread. Each response is pushed into the view as item list, then
 * colours, then menu rebuild. The source's stored response is used instead when a response has no
 * items or the stream fails. The view is held only weakly, bind swaps it in and may request a
 * refresh, and unBind disposes the single subscription.
 */
package com.amazon.vendormobile.android.components.bottomnavigationbar

import com.amazon.mosaic.android.components.utils.RxHelper
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.NavigationModel.BottomNavigationResponse
import io.reactivex.disposables.Disposable
import io.reactivex.observers.DisposableObserver
import java.lang.ref.WeakReference

class VendorBottomNavBarPresenter(
    bottomNavBarView: VendorBottomNavBarView,
    dataSource: VendorBottomNavBarDataSource
) {
    private val mDataSource = dataSource
    /**
     * Weak so the presenter does not keep the view alive; once the view is collected,
     * buildBottomNavigationBar does nothing.
     */
    private var bottomNavBarViewWeakReference: WeakReference<VendorBottomNavBarView?> =
        WeakReference(bottomNavBarView)
    private var mDataSubscription: Disposable? = null

    private fun buildBottomNavigationBar(response: BottomNavigationResponse) {
        bottomNavBarViewWeakReference.get()?.run {
            // Order matters: setNavigationMenuItem rebuilds the menu from the list that
            // updateVendorNavBarItemList has just filled.
            updateVendorNavBarItemList(response)
            setBottomNavigationBarStyle(
                response.backgroundColor,
                response.activeItemColor,
                response.inactiveItemColor
            )
            setNavigationMenuItem()
        }
    }

    private fun updateVendorNavBarItemList(response: BottomNavigationResponse) {
        if (response.navigationItems != null) {
            bottomNavBarViewWeakReference.get()!!
                .updateVendorBottomNavItemList(response.navigationItems!!)
        }
    }

    fun bind(view: VendorBottomNavBarView, refresh: Boolean) {
        bottomNavBarViewWeakReference = WeakReference(view)
        loadComponent()
        if (refresh) {
            getComponent(true)
        }
    }

    fun getComponent(refresh: Boolean) {
        mDataSource.getData(refresh)
    }

    fun loadComponent() {
        // Keeps at most one live subscription, so repeated bind calls reuse it instead of stacking
        // observers.
        if (mDataSubscription != null && !mDataSubscription!!.isDisposed) {
            return
        }
        mDataSubscription = mDataSource.dataSubscription
            .subscribeOn(
                RxHelper.getIOThread()
            )
            .observeOn(
                RxHelper.getMainThread()
            )
            .subscribeWith(object : DisposableObserver<BottomNavigationResponse>() {
                override fun onNext(response: BottomNavigationResponse) {
                    // A null or empty item list counts as no data, so the bar is built from
                    // parseExistingBottomNavResponse instead.
                    if (response.navigationItems == null || response.navigationItems!!.isEmpty()) {
                        buildBottomNavigationBar(mDataSource.parseExistingBottomNavResponse())
                    } else {
                        buildBottomNavigationBar(response)
                    }
                }

                override fun onError(e: Throwable) {
                    // On error the stored response is applied and the subscription is disposed, so
                    // the next loadComponent call subscribes anew.
                    if (!mDataSubscription!!.isDisposed) {
                        buildBottomNavigationBar(mDataSource.parseExistingBottomNavResponse())
                        mDataSubscription!!.dispose()
                    }
                }

                override fun onComplete() {}
            })
    }

    fun setDataSubscription(subscription: Disposable?) {
        mDataSubscription = subscription
    }

    fun unBind() {
        if (mDataSubscription != null && !mDataSubscription!!.isDisposed) {
            mDataSubscription!!.dispose()
        }
    }
}
