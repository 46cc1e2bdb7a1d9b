/*
 * Renders a horizontal toolbar from a response's item list. Up to four items appear inline with
 * dividers between them, while longer lists show three inline items plus a more button that opens
 * a bottom popup listing every item and a cancel row. Item taps in both the bar and the popup go
 * to the shared ToolBarComponentPresenter; the more and cancel buttons are handled here and carry
 * negative indexes. createViewLayout must run before loadData or refresh, since both use the
 * layout it builds; it also registers a one-shot layout listener that fires the render events, and
 * refresh registers it again. The popup window is created once and reused, with fresh content each
 * time it opens.
 */
package com.amazon.mosaic.android.components.ui.toolbar;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.toolbar.infra.ToolBarComponentPresenter;
import com.amazon.mosaic.android.components.ui.toolbar.views.ToolBarItemView;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarItem;
import com.amazon.sellermobile.models.pageframework.components.toolbar.response.ToolBarComponentResponse;

import io.reactivex.subjects.Subject;

import java.util.List;
import java.util.Map;

/**
 * This class represents the ToolBarComponentView for Page Framework.
 */
public class ToolBarComponentView extends
        BaseComponentView<ToolBarComponentResponse, ToolBarComponent> {
    private static final String TAG = ToolBarComponentView.class.getSimpleName();
    /**
     * Negative indexes keep the cancel and more buttons apart from real items, whose indexes start
     * at zero and follow the response list.
     */
    private static final int CANCEL_BUTTON_INDEX = -2;
    private static final int MORE_BUTTON_INDEX = -1;
    /**
     * With more items than this, only MAX_SHOWN_ITEMS - 1 stay inline so the more button takes the
     * last slot; with exactly four, all four fit inline.
     */
    private static final int MAX_SHOWN_ITEMS = 4;
    /**
     * Created on the first popup open and reused afterwards; its content view is replaced on every
     * open.
     */
    private PopupWindow mPopupWindow;
    /**
     * Both refer to the most recently opened popup, and startDismissAnimation animates this list.
     */
    private LinearLayout mPopUpList;
    private LinearLayout mLayout;
    private ScrollView mScrollView;
    /**
     * Context captured in createViewLayout and used to build every child view.
     */
    private Context mContext;
    private ToolBarItemView mMoreButtonView;
    private ToolBarItemView mCancelButtonView;
    /**
     * Shared helper used by create to check the factory parameters.
     */
    private static ComponentUtils sComponentUtils =
        ComponentUtils.getInstance();

    /**
     * Constructor.
     *
     * @param context Component view context.
     * @param componentDef component definition.
     * @param contextRef event target of the component.
     */
    public ToolBarComponentView(Context context, ToolBarComponent componentDef,
        EventTargetInterface contextRef) {
        super(context, componentDef, contextRef);
    }

    /**
     * Factory method for ToolBarComponentView
     * @param name name of the factory
     * @param params parameters
     * @param contextRef event target of the component
     * @return ComponentInterface component instance created
     */
    public static ComponentInterface create(
            String name,
            Map<String, Object> params,
            EventTargetInterface contextRef) {

        // A context is required while the model may be absent; a null model makes createViewLayout
        // return no view.
        Context context = sComponentUtils.validateCreateParam(
            params.get("context"), Context.class);

        ToolBarComponent componentDef = sComponentUtils
                .validateCreateParamNullable(params.get("model"),
                        ToolBarComponent.class);

        return new ToolBarComponentView(
                context,
                componentDef,
                contextRef);
    }

    @Override
    public View createViewLayout(Context context) {
        PageFrameworkComponent pageFrameworkComponent = getComponentDef();
        // Without a component definition or its inline data, no layout is built and mLayout stays
        // null.
        if (!(pageFrameworkComponent != null && pageFrameworkComponent.getInlineData() != null)) {
            return null;
        }
        mLayout = new LinearLayout(context);
        mLayout.setOrientation(LinearLayout.HORIZONTAL);
        mLayout.setGravity(Gravity.CENTER_VERTICAL);
        mContext = context;
        // Registered only after mLayout exists because the listener attaches to its view tree
        // observer.
        setUpRenderCompleteListener();
        return mLayout;
    }

    @Override
    public BasePresenter createPresenter() {
        return new ToolBarComponentPresenter(getComponentDef());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void refresh(Subject<String> refreshComponentEvent) {
        // Re-arms the one-shot render listener before the base refresh so the next layout pass
        // fires the render events again.
        setUpRenderCompleteListener();
        super.refresh(refreshComponentEvent);
    }

    @Override
    public void loadData(final ToolBarComponentResponse response) {
        // A null or empty item list leaves the current toolbar as it is.
        if (response != null && response.getToolBarItems() != null
                && !response.getToolBarItems().isEmpty()) {
            // Earlier views are cleared so a new response replaces the bar instead of appending to
            // it.
            if (mLayout.getChildCount() > 0) {
                mLayout.removeAllViews();
            }
            List<ToolBarItem> toolBarItems = response.getToolBarItems();
            // For three items this yields item, divider, item, divider, item; the early return
            // after the last item avoids a trailing divider.
            if (toolBarItems.size() <= MAX_SHOWN_ITEMS) {
                for (int i = 0; i < toolBarItems.size(); i++) {
                    addItemView(toolBarItems.get(i), i);
                    if (i == toolBarItems.size() - 1) {
                        return;
                    }
                    addDividerView();
                }
            } else {
                // For six items this adds items 0 to 2, each followed by a divider, then the more
                // button, whose popup lists all six.
                for (int i = 0; i < MAX_SHOWN_ITEMS - 1; i++) {
                    addItemView(toolBarItems.get(i), i);
                    addDividerView();
                }
                addMoreButtonView(toolBarItems);
            }
        }
    }

    private void addItemView(ToolBarItem toolBarItem, int index) {
        ToolBarItemView itemView = new ToolBarItemView(mContext);
        itemView.bindItem(toolBarItem, index);
        // The presenter reads the index bound here to report which item was tapped.
        itemView.setOnClickListener(getPresenter(ToolBarComponentPresenter.class));
        mLayout.addView(itemView);
    }

    private void addDividerView() {
        // Divider has a fixed width from resources and stretches to the toolbar height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
          (int)getResources().getDimension(R.dimen.toolbar_divider_width),
          LinearLayout.LayoutParams.MATCH_PARENT);
        View dividerView = new View(mContext);
        dividerView.setLayoutParams(layoutParams);
        dividerView.setBackgroundResource(R.color.color_border_base);
        mLayout.addView(dividerView);
    }

    private void addMoreButtonView(List<ToolBarItem> toolBarItems) {
        mMoreButtonView = new ToolBarItemView(mContext);
        ToolBarItem moreButton =
          new ToolBarItem(null, 132, true, null, null);
        // Bound with MORE_BUTTON_INDEX and given its own listener, so its taps never reach the
        // presenter.
        mMoreButtonView.bindItem(moreButton, MORE_BUTTON_INDEX);
        mMoreButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The whole list is captured, so the popup also lists the items already shown
                // inline.
                ToolBarComponentView.this.showPopMenu(toolBarItems);
            }
        });
        mLayout.addView(mMoreButtonView);
    }

    private void showPopMenu(List<ToolBarItem> toolBarItems) {
        // A fresh popup view is inflated on every open, so its rows are rebuilt from the captured
        // list each time.
        View popupView = View.inflate(mContext.getApplicationContext(),
            R.layout.toolbar_popup_menu, null);
        // Taps on the popup root that no row consumes start the dismiss animation.
        popupView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolBarComponentView.this.startDismissAnimation();
            }
        });
        mScrollView = popupView.findViewById(R.id.toolbar_scroll_view);
        // Posted so the scroll runs after the list is laid out, leaving its bottom, where the
        // cancel row sits, in view.
        mScrollView.post(new Runnable() {
            public void run() {
                mScrollView.fullScroll(View.FOCUS_DOWN);
            }
        });
        mPopUpList = popupView.findViewById(R.id.toolbar_popup_list);
        for (int i = 0; i < toolBarItems.size(); i++) {
            // Each popup row keeps its position in the response list as its index, so the
            // presenter sees the same index as for the inline copy.
            ToolBarItemView itemView = new ToolBarItemView(mContext, null, 0);
            itemView.bindItem(toolBarItems.get(i), i);
            itemView.setOnClickListener(getPresenter(ToolBarComponentPresenter.class));
            mPopUpList.addView(itemView);
        }
        mCancelButtonView = createCancelButtonView();
        mPopUpList.addView(mCancelButtonView);
        // The whole popup fades in while the list slides in from the bottom.
        popupView.startAnimation(AnimationUtils.loadAnimation(mContext.
            getApplicationContext(), R.anim.toolbar_popup_fade_in));
        mPopUpList.startAnimation(AnimationUtils.loadAnimation(mContext.
            getApplicationContext(), R.anim.toolbar_popup_slide_in_bottom));
        if (mPopupWindow == null) {
            mPopupWindow = new PopupWindow(this);
            mPopupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            mPopupWindow.setHeight(LinearLayout.LayoutParams.MATCH_PARENT);
            // The window fills the screen, takes focus and accepts outside touches, with an empty
            // bitmap drawable as its background.
            mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
            mPopupWindow.setFocusable(true);
            mPopupWindow.setOutsideTouchable(true);
        }
        mPopupWindow.setContentView(popupView);
        // The more button serves as the anchor for finding its window; Gravity.BOTTOM with zero
        // offsets places the popup at the bottom of that window.
        mPopupWindow.showAtLocation(mMoreButtonView, Gravity.BOTTOM, 0, 0);
        mPopupWindow.update();
    }

    private ToolBarItemView createCancelButtonView() {
        ToolBarItemView itemView = new ToolBarItemView(mContext,null,0);

        // The cancel row uses the localized cancel string and CANCEL_BUTTON_INDEX; its colors are
        // set after bindItem so they take effect over whatever the binding applied.
        ToolBarItem cancelButton =
          new ToolBarItem(mContext.getString(R.string.native_common_cancel), 397, true,
                  null, null);
        itemView.bindItem(cancelButton, CANCEL_BUTTON_INDEX);
        itemView.getIcon().setTextColor(
          mContext.getColorStateList(R.color.tertiary_pressable));
        itemView.getLabel().setTextColor(
          mContext.getResources().getColor(R.color.color_font_tertiary));

        // Cancel only animates the popup out; it fires no buttonClick event.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ToolBarComponentView.this.startDismissAnimation();
            }
        });
        return itemView;
    }

    /**
     * The window is dismissed in onAnimationEnd rather than at once so the slide-out stays
     * visible.
     */
    private void startDismissAnimation() {
        Animation dismissAnimation =
          AnimationUtils.loadAnimation(mContext.getApplicationContext(),
              R.anim.toolbar_popup_slide_out_bottom);
        dismissAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                mPopupWindow.dismiss();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        mPopUpList.startAnimation(dismissAnimation);
    }

    private void setUpRenderCompleteListener() {
      mLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {
          // Removed on the first callback so each registration fires the render events once.
          mLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
          // Both render events fire on the same layout pass, critical first.
          fireEvent(Event.createEvent("Rendered:Critical", ToolBarComponentView.this, getMetricParams()));
          fireEvent(Event.createEvent("Rendered:Complete", ToolBarComponentView.this, getMetricParams()));
        }
      });
    }

    @Override
    public void progressStart() {
        // Tool bar progressStart will be empty
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public int getComponentViewHeight() {
        // WRAP_CONTENT lets the toolbar take the height of its items.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }
}
