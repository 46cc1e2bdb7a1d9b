/*
 * Supplies the pages of a ViewPager2 pager. It keeps an ordered list of layout-component
 * definitions taken from a pager response and builds a card view for each position through the
 * shared component factory. Item ids are the definitions' hash codes, so getItemId, containsItem
 * and the id-keyed view cache inherited from the state adapter all use the same key. Lookups by
 * position or component id, and refresh, walk that cache and only touch views whose id is still in
 * the list. The owning PagerView supplies the context and fragment adapter for new cards, and list
 * changes are reported with notify calls.
 */
package com.amazon.mosaic.android.components.ui.pager;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.collection.LongSparseArray;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.infra.ComponentFragmentAdapter;
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView;
import com.amazon.mosaic.android.components.ui.shared.viewpager2.adapter.PageComponentStateAdapter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.mosaic.common.lib.metrics.BasicMetric;
import com.amazon.mosaic.common.lib.metrics.MetricLoggerInterface;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutComponent;
import com.amazon.sellermobile.models.pageframework.components.pager.PagerComponentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Objects;

public class PagerComponentAdapter extends PageComponentStateAdapter {

    /**
     * Returned by getCardIdAtIndex when the index has no card, so callers always get a non-null id
     * to compare against.
     */
    public static final String UNAVAILABLE_CARD_ID = "UNAVAILABLE_CARD_ID";

    private static final String TAG = PagerComponentAdapter.class.getSimpleName();
    /**
     * One shared command object, sent to every live card by refreshCards.
     */
    private static final Command REFRESH_COMMAND = Command.create("refresh", null);

    private final ComponentFactory mComponentFactory = ComponentFactory.getInstance();
    /**
     * Backing list for adapter positions; it is replaced wholesale by updateComponentListItems and
     * emptied by clear.
     */
    private final List<PageFrameworkLayoutComponent> mPageFrameworkLayoutComponentList = new ArrayList<>();
    private final Logger log = ComponentFactory.getInstance().getLogger();
    private final MetricLoggerInterface mMetrics = ComponentFactory.getInstance().getMetricLogger();

    private final PagerView mPagerView;

    public PagerComponentAdapter(@NonNull PagerView pagerView) {
        mPagerView = pagerView;
    }

    public void clear() {
        // The count is read before clearing so the removal notice covers every former position,
        // e.g. 3 cards gives notifyItemRangeRemoved(0, 3).
        int count = mPageFrameworkLayoutComponentList.size();
        mPageFrameworkLayoutComponentList.clear();
        notifyItemRangeRemoved(0, count);
    }

    @Override
    public boolean containsItem(long itemId) {
        // Ids are matched by hash code, the same value getItemId hands out, so a cached view
        // counts as current only while a definition with that hash is in the list.
        return mPageFrameworkLayoutComponentList.stream().anyMatch(component -> component.hashCode() == itemId);
    }

    /**
     * Builds one card view from its definition through the factory under the name
     * PageFrameworkLayoutComponent, passing the model, the pager's context and, when the pager has
     * one, its fragment adapter, with the pager as parent. A null result is recorded as a
     * PagerNullView metric with item count, selected index and, if known, the pager's component id
     * and url, and then an IllegalStateException is thrown, so callers never receive null.
     */
    @NonNull
    public PageComponentView createCard(
            @NonNull PageFrameworkLayoutComponent componentDef,
            int selectedIndex
    ) {
        log.d(TAG, "createCard: " + componentDef);
        HashMap<String, Object> param = new HashMap<>();
        param.put("model", componentDef);
        if (mPagerView.getComponentFragmentAdapter() != null) {
            ComponentFragmentAdapter componentFragmentAdapter = mPagerView.getComponentFragmentAdapter();
            if (componentFragmentAdapter != null) {
                param.put("fragmentManager", componentFragmentAdapter);
            }
        }
        param.put("context", mPagerView.getContext());
        PageComponentView cardView = (PageComponentView) mComponentFactory.create(
                "PageFrameworkLayoutComponent",
                param,
                mPagerView);
        if (cardView == null) {
            BasicMetric metric = new BasicMetric("PagerNullView", 1);
            metric.metadata().put("size", Integer.toString(getItemCount()));
            metric.metadata().put("selectedIndex", Integer.toString(selectedIndex));

            if (mPagerView.getComponentDef() != null) {
                metric.metadata().put("componentId", mPagerView.getComponentDef().getComponentId());
                metric.metadata().put("url", mPagerView.getComponentDef().getUrl());
            }

            mMetrics.record(metric);
            throw new IllegalStateException("Unable to create card: " + componentDef.getComponentId());
        }
        return cardView;
    }

    @NonNull
    @Override
    public PageComponentView createPageComponentView(int position) {
        // The position doubles as the selected index reported in the failure metric.
        return createCard(mPageFrameworkLayoutComponentList.get(position), position);
    }

    @Nullable
    public PageComponentView getCardByAdapterPosition(int adapterPosition) {
        // Turns the position into its hash-code id and reads the view cache, giving null when no
        // view has been created for it yet; the position must lie inside the list or get throws.
        return getPageComponentViews().get(getItemId(adapterPosition));
    }

    @Nullable
    public PageComponentView getCardByComponentId(@NonNull String componentId) {
        // Linear scan over cached views; stale entries whose id no longer belongs to the list are
        // skipped, so only a current card with the matching component id is returned, otherwise
        // null.
        LongSparseArray<PageComponentView> pageComponentViews = getPageComponentViews();
        for (int i = 0; i < pageComponentViews.size(); i++) {
            long itemId = pageComponentViews.keyAt(i);
            PageComponentView pageComponentView = pageComponentViews.get(itemId);
            if (containsItem(itemId) && pageComponentView != null && Objects.equals(pageComponentView.getComponentId(), componentId)) {
                return pageComponentView;
            }
        }
        return null;
    }

    @NonNull
    public String getCardIdAtIndex(int index) {
        // Any index at or past the size, including every index on an empty list, yields the
        // placeholder id; negative indexes are not checked here.
        if (mPageFrameworkLayoutComponentList.isEmpty() || mPageFrameworkLayoutComponentList.size() <= index) {
            return UNAVAILABLE_CARD_ID;
        } else {
            return mPageFrameworkLayoutComponentList.get(index).getComponentId();
        }
    }

    @Override
    public int getItemCount() {
        return mPageFrameworkLayoutComponentList.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the definition's int hashCode widened to long, so equal definitions share an
        // id.
        return mPageFrameworkLayoutComponentList.get(position).hashCode();
    }

    /**
     * Sends the refresh command to every cached view that still maps to a card in the list; cards
     * whose views were never created are not touched.
     */
    public void refreshCards() {
        LongSparseArray<PageComponentView> cards = getPageComponentViews();
        for (int i = 0; i < cards.size(); i++) {
            long itemId = cards.keyAt(i);
            PageComponentView pageComponentView = cards.get(itemId);
            if (containsItem(itemId) && pageComponentView != null) {
                pageComponentView.executeCommand(REFRESH_COMMAND);
            }
        }
    }

    public void submitResponse(@Nullable PagerComponentResponse response) {
        // Null, card-less or empty responses only log an error and leave the current list as it
        // is.
        if (response == null || response.getCards() == null || response.getCards().isEmpty()) {
            log.e(TAG, "Empty submitResponse() :(");
        } else {
            updateComponentListItems(response.getCards());
        }
    }

    @SuppressLint("NotifyDataSetChanged")
    public void updateComponentListItems(@NonNull List<PageFrameworkLayoutComponent> components) {
        // The whole list is rebuilt and one full change notice is sent, since ids may all differ
        // after the swap. Entries that are not layout components are dropped, so the item count
        // can be less than the input size.
        mPageFrameworkLayoutComponentList.clear();
        for (PageFrameworkComponent component : components) {
            if (component instanceof PageFrameworkLayoutComponent) {
                mPageFrameworkLayoutComponentList.add((PageFrameworkLayoutComponent) component);
            }
        }
        notifyDataSetChanged();
    }
}
