package com.amazon.mosaic.android.components.ui.shared.viewpager2.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.collection.LongSparseArray;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView;

/**
 * ViewPager2 adapter whose pages are {@link PageComponentView}s, in the manner of androidx
 * FragmentStateAdapter but holding views instead of fragments: the view of a page is created once
 * for its item id, kept by that id, and put into the container of the view holder showing the page.
 */
public abstract class PageComponentStateAdapter
        extends RecyclerView.Adapter<PageComponentStateAdapter.PageComponentViewHolder> {

    private final LongSparseArray<PageComponentView> mPageComponentViews = new LongSparseArray<>();

    public PageComponentStateAdapter() {
        setHasStableIds(true);
    }

    /**
     * Creates the view of the page at the given position.
     */
    @NonNull
    public abstract PageComponentView createPageComponentView(int position);

    @NonNull
    @Override
    public PageComponentViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return PageComponentViewHolder.create(parent);
    }

    @Override
    public void onBindViewHolder(@NonNull PageComponentViewHolder holder, int position) {
        long itemId = getItemId(position);
        PageComponentView pageComponentView = mPageComponentViews.get(itemId);
        if (pageComponentView == null) {
            pageComponentView = createPageComponentView(position);
            mPageComponentViews.put(itemId, pageComponentView);
        }
        removeStalePageComponentViews();

        FrameLayout container = holder.getContainer();
        if (pageComponentView.getParent() == container) {
            return;
        }
        container.removeAllViews();
        ViewParent parent = pageComponentView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(pageComponentView);
        }
        container.addView(pageComponentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onViewRecycled(@NonNull PageComponentViewHolder holder) {
        holder.getContainer().removeAllViews();
    }

    /**
     * Default implementation works for collections that don't add, move, remove items.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Default implementation works for collections that don't add, move, remove items.
     */
    public boolean containsItem(long itemId) {
        return itemId >= 0 && itemId < getItemCount();
    }

    /**
     * @return the page views created so far, by item id (may still hold views of removed items).
     */
    public LongSparseArray<PageComponentView> getPageComponentViews() {
        return mPageComponentViews;
    }

    // Forgets the views of items no longer in the data set.
    private void removeStalePageComponentViews() {
        for (int i = mPageComponentViews.size() - 1; i >= 0; i--) {
            if (!containsItem(mPageComponentViews.keyAt(i))) {
                mPageComponentViews.removeAt(i);
            }
        }
    }

    /**
     * View holder of a page: an empty full-size container the page view is put into.
     */
    public static final class PageComponentViewHolder extends RecyclerView.ViewHolder {

        private PageComponentViewHolder(@NonNull FrameLayout container) {
            super(container);
        }

        static PageComponentViewHolder create(@NonNull ViewGroup parent) {
            FrameLayout container = new FrameLayout(parent.getContext());
            container.setLayoutParams(new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            container.setId(View.generateViewId());
            container.setSaveEnabled(false);
            return new PageComponentViewHolder(container);
        }

        @NonNull
        FrameLayout getContainer() {
            return (FrameLayout) itemView;
        }
    }
}
