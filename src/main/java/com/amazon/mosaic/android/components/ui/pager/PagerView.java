/*
 * Shows a horizontal pager of cards with optional dot indicators and acts as a component in the
 * event and command tree. createViewLayout inflates the layout and wires a fresh adapter to the
 * ViewPager2; init, when the pager already exists, registers the page-change callback and binds
 * the presenter; loadData then sets size, indicators and the selected index before handing cards
 * to the adapter. mDefaultSelectedIndex is the shared notion of the active page: swipes,
 * setActivePage commands and loaded data all go through setPagerIndex, which also writes it into
 * the stored response. Render events are re-fired for the pager only when they come from the
 * active card, and commands can be routed to that card or its children.
 */
package com.amazon.mosaic.android.components.ui.pager;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.CommandOverrides;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.pageframework.PageComponentView;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.components.pager.PagerComponent;
import com.amazon.sellermobile.models.pageframework.components.pager.PagerComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;

import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PagerView
        extends BaseComponentView<PagerComponentResponse, PagerComponent> {

    private static final String TAG = PagerView.class.getSimpleName();

    /**
     * Number of off-screen pages the inner RecyclerView keeps cached, applied in createViewLayout.
     */
    private static final int PAGE_CACHE_SIZE = 10;

    private static Logger log = ComponentFactory.getInstance().getLogger();

    /**
     * Replaceable through setComponentUtils; since the field is static, the change applies to
     * every pager instance.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();
    private static UiUtils sUiUtils = UiUtils.getInstance();

    private ViewPager2 mPager;
    /**
     * Index of the active page, read by the active-card lookups and the page-change callback.
     */
    private int mDefaultSelectedIndex = 0;
    @Nullable
    private ViewPager2.OnPageChangeCallback mPageChangeCallback;

    private LinearLayout mIndicatorLayout;
    /**
     * Dot views in page order, grown on demand by updateIndicator.
     */
    private List<ImageView> mIndicator;

    private PagerComponentAdapter mAdapter;
    /**
     * Card count from the last accepted response; it bounds setActivePage and the indicator loop.
     */
    private int mPagerSize = 0;
    private boolean mShowIndicators = true;

    @Nullable
    private View mPagerLayout;

    /**
     * First accepted response. Later responses do not replace it, setPagerIndex keeps its selected
     * index current, and loadData skips any response equal to it.
     */
    private PagerComponentResponse mOriginalResponse = null;

    public PagerView(@NonNull Context context,
                     @Nullable PagerComponent componentDef,
                     @Nullable EventTargetInterface parent) {
        super(context, componentDef, parent);
    }

    /**
     * Factory entry point. With a url param it builds a new definition whose id is objectId, and
     * the url value setInlineData means the inlineData param is stored as inline data instead of a
     * url. Without url, the model param is taken as the definition and may be null. The context
     * param is required in both cases.
     */
    public static ComponentInterface create(String objectId, Map<String, Object> params, EventTargetInterface parent) {

        PagerComponent componentDef;
        if (params.containsKey("url")) {
            String url = sComponentUtils.validateCreateParam(params.get("url"), String.class);
            componentDef = new PagerComponent();
            if ("setInlineData".equals(url)) {
                componentDef.setInlineData(sComponentUtils.validateCreateParam(params.get("inlineData"), String.class));
            } else {
                componentDef.setUrl(url);
            }
            componentDef.setComponentId(objectId);
        } else {
            componentDef = sComponentUtils.validateCreateParamNullable(params.get("model"), PagerComponent.class);
        }

        return new PagerView(sComponentUtils.validateCreateParam(params.get("context"), Context.class),
                componentDef, parent);
    }
    @Nullable
    private PageComponentView getActiveCard() {
        // Null when the active page's view has not been created yet.
        return mAdapter.getCardByAdapterPosition(mDefaultSelectedIndex);
    }

    @NonNull
    private String getActiveCardId() {
        return mAdapter.getCardIdAtIndex(mDefaultSelectedIndex);
    }

    /**
     * Runs the childCmd parameter on the active card, or on its child named by childId. A childCmd
     * holding a script key is run as a command script with the original command passed along;
     * otherwise it becomes a single command built from its name and parameters. Returns false when
     * there is no active card view or no childCmd, or when a single command names a child that
     * cannot be found.
     */
    private boolean onCommandExecOnActive(@NonNull final Command command) {
        // if there is a child command, execute it on the active card
        PageComponentView activeCard = getActiveCard();
        ComponentInterface target = activeCard;

        // childCmd arrives as a plain map and is converted below into either a script or a command
        // entry.
        Map<String, Object> childCmdMap = (Map<String, Object>) command.getParameter("childCmd");
        if (target != null && childCmdMap != null) {
            String childId = (String) command.getParameter("childId");
            if (childCmdMap.containsKey("script")) {
                CommandScript script = sComponentUtils.convertMapToObject(childCmdMap, CommandScript.class);
                if (childId != null) {
                    target = (ComponentInterface) activeCard.getChildObject(childId);
                }
                return sComponentUtils.executeCommandScript(script, target, command, null);
            } else {
                CommandEntry childCmdObj = sComponentUtils.convertMapToObject(childCmdMap, CommandEntry.class);
                Command childCommand = Command.create(childCmdObj.getName(), childCmdObj.getParameters());

                if (childId == null) {
                    log.d(TAG, "Executing command on the active card");
                    target.executeCommand(childCommand);
                    return true;
                } else {
                    log.d(TAG, "Executing command on a child component of the active card");
                    target = (ComponentInterface) activeCard.getChildObject(childId);

                    if (target != null) {
                        target.executeCommand(childCommand);
                        return true;
                    } else {
                        log.d(TAG, "No child component to execute command on.");
                        return false;
                    }
                }
            }
        }
        return false;
    }

    private boolean onCommandRefresh(@NonNull final Command command) {
        // Resets the initial event timer from the command's parameters when a metric logger
        // exists, then refreshes with a new subject; the command always counts as handled.
        if (command != null && getMetricEventLogger() != null) {
            getMetricEventLogger().resetInitialEventTimerIfNeeded(command.getParameters());
        }

        refresh(PublishSubject.create());
        return true;
    }

    private boolean onCommandSetActivePage(@NonNull final Command command) {
        // Accepts only a numeric selectedIndex that differs from the current page and lies in 0 to
        // size-1. For example, with 3 cards on page 0, index 2 moves the pager and redraws the
        // dots, while index 3 or 0 logs and returns false.
        Number newIndex = (Number) command.getParameter("selectedIndex");
        if (newIndex != null && newIndex.intValue() != mDefaultSelectedIndex
                && newIndex.intValue() >= 0 && newIndex.intValue() < getPagerSize()) {
            setPagerIndex(newIndex.intValue());
            updatePager(mOriginalResponse);
            mPager.setCurrentItem(mDefaultSelectedIndex);
            return true;
        }
        log.d(TAG, "Pager failed to update page");
        return false;
    }

    public static void setComponentUtils(ComponentUtils utils) {
        sComponentUtils = utils;
    }

    /**
     * Updates the active index in the field, in the stored response and on the ViewPager2, so
     * mOriginalResponse and mPager must already be set. The move is not animated.
     */
    private void setPagerIndex(int index) {
        mDefaultSelectedIndex = index;
        mOriginalResponse.setDefaultSelectedIndex(index);
        mPager.setCurrentItem(index, false);
    }

    /**
     * Hides the strip when indicators are off or there is exactly one page. Otherwise it makes
     * sure there is one dot per page and shows the selected dot at index and the default dot
     * elsewhere. Nothing here makes a hidden strip visible again.
     */
    private void updateIndicator(LinearLayout indicator, int index) {
        if (!mShowIndicators || getPagerSize() == 1) {
            indicator.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < getPagerSize(); i++) {
            // Dots are created lazily, only for positions that have no view yet.
            if (mIndicator.size() <= i) {
                ImageView imageView = new ImageView(getContext());
                imageView.setImageDrawable(AppCompatResources.getDrawable(getContext(),
                        R.drawable.tutorial_dialog_indicator_default_dot));
                indicator.addView(imageView, new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                mIndicator.add(imageView);
            }
            int imageId = index == i ?
                    R.drawable.tutorial_dialog_indicator_selected_dot :
                    R.drawable.tutorial_dialog_indicator_default_dot;
            mIndicator.get(i).setImageDrawable(AppCompatResources.getDrawable(getContext(), imageId));
        }
    }

    /**
     * Only redraws the dots for the current index.
     */
    private void updatePager(@NonNull PagerComponentResponse pager) {
        updateIndicator(mIndicatorLayout, mDefaultSelectedIndex);
    }

    @NonNull
    @Override
    public BasePresenter createPresenter() {
        return new PagerPresenter(getComponentDef());
    }

    @Override
    @NonNull
    @SuppressLint("InflateParams")
    public View createViewLayout(@NonNull Context context) {
        // Registers itself for both render events so onEvent can report when the active card
        // finishes rendering.
        addEventSubscriber(this, "Rendered:Critical");
        addEventSubscriber(this, "Rendered:Complete");
        // On a repeat call, the old layout's dots, page callback and adapter are torn down first,
        // so each new layout starts with an empty adapter.
        if (mPagerLayout != null) {
            mIndicatorLayout.removeAllViews();
            mIndicator.clear();

            if (mPageChangeCallback != null) {
                mPager.unregisterOnPageChangeCallback(mPageChangeCallback);
                mPageChangeCallback = null;
            }

            mAdapter.clear();
            mAdapter = null;
        }

        mPagerLayout = LayoutInflater.from(getContext()).inflate(R.layout.pager_component_view, null);
        // Null here on both first and repeat calls, unless setAdapter supplied one before the
        // first call.
        if (mAdapter == null) {
            mAdapter = new PagerComponentAdapter(this);
        }
        if (mIndicator == null) {
            mIndicator = new ArrayList<>();
        }
        mPager = mPagerLayout.findViewById(R.id.pager_view);
        try {
            // The inner RecyclerView is reached as the ViewPager2's first child to enlarge its
            // cache; any failure is logged and the layout is still returned.
            RecyclerView recyclerView = (RecyclerView) mPager.getChildAt(0);
            recyclerView.setItemViewCacheSize(PAGE_CACHE_SIZE);
        } catch (Exception e) {
            log.e(TAG, "unable to set the number of offscreen views in recycler view", e);
        }

        mPager.setAdapter(mAdapter);
        mIndicatorLayout = mPagerLayout.findViewById(R.id.pager_pagination_indicator);

        return mPagerLayout;
    }

    @Override
    @CallSuper
    public boolean executeCommand(@NonNull final Command command) {
        // Overrides are applied before dispatch, so the switch sees the overridden name; unknown
        // names go to the base class.
        Command commandOverride = CommandOverrides.overrideForCommand(command);
        switch (commandOverride.getName()) {
            case "refresh":
                return onCommandRefresh(commandOverride);
            case "setActivePage":
                return onCommandSetActivePage(commandOverride);
            case "execOnActive":
                return onCommandExecOnActive(commandOverride);
            default:
                break;
        }

        return super.executeCommand(commandOverride);
    }

    @Override
    @CallSuper
    public void fireEvent(@NonNull Event event) {
        // Before passing every event on unchanged, a render event from the active card is also
        // re-fired as the pager's own event with its metric parameters; Rendered:Critical is
        // additionally gated on the definition being critical.
        String name = event.getName();
        if (name != null) {
            switch (name) {
                case "Rendered:Complete": {
                    String activeCardId = getActiveCardId();
                    String firedEventId = (String) event.getProperty("componentId");
                    if (activeCardId == null || activeCardId.equals(firedEventId)) {
                        super.fireEvent(Event.createEvent(
                                "Rendered:Complete",
                                this,
                                getMetricParams()));
                    }
                    break;
                }
                case "Rendered:Critical": {
                    String activeCardId = getActiveCardId();
                    String firedEventId = (String) event.getProperty("componentId");
                    // Rendered:Critical is re-fired for the pager only when it comes from the active card
                    if (getComponentDef() != null && getComponentDef().isCritical() && (activeCardId == null || activeCardId.equals(firedEventId))) {
                        super.fireEvent(Event.createEvent(
                                "Rendered:Critical",
                                this,
                                getMetricParams()));
                    }
                    break;
                }
                default:
            }
        }
        super.fireEvent(event);
    }

    @Nullable
    public PagerComponentAdapter getAdapter() {
        return mAdapter;
    }

    public int getDefaultSelectedIndex() {
        return mDefaultSelectedIndex;
    }

    public List<ImageView> getIndicator() {
        return mIndicator;
    }

    @Nullable
    public LinearLayout getIndicatorLayout() {
        return mIndicatorLayout;
    }

    @Nullable
    public PagerComponentResponse getOriginalResponse() {
        return mOriginalResponse;
    }

    @Nullable
    public ViewPager2 getPager() {
        return mPager;
    }

    public int getPagerSize() {
        return mPagerSize;
    }

    @Override
    @CallSuper
    public void onDestroy() {
        if (mPager != null && mPageChangeCallback != null) {
            mPager.unregisterOnPageChangeCallback(mPageChangeCallback);
            mPageChangeCallback = null;
        }
        // Clearing sends a removal notice for every page before the base teardown runs.
        mAdapter.clear();
        super.onDestroy();
    }

    @Override
    @CallSuper
    public void onEvent(@NonNull Event event) {
        // Handles the render events the pager subscribed to. Their propagation is stopped, and
        // when they come from the active card (and, for Critical, the definition is critical), the
        // pager unsubscribes itself and fires its own event. Events from other cards are
        // swallowed, so the pager reports only when its visible page renders.
        String name = event.getName();
        if (name == null) {
            return;
        }
        switch (name) {
            case "Rendered:Complete": {
                event.setStopPropagation(true);
                String activeCardId = getActiveCardId();
                Object componentId = event.getProperty("componentId");
                if (activeCardId.equals(componentId)) {
                    Event newEvent = Event.createEvent(
                            "Rendered:Complete",
                            this,
                            getMetricParams());

                    removeEventSubscriber(this);
                    fireEvent(newEvent);
                }
                break;
            }
            case "Rendered:Critical": {
                event.setStopPropagation(true);
                String activeCardId = getActiveCardId();
                Object componentId = event.getProperty("componentId");
                if (activeCardId.equals(componentId) && getComponentDef().isCritical()) {
                    Event newEvent = Event.createEvent(
                            "Rendered:Critical",
                            this,
                            getMetricParams());

                    removeEventSubscriber(this);
                    fireEvent(newEvent);
                }
                break;
            }
            default:
        }
    }

    @Override
    @CallSuper
    public void refresh(@NonNull final Subject<String> tokenSubject) {
        // Re-subscribes so the active card's next render is reported again after the refresh.
        addEventSubscriber(this, "Rendered:Critical");
        addEventSubscriber(this, "Rendered:Complete");

        // The Refresh event goes out before the cards are told to refresh.
        fireEvent(Event.createEvent("Refresh", this, getMetricParams()));
        mAdapter.refreshCards();
    }

    public void setAdapter(@Nullable PagerComponentAdapter adapter) {
        mAdapter = adapter;
    }

    public void setIndicatorLayout(@Nullable LinearLayout indicatorLayout) {
        mIndicatorLayout = indicatorLayout;
    }

    public void setOriginalResponse(@Nullable PagerComponentResponse originalResponse) {
        mOriginalResponse = originalResponse;
    }

    // Returns a PageComponentView for the given component id
    @Nullable
    @Override
    public PageComponentView getChildObject(@NonNull String componentId) {
        // Null before a layout has created an adapter, or when no live card has that id.
        return mAdapter == null ? null : mAdapter.getCardByComponentId(componentId);
    }

    @Override
    @CallSuper
    public void init(@NonNull PagerComponent componentDef) {
        // After the base init, the adapter is attached and a page-change callback is registered
        // only if the layout has already created the pager. The presenter, if present, is bound
        // last.
        super.init(componentDef);

        if (mPager != null) {
            mPager.setAdapter(mAdapter);
            mPageChangeCallback = new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    super.onPageScrollStateChanged(state);
                    // Dragging fires pageWillChange carrying the index of the page being left.
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("index", mDefaultSelectedIndex);
                        Event event = Event.createEvent("pageWillChange", PagerView.this, params);
                        fireEvent(event);
                    }
                }

                public void onPageSelected(int position) {
                    super.onPageSelected(position);
                    // Moves made through setPagerIndex set the index first, so the position
                    // matches and no pageDidChange is fired; only a different page closes the
                    // keyboard, updates the index and dots, and fires the event with
                    // forceAllowTouch true.
                    if (position != mDefaultSelectedIndex) {
                        sUiUtils.closeSoftKeyboard(PagerView.this);
                        setPagerIndex(position);
                        updateIndicator(mIndicatorLayout, position);
                        HashMap<String, Object> params = new HashMap<>();
                        params.put("index", position);
                        params.put("forceAllowTouch", true);
                        Event event = Event.createEvent("pageDidChange", PagerView.this, params);
                        fireEvent(event);
                    }
                }
            };
            mPager.registerOnPageChangeCallback(mPageChangeCallback);
        }

        @SuppressWarnings("unchecked")
        PagerPresenter presenter = (PagerPresenter) getPresenter(PagerPresenter.class);
        if (presenter != null) {
            presenter.bind(this, false);
        }
    }

    @Override
    public void loadData(@Nullable PagerComponentResponse componentResponse) {
        log.d(TAG, "loadData: " + componentResponse);
        // Null or card-less responses and responses equal to the stored one are ignored.
        if (componentResponse == null
                || componentResponse.getCards() == null
                || componentResponse.getCards().isEmpty()) {
            log.e(TAG, "loadData data is null");
        } else if (componentResponse.equals(mOriginalResponse)) {
            log.i(TAG, "Re-loading with the same exact data, ignoring");
        } else {
            // Size and indicator flag are recorded before the dots are drawn, because
            // updateIndicator reads both.
            mPagerSize = componentResponse.getCards().size();
            mShowIndicators = componentResponse.isShowIndicators();
            updateIndicator(mIndicatorLayout, componentResponse.getDefaultSelectedIndex());
            // Only the first accepted response is kept as the original.
            if (mOriginalResponse == null) {
                mOriginalResponse = componentResponse;
            }
            setPagerIndex(componentResponse.getDefaultSelectedIndex());
            mAdapter.submitResponse(componentResponse);
            // The pager is moved again here because the move inside setPagerIndex ran before the
            // new cards were in the adapter.
            mPager.setCurrentItem(mDefaultSelectedIndex);
            // Swiping is turned off when the response disables it.
            mPager.setUserInputEnabled(!componentResponse.isDisableSwipe());
        }
    }

    @Override
    public void progressStart() {
    }

    @Override
    public int getComponentViewHeight() {
        // The pager's height follows its content.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
