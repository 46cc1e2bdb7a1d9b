package com.amazon.mosaic.android.components.ui.compound;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.Space;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.ConstraintSet;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.ComponentFragmentAdapter;
import com.amazon.mosaic.android.components.ui.infra.NestedComponentScrollView;
import com.amazon.mosaic.android.components.ui.infra.events.subscribers.DeferredTakeAtLeastSubscriber;
import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventSubscriber;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.Margins;
import com.amazon.sellermobile.models.pageframework.shared.Orientation;
import com.amazon.sellermobile.models.pageframework.shared.compound.EventMapEntry;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.Container;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.ContainerProperties;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.DivContainer;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.FloatingLayoutMode;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.PageSubContainer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Objects;

/**
 * Abstract base class for the compound component view.
 *
 * @param <ViewModel>
 *            View model class inherited from CompoundComponentResponse
 * @param <ComponentType>
 *            Component class inherited from CompoundComponent
 *
 */
public abstract class CompoundComponentView<
    ViewModel extends CompoundComponentResponse,
    ComponentType extends CompoundComponent>
    extends
    BaseComponentView<ViewModel, ComponentType> {

    //------------------------------------------------------------------------------------------
    //  constants
    //------------------------------------------------------------------------------------------
    public static final String PRESENTATION_MODAL = "MODAL";
    public static final String INSTANTIATION_DELAY = "DELAYED";
    public static final String ANY = "any";
    /**
     * A scroll coordinate equal to SCROLL_POSITION_END means the far edge of the content, and one
     * equal to SCROLL_POSITION_UNCHANGED keeps the current offset.
     */
    public static final int SCROLL_POSITION_END = -1;
    public static final int SCROLL_POSITION_UNCHANGED = -2;

    /**
     * This is the lower bound of a dragged header or footer space. At this size the header counts
     * as fully shown.
     */
    private static final int DRAG_HIDE_BUFFER = 0;

    //------------------------------------------------------------------------------------------
    //  members
    //------------------------------------------------------------------------------------------
    // Factory for creating child components
    private ComponentFactory mComponentFactory = ComponentFactory.getInstance();

    // Utilities for command execution, component util methods
    private ComponentUtils mComponentUtils = ComponentUtils.getInstance();

    // Used for Ui purposes including getting dimensions
    private UiUtils mUiUtils = UiUtils.getInstance();

    private CompoundComponentResponse mData;

    private ConstraintLayout mRoot;
    private NestedComponentScrollView mScrollView;
    private ContainerLayout mHeader;
    private ContainerLayout mFooter;

    private PageSubContainer mHeaderContainer;
    private PageSubContainer mFooterContainer;

    private Space mHeaderSpace;
    private Space mFooterSpace;

    private int mNumOfCriticalUiComponents = 0;
    private int mNumOfUiComponents = 0;

    private boolean mIsLayoutLandscape;

    private DeferredTakeAtLeastSubscriber mRenderedCriticalSubscriber;
    private boolean mIsRootLayout = false;

    /**
     * Float.MAX_VALUE means no drag gate is active.
     */
    private float mYPastTop = Float.MAX_VALUE;
    private float mYDown;
    private boolean mOverriddenPullToRefresh = false;
    private boolean mCanShowHeader = true;

    //------------------------------------------------------------------------------------------
    //  Constructors and Init Methods
    //------------------------------------------------------------------------------------------
    /**
     * Default constructor, instantiated in a non-root state
     *
     * @param context
     *            Application context, used to create UI elements
     * @param gc
     *            Component corresponding to the ViewModel the comp will hold
     */
    public CompoundComponentView(Context context,
                                 ComponentType gc,
                                 EventTargetInterface parentTarget) {
        super(context, gc, parentTarget);
        // This view listens to its own scroll events so onEvent can keep mCanShowHeader in step
        // with the scroll position.
        addEventSubscriber(this, "scrolled");
        addEventSubscriber(this, "scrollEnd");
    }

    /**
     * Constructor used for instantiating at different levels of component hierarchy.
     * Root pane is the highest-level component on the page
     *
     * @param context
     *            Application context, used to create UI elements
     * @param gc
     *            Component corresponding to the ViewModel the comp will hold
     * @param isRootLayout
     *            Used to define if this compund comp is the root pane
     */
    public CompoundComponentView(Context context,
                                 ComponentType gc,
                                 EventTargetInterface parentTarget,
                                 boolean isRootLayout) {
        this(context, gc, parentTarget);
        mIsRootLayout = isRootLayout;
        // Only the root layout subscribes to orientation changes from the SMPCoreComp component.
        if (mIsRootLayout) {
            EventTargetInterface parent = mComponentFactory
                .create("SMPCoreComp", null, null);
            if (parent != null) {
                parent.addEventSubscriber(this, "orientationChanged");
            }
        }
    }

    //------------------------------------------------------------------------------------------
    //  Event Methods
    //------------------------------------------------------------------------------------------
    /**
     * Used to process events mapped by the sending compound component
     *
     * @param event
     *            Event to process
     */
    private void executeMappedCommandsForEvent(Event event) {
        if (mData == null) {
            return;
        }

        if (!(event.getTarget() instanceof ComponentInterface)) {
            return;
        }

        // The event target's component id decides which mapping entries apply. Entries with source
        // "any" match every sender, and senders with no id match nothing.
        ComponentInterface compSender = (ComponentInterface) event.getTarget();
        String sender = compSender.getComponentId();

        if (sender == null || sender.length() <= 0) {
            return;
        }

        for (EventMapEntry entry : mData.getEventToCommandMapping()) {

            // Event requires the component is the sender of the event (by id), or
            // a wildcard
            if (ANY.equals(entry.getSource()) || sender.equals(entry.getSource())) {
                // Event is the one specified
                if (entry.getEvent().equals(event.getName())) {
                    executeCommandForMapEntry(event, entry);
                }
            }
        }
    }

    /**
     * Processes touch events and drags, determining whether a "pull up" has occurred and triggers
     * the resizing of the header + footer vertically
     *
     * @param event
     *          Touch Event:  access raw Y coordinate to find if the page was pulled up or down
     */
    private void processTouchEvent(MotionEvent event)
    {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mYDown = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates are used so the reference point does not shift while the
                // header moves under the finger. A positive difference means the finger moved up,
                // which hides the header or footer.
                boolean movingUp = (mYDown - event.getRawY()) > 0;
                boolean movingDown = (mYDown - event.getRawY()) < 0;
                int yDifference = (int)(mYDown - event.getRawY());

                ConstraintSet constraintSet = null;

                // check for header resizing
                if (mHeader != null) {
                    final int headerHeight = mHeader.getMeasuredHeight();

                    // header dragability check
                    if (event.getRawY() < mYPastTop && ((movingDown && mCanShowHeader) || movingUp)
                        && mHeaderContainer.isCollapsible()) {
                        // handle the size bounds of the header for keeping heirarchy and layout
                        int resizedSize = mHeaderSpace.getHeight() + yDifference;
                        // The space height is clamped to the range DRAG_HIDE_BUFFER..headerHeight.
                        // For example, with a 120px header, a 100px space and a 30px upward drag,
                        // 130 becomes 120 (fully hidden). A 150px downward drag gives -50, which
                        // becomes 0 (fully shown).
                        int boundedSize = Math.max(DRAG_HIDE_BUFFER, Math.min(headerHeight, resizedSize));
                        boundedSize = Math.abs(boundedSize);

                        // handle setting correct yDirection depending on bounds
                        if (boundedSize == DRAG_HIDE_BUFFER) {
                            // Once the header is fully shown, this Y is recorded. Further moves at
                            // or below it are ignored, for the footer too, until the finger goes
                            // back above it or ACTION_UP resets the gate.
                            mYPastTop = event.getRawY();
                        } else {
                            mYPastTop = Float.MAX_VALUE;
                        }

                        // getting rid of overscroll banner if it exists and dismissing the header
                        if (mOverriddenPullToRefresh && boundedSize == 0) {
                            overrideParentPullToRefresh(false);
                        } else if (!mOverriddenPullToRefresh && boundedSize > 0) {
                            overrideParentPullToRefresh(true);
                        }

                        // Cloning captures all current constraints so that only the space heights
                        // change when the set is applied back.
                        constraintSet = new ConstraintSet();
                        constraintSet.clone(mRoot);
                        constraintSet.constrainHeight(mHeaderSpace.getId(), boundedSize);
                    }
                }

                // check for footer resizing
                if (mFooter != null) {
                    final int footerHeight = mFooter.getMeasuredHeight();

                    if (event.getRawY() < mYPastTop &&
                        ((movingDown || movingUp) && mFooterContainer.isCollapsible()))
                    {
                        int resizedSize = mFooterSpace.getHeight() + yDifference;
                        int boundedSize = Math.max(DRAG_HIDE_BUFFER, Math.min(footerHeight, resizedSize));
                        boundedSize = Math.abs(boundedSize);

                        // make sure constraint set is initialized
                        if (constraintSet == null) {
                            constraintSet = new ConstraintSet();
                            constraintSet.clone(mRoot);
                        }

                        constraintSet.constrainHeight(mFooterSpace.getId(), boundedSize);
                    }
                }

                // apply the constraints to mRoot so that they take effect
                if (constraintSet != null) {
                    constraintSet.applyTo(mRoot);
                    // Clears any constraint set stored on the layout so the parameters just
                    // written by applyTo stay in effect on later layouts.
                    mRoot.setConstraintSet(null);
                }

                // The reference point is reset on every move, so each ACTION_MOVE applies only the
                // delta since the previous event, not since ACTION_DOWN.
                mYDown = event.getRawY();
                break;
            case MotionEvent.ACTION_UP:
                mYPastTop = Float.MAX_VALUE;
                break;
        }
    }

    /**
     * Override the parent pull-to-refresh property used on pull up/down -- actions
     * associated with floating header behavior
     *
     * @param overridePullToRefresh
     *              TRUE if pull-to-refresh should be overridden, and FALSE otherwise
     */
    private void overrideParentPullToRefresh(boolean overridePullToRefresh) {
        mOverriddenPullToRefresh = overridePullToRefresh;

        Map<String, Object> updateSettingsMap = new HashMap<>();
        updateSettingsMap.put("overridePullToRefresh", overridePullToRefresh);
        Event updateSettingsEvent = Event.createEvent("updateSettingsForPage", this, updateSettingsMap);
        fireEvent(updateSettingsEvent);
    }

    //------------------------------------------------------------------------------------------
    //  Layout Methods
    //------------------------------------------------------------------------------------------
    /**
     * Handle mapping of component name to component instatiation
     *
     * @param pfsc
     *            Component definition
     * @return Instantiated implementation for the component
     */
    public ComponentInterface getComponentInstance(PageFrameworkSimpleComponent pfsc) {
        // Setting up init parameters, and reading className
        HashMap<String, Object> params = new HashMap<>();
        params.put("model", pfsc);
        params.put("context", getContext());
        // The factory key falls back in order: presentation class, then compType, then the model's
        // class simple name.
        String componentType = pfsc.getPresentationClass();
        if (componentType == null || componentType.isEmpty()) {
            componentType = pfsc.getCompType();
            if (componentType == null || componentType.isEmpty()) {
                componentType = pfsc.getClass().getSimpleName();
            }
        }

        ComponentFragmentAdapter adapter = getComponentFragmentAdapter();
        if (adapter != null) {
            params.put("fragmentManager", adapter.getFragmentManager());
        }

        ComponentInterface comp = mComponentFactory.create(componentType, params, this);

        // Set parent scroll view if the created component is a base component view
        if (comp != null && comp instanceof BaseComponentView) {
            ((BaseComponentView) comp).setParentScrollView(getScrollView());
        }

        // return instansiated comp.
        return comp;
    }

    /**
     * Handle mapping of component name to component instatiation used to render a requested modal
     *
     * @param comp
     *            Component definition
     * @return Instantiated implementation for the component
     */
    public ComponentInterface getModalInstance(PageFrameworkSimpleComponent comp) {
        // setup init parameters.
        int width = getResources().getDisplayMetrics().widthPixels;
        int height = getResources().getDisplayMetrics().heightPixels;
        HashMap<String, Object> params = new HashMap<>();
        params.put("width", width);
        params.put("height", height);
        params.put("scale", comp.getLayout());
        params.put("model", comp);
        params.put("context", getContext());
        ComponentFragmentAdapter adapter = getComponentFragmentAdapter();
        if (adapter != null) {
            params.put("fragmentManager", adapter.getFragmentManager());
        }
        // return instansiated comp.
        return mComponentFactory.create(((Object) comp).getClass().getSimpleName(), params, this);
    }

    /**
     * Processes a Sequence of Containers and creates native Views for all containers + components
     *
     * @param containers
     *          Containers to process
     *      All attributes for placement + positioning accounte for
     */
    private void processOtherContainers(List<Container> containers) {
        // Tracking starts at the header, so the first body container is anchored below it. With no
        // header both are null and the first container is anchored to the top of mRoot.
        ContainerLayout prevNativeContainer = mHeader;
        ViewGroup prevComponentContainer = mHeader;
        boolean hasFill = false; // fill element present in containers
        // Cloned after the header and footer were added, so their ids and constraints carry over
        // when the set is applied at the end.
        ConstraintSet set = new ConstraintSet(); // to get id's from previous containers
        set.clone(mRoot);

        Margins margins = null;
        int containerTopMargin = 0;
        int containerBottomMargin = 0;
        int containerLeftMargin = 0;
        int containerRightMargin = 0;

        for (Container item : containers) {
            if (item instanceof DivContainer) {
                DivContainer containerItem = (DivContainer) item;

                ContainerLayout nComponentContainer = new ContainerLayout(getContext());

                nComponentContainer.setId(View.generateViewId());
                nComponentContainer.setContainer((DivContainer)item);

                // set all margins to proper values, and ensure they are not null when accessing fields
                margins = containerItem.getLayout().getMargins();
                containerTopMargin = (margins == null ? 0 : getDimensions(margins.getTop()));
                containerBottomMargin =  (margins == null ? 0 : getDimensions(margins.getBottom()));
                containerLeftMargin =  (margins == null ? 0 : getDimensions(margins.getLeft()));
                containerRightMargin =  (margins == null ? 0 : getDimensions(margins.getRight()));

                // A 0x0 size is only a placeholder. The real size comes from constrainWidth and
                // constrainHeight, and margins come from the connect calls.
                ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, 0);
                // Generate UI components for the container
                generateComponentsAndAddToContainer(nComponentContainer, containerItem);

                // Container should be scrollable, add in padding
                ViewGroup viewContainer;
                if (containerItem.isScrollable()) {
                    // Check to avoid bad layouts/Dev error
                    if (Orientation.VERTICAL.equals(containerItem.getOrientation())
                        && "wrap".equals(containerItem.getLayout().getHeight())) {
                        CommandUtils.sendDebugMessage(String.format(
                            "Layout conflict: Scrollable flag true, on size WRAP!%nObject type: %s",
                            containerItem.getClass()),
                            0,
                            "CompoundComponentView");
                    }

                    // mScrollView is replaced for every scrollable container, so scroll() and the
                    // parent scroll view handed to later children refer to the last one created.
                    mScrollView = new NestedComponentScrollView(getContext()) {
                        @Override
                        public void onScrollChanged(int leftPosition, int topPosition, int oldLeft, int oldTop) {
                            super.onScrollChanged(leftPosition, topPosition, oldLeft, oldTop);
                            // The header may be pulled back into view only while the scroll view
                            // is at its top.
                            mCanShowHeader = topPosition == 0;
                        }
                    };

                    mScrollView.setId(View.generateViewId());
                    mScrollView.setFillViewport(true);
                    mScrollView.setEnabled(true);
                    // Inside a scroll view the container's margins sit on its own FrameLayout
                    // params. The scroll view itself gets the margin-less lp and takes its spacing
                    // from the constraints.
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(containerLeftMargin, containerTopMargin, containerRightMargin, containerBottomMargin);
                    nComponentContainer.setLayoutParams(params);
                    mScrollView.addView(nComponentContainer);
                    viewContainer = mScrollView;
                } else {
                    lp.setMargins(containerLeftMargin, containerTopMargin, containerRightMargin, containerBottomMargin);
                    viewContainer = nComponentContainer;
                }

                viewContainer.setLayoutParams(lp);
                mRoot.addView(viewContainer);
                // Constraints
                String containerHeight = containerItem.getLayout().getHeight();
                String containerWidth = containerItem.getLayout().getWidth();

                int componentHeight;
                int componentWidth;

                boolean wrapWidth = "wrap".equals(containerWidth);
                boolean wrapHeight = "wrap".equals(containerHeight);

                boolean fillWidth = "fill".equals(containerWidth);
                boolean fillHeight = "fill".equals(containerHeight);

                // Setup component heights, ensuring they are not wrap, convert to int
                if (wrapWidth) {
                    // "wrap" sizes to content. "fill" becomes 0, which in a ConstraintSet means
                    // the view stretches between its anchors. Any other value is parsed as a
                    // dimension.
                    componentWidth = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                } else if (fillWidth) {
                    componentWidth = 0;
                } else {
                    componentWidth = getDimensions(containerWidth);
                }

                if (wrapHeight) {
                    componentHeight = ConstraintLayout.LayoutParams.WRAP_CONTENT;
                } else if (fillHeight){
                    componentHeight = 0;
                } else {
                    componentHeight = getDimensions(containerHeight);
                }

                // Setup all constraints including those to previous containers
                set.constrainHeight(viewContainer.getId(), componentHeight);
                set.constrainWidth(viewContainer.getId(), componentWidth);

                // Containers are anchored to the previous container, or to the top of the root
                if (prevComponentContainer == null) {
                    set.connect(viewContainer.getId(), ConstraintSet.TOP, mRoot.getId(), ConstraintSet.TOP, containerTopMargin);
                } else {
                    set.connect(viewContainer.getId(), ConstraintSet.TOP, prevComponentContainer.getId(),
                        ConstraintSet.BOTTOM, containerTopMargin);

                    // get the bottom margin of the previous container
                    Container headerContainer = prevNativeContainer.getContainer();

                    int marginBottom = 0;
                    if (headerContainer instanceof DivContainer) {
                        Margins headerMargins = ((DivContainer) headerContainer).getLayout().getMargins();
                        marginBottom = headerMargins != null ? getDimensions(headerMargins.getBottom()) : 0;
                    }
                    // connect the normal container in dom with id previous to it
                    set.connect(prevComponentContainer.getId(), ConstraintSet.BOTTOM, viewContainer.getId(),
                        ConstraintSet.TOP, marginBottom);
                }

                // Container attributes
                set.connect(viewContainer.getId(), ConstraintSet.START, mRoot.getId(),
                    ConstraintSet.START, containerLeftMargin);
                set.connect(viewContainer.getId(), ConstraintSet.END, mRoot.getId(),
                    ConstraintSet.END, containerRightMargin);

                // Anchor page to halt container elements' beyond height of the container's bounds
                if (fillHeight) {
                    if (mFooter != null) {
                        set.connect(viewContainer.getId(), ConstraintSet.BOTTOM, mFooter.getId(),
                            ConstraintSet.TOP, containerBottomMargin);
                        set.connect(mFooter.getId(), ConstraintSet.TOP, viewContainer.getId(), ConstraintSet.BOTTOM);
                    } else {
                        set.connect(viewContainer.getId(), ConstraintSet.BOTTOM, mRoot.getId(),
                            ConstraintSet.BOTTOM, containerBottomMargin);
                    }
                }

                prevNativeContainer = nComponentContainer;
                prevComponentContainer = viewContainer;
                // hasFill holds the last container's fill state. A fill container stops the loop,
                // so containers after the first fill one are never built.
                hasFill = fillHeight;

                if (hasFill) {
                    break;
                }
            }
        }

        // no FILL container was found -- attach the last container to the footer
        if (prevComponentContainer != null && !hasFill && mFooter != null) {
            set.connect(prevComponentContainer.getId(), ConstraintSet.BOTTOM, mFooter.getId(),
                ConstraintSet.TOP, (margins == null ? 0 : getDimensions(margins.getBottom())));
            set.connect(mFooter.getId(), ConstraintSet.TOP, prevComponentContainer.getId(), ConstraintSet.BOTTOM);
        }

        // The constraints are applied once, after every container has been added to mRoot, because
        // connect needs the views' ids to exist in the layout.
        set.applyTo(mRoot);
        mRoot.setConstraintSet(null);
    }

    /**
     * Processes a page sub container to determine whether it should be displayed
     * at the height of the content, or at anchored to the height of the screen
     * (top for header, bottom for footer)
     *
     * @param container
     *            container to process, including other related data
     * @return the container's native layout for the page in dom, which is processed and defined
     *         by the Sub Container properties
     */
    private ContainerLayout processPageSubContainer(Container container, Space space) {
        // A missing or empty container yields no header or footer. mHeader or mFooter then stays
        // null, which also turns off drag handling for it.
        if (container == null || container.getComponents() == null || container.getComponents().isEmpty()) {
            return null;
        }

        ContainerLayout nComponentContainer = new ContainerLayout(getContext());

        nComponentContainer.setId(View.generateViewId());
        nComponentContainer.setContainer(container);

        space.setId(View.generateViewId());

        ConstraintLayout.LayoutParams lp = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        ConstraintLayout.LayoutParams spaceLayoutParams = new ConstraintLayout.LayoutParams(0, ConstraintLayout.LayoutParams.WRAP_CONTENT);

        // float up or stick down, depending on the floating layout mode
        if (FloatingLayoutMode.TOP.equals(container.getFloatingLayoutMode())) {
            // TOP mode puts the space above the parent's top edge (its bottom meets the parent
            // top) and aligns the header's top with the space's top. Growing the space by N pixels
            // slides the header N pixels up, out of view, so the space height is how much of the
            // header is hidden.
            spaceLayoutParams.bottomToTop = ConstraintSet.PARENT_ID;
            lp.topToTop = space.getId();
        } else if (FloatingLayoutMode.BOTTOM.equals(container.getFloatingLayoutMode())){
            // BOTTOM mode mirrors TOP: the space hangs below the parent and the footer's bottom
            // follows it. Growing the space pushes the footer down off screen.
            spaceLayoutParams.topToBottom = ConstraintSet.PARENT_ID;
            lp.bottomToBottom = space.getId();
        }

        lp.leftToLeft = ConstraintSet.PARENT_ID;
        lp.rightToRight = ConstraintSet.PARENT_ID;
        spaceLayoutParams.leftToLeft = ConstraintSet.PARENT_ID;
        spaceLayoutParams.rightToRight = ConstraintSet.PARENT_ID;

        nComponentContainer.setLayoutParams(lp);
        space.setLayoutParams(spaceLayoutParams);

        generateComponentsAndAddToContainer(nComponentContainer, container);

        return nComponentContainer;
    }

    /**
     * Searches through a container and builds + adds childrens' components
     *
     * @param nComponentContainer
     *            Native Container to hold the component
     * @param container
     *            Container to access following view data
     */
    private void generateComponentsAndAddToContainer(ContainerLayout nComponentContainer, Container container) {
        // Iterate over the page to try instantiate components
        for (PageFrameworkSimpleComponent pageComp : container.getComponents()) {
            ComponentInterface comp = null;

            // Only add immediately generated comps to the container
            if (!INSTANTIATION_DELAY.equals(pageComp.getInstantiationMode())) {
                comp = getComponentInstance(pageComp);
            }

            // Only add visible components to the container
            if (comp != null) {
                // The child is registered before the getSize check, so a child that reports false
                // stays in mChildMap without being shown or counted.
                mChildMap.put(comp.getComponentId(), comp);
                // Only children whose getSize succeeds are added to the view and counted toward
                // Rendered:Complete. Critical ones also count toward Rendered:Critical.
                if (comp.executeCommand(Command.create("getSize", new HashMap<String, Object>()))) {
                    mNumOfUiComponents++;

                    // check if bound component is critical
                    mNumOfCriticalUiComponents += pageComp.isCritical() ? 1 : 0;
                    nComponentContainer.addView((View) comp);
                    // Loads layout attributes of the component
                    processViewProps(comp);
                }
            }
        }
    }

    /**
     * Checks whether there are valid layout sets to display the aggregate component for
     * either orientation of the device.
     *
     * @param data
     *            Data for the compound component
     * @param mode
     *            Orientation of the device
     * @return Whether the layout is valid
     */
    private boolean validateDataSupportsOrientationMode(CompoundComponentResponse data,
                                                        PageFrameworkComponentResponse.OrientationMode mode) {
        // An orientation is valid only when it is listed as supported and its container list is
        // non-null and non-empty.
        boolean validMode = false;
        if (data.getSupportedOrientations() != null &&
            data.getSupportedOrientations().contains(mode)) {
            List<Container> containers;

            if (mode == PageFrameworkComponentResponse.OrientationMode.PORTRAIT) {
                containers = data.getContainers();
            } else {
                containers = data.getLandscapeContainers();
            }

            if (containers != null && !containers.isEmpty()) {
                validMode = true;
            }
        }
        return validMode;
    }

    /**
     * Determines whether the component already holds the structure of the component to be
     * rendered by the incoming CompoundComponentResponse, which means the existing personalization
     * just need to be rebound to the new data. This is used during inflation of a aggregate to
     * determine whether there are any difference in the base structure that would require the page
     * to be re-instantiated. A return of FALSE will cause mapped child components to be decoupled
     * from the parent component.
     *
     * @param newData
     *            New data for the component
     * @return Whether the component is the same as the new one
     */
    public boolean shouldRefreshComponents(CompoundComponentResponse newData) {
        // Without existing data there is nothing to reuse, so a full rebuild is requested.
        if (mData == null || mData.getContainers() == null) {
            return false;
        }
        // Has same container count
        if (mData.getContainers().size() != newData.getContainers().size()) {
            return false;
        }

        // The container and component lists were checked to be the same size, so the paired
        // iterators advance in step and never run out.
        Iterator<Container> existingContainerIterator = mData.getContainers().iterator();
        for (Container newContainer : newData.getContainers()) {

            Container existingContainer = existingContainerIterator.next();
            // check for minimum equality of containers
            if (existingContainer == null) {
                return false;
            }

            if (!existingContainer.getOrientation().equals(newContainer.getOrientation())) {
                return false;
            }
            if (!existingContainer.getFloatingLayoutMode().equals(newContainer.getFloatingLayoutMode())) {
                return false;
            }
            if (!existingContainer.getJustification().equals(newContainer.getJustification())) {
                return false;
            }
            // check that lists of components contained with the container are identical in size
            if (existingContainer.getComponents().size() != newContainer.getComponents().size()) {
                return false;
            }

            // iterate over components
            Iterator<PageFrameworkSimpleComponent> existingComponentIterator = existingContainer.getComponents().iterator();
            for (PageFrameworkSimpleComponent newComp : newContainer.getComponents()) {
                PageFrameworkSimpleComponent ogComponent = existingComponentIterator.next();

                // check that the existing component is not null
                if (ogComponent == null) {
                    return false;
                }

                // check that the component is identical by some equality check
                if (!Objects.equals(ogComponent.getComponentId(), newComp.getComponentId())) {
                    return false;
                }

                if (!Objects.equals(ogComponent.getComponentName(), newComp.getComponentName())) {
                    return false;
                }

                if (!Objects.equals(ogComponent.getLayout(), newComp.getLayout())) {
                    return false;
                }

                // For full components only the inline data is compared beyond id, name and layout.
                // Other pairs must be equal as whole objects.
                if (ogComponent instanceof PageFrameworkComponent
                    && newComp instanceof PageFrameworkComponent) {

                    PageFrameworkComponent ogc = (PageFrameworkComponent)ogComponent;
                    PageFrameworkComponent newc= (PageFrameworkComponent)newComp;

                    if (!Objects.equals(ogc.getInlineData(), newc.getInlineData())) {
                        return false;
                    }

                } else if (!ogComponent.equals(newComp)) {
                    return false;
                }
            }
        }

        return true;
    }

    /**
     * Loads layout attributes for the component, including frame and visibility
     *
     * @param comp
     *            Instantiated child component
     */
    private <T extends PageFrameworkSimpleComponent> void processViewProps(ComponentInterface<T> comp) {
        PageFrameworkSimpleComponent tcomp = comp.getComponentDef();
        ContainerProperties props = null;

        if (tcomp != null && (props = tcomp.getViewProps()) != null) {
            String bg = props.getBackgroundColor();

            if (bg != null) {
                HashMap<String, Object> args = new HashMap<>();
                String processedColor = ThemeManager.processColor(bg, getContext());
                args.put("colorString", processedColor);
                // Apply the color to the component view
                Command bgColor = Command.create("setBackgroundColor", args);
                if (comp.canExecuteCommand(bgColor)) {
                    comp.executeCommand(bgColor);
                }
            }
        }
    }

    /**
     * Converts (valid) String representation of a dimension to dp
     *
     * @param value
     *            Dimension String to convert to dp value
     * @return dp, else zero
     */
    private int getDimensions(String value) {
        return mUiUtils.getDimensions(getContext(), value);
    }

    /**
     * Processes the header and footer Containers to display at the height of the content,
     * or anchored to the top/bottom of the screen
     *
     * @param containers
     *            List of all the containers of the compound component
     */
    private void processHeaderAndFooter(List<Container> containers) {
        mHeaderContainer = null;
        mFooterContainer = null;
        for (Container pageContainer : containers) {
            // If several containers share a floating mode, the last one wins. TOP and BOTTOM
            // containers are cast to PageSubContainer.
            switch (pageContainer.getFloatingLayoutMode()) {
                case TOP:
                    mHeaderContainer = (PageSubContainer) pageContainer;
                    break;
                case BOTTOM:
                    mFooterContainer = (PageSubContainer) pageContainer;
                    break;
                default:
                    break;
            }
        }

        // header handling!
        mHeaderSpace = new Space(getContext());
        mHeader = processPageSubContainer(mHeaderContainer, mHeaderSpace);
        if (mHeader != null) {
            mRoot.addView(mHeader);
            mRoot.addView(mHeaderSpace);
        }

        // footer handling if present
        mFooterSpace = new Space(getContext());
        mFooter = processPageSubContainer(mFooterContainer, mFooterSpace);
        if (mFooter != null) {
            mRoot.addView(mFooter);
            mRoot.addView(mFooterSpace);
        }
    }

    /**
     * Clears out existing component views and associated components. This should happen
     * before the structure of the compound component is modified to allow for element creation.
     */
    public void cleanUpComponentData() {
        mNumOfUiComponents = 0;
        mNumOfCriticalUiComponents = 0;
        // Counters are reset and views removed before fragments are torn down, so the next build
        // counts from zero.
        mRoot.removeAllViews();
        ComponentFragmentAdapter adapter = getComponentFragmentAdapter();
        if (adapter == null) {
            return;
        }
        FragmentManager fragmentManager = adapter.getFragmentManager();
        if (fragmentManager == null) {
            return;
        }
        List<Fragment> fragments = fragmentManager.getFragments();
        if (fragments == null || fragments.size() <= 0) {
            return;
        }

        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Reordering is disabled so each fragment is detached before it is removed. The commit
        // runs at once even after state is saved, and the pending-transaction flush then runs any
        // other queued work.
        transaction.setReorderingAllowed(false);
        for (Fragment f : fragments) {
            if (f == null) continue;

            transaction.detach(f);
            transaction.remove(f);
        }

        transaction.commitNowAllowingStateLoss();
        fragmentManager.executePendingTransactions();
    }

    /**
     * Refreshes the child components of the compound component, while retaining any personalization
     * bound to the data.
     *
     * @param command
     *            Command to execute; "refreshChildren" carries the updated data as "model"
     */
    @Override
    public boolean executeCommand(Command command) {
        switch (command.getName()) {
            case "refreshChildren":
                // A refreshChildren model is re-rendered only when its structure matches the
                // current one. The command is still passed to super, and true is returned either
                // way.
                ViewModel refreshedData = (ViewModel) command.getParameter("model");
                if (refreshedData != null && shouldRefreshComponents(refreshedData)) {
                    renderLayout(refreshedData, true);
                }
                super.executeCommand(command);
                return true;
        }

        return super.executeCommand(command);
    }

    /**
     * Used to provide messages the should be checked against the listeners registered for the
     * component.
     *
     * @param command
     *      Incoming command to validate can be executed by the component
     *
     * @return true  if the command can be executed, else false
     */
    @Override
    public boolean canExecuteCommand(Command command) {
        return command.getName().equals("refreshChildren") || super.canExecuteCommand(command);
    }

    /**
     * Processes the data of the component to display child components. If the incoming page
     * framework response has the same structure as the existing data for the component, the
     * existing child components are refreshed instead of being rebuilt.
     *
     * @param data
     *            Incoming Data used to generate an aggregate component
     *
     * Flow of logic broken down
     * 1. Validate that the new data can generate the given layout based on device orientation
     * 2. Setup event listeners for rendering events
     * 3. Based on layout comparison, either refresh the existing child components, or flush
     *      existing elements and build new ones
     * 4. Process new header and footer elements
     * 5. Process the containers (and their child components) of the layout
     */
    private void renderLayout(CompoundComponentResponse data, boolean logCreationMetrics) {
        if (data == null) return;

        // bool to see if the device is currently in landscape mode
        boolean isDeviceLandscape = mUiUtils.isDeviceInLandscapeMode(getContext());
        boolean validData = false;

        // Validate On Orientation, No data for a particular orientation key means the aggregate
        // should be inflating in the other
        if (isDeviceLandscape) {
            validData = validateDataSupportsOrientationMode(data,
                PageFrameworkComponentResponse.OrientationMode.LANDSCAPE);
        }
        if (!validData) {
            isDeviceLandscape = false;
            validData = validateDataSupportsOrientationMode(data,
                PageFrameworkComponentResponse.OrientationMode.PORTRAIT);
        }

        // Nothing can be shown in either orientation. Both Rendered events are still fired so
        // listeners waiting on them are not left pending, and then the parent is asked to drop
        // this component.
        if (!validData) {
            fireEvent(Event.createEvent(
                "Rendered:Critical", this,
                logCreationMetrics ? null : getMetricParams()));

            fireEvent(Event.createEvent("Rendered:Complete", this,
                logCreationMetrics ? null : getMetricParams()));

            // Remove this comp from the parent, as it cannot be displayed in this orientation
            if (getTargetParent() instanceof ComponentInterface) {
                ComponentInterface parent = (ComponentInterface)getTargetParent();

                HashMap<String, Object> args = new HashMap<>();
                args.put("componentId", getComponentId());
                parent.executeCommand(Command.create("removeChild", args));

            }
            return;
        }

        // Setup Rendering Events (Two event types: critical and complete)
        clearRetainedEventSubscribers();

        // The target counts are set only after the children are built, further below. Counting
        // events from children in mChildMap therefore starts before the number it must reach is
        // known.
        mRenderedCriticalSubscriber = new DeferredTakeAtLeastSubscriber() {
            @Override
            public boolean isValidIncrement(Event e) {
                // check whether the component-sender is valid and bound to the component
                if (!(e.getTarget() instanceof ComponentInterface)) {
                    return false;
                }
                ComponentInterface<?> comp = (ComponentInterface<?>) e.getTarget();
                // Only Rendered:Critical events from children registered in mChildMap whose
                // definition is critical count toward the target.
                if (comp != null && comp.getComponentDef() != null && mChildMap.containsKey(comp.getComponentId()))   {
                    return ((PageFrameworkSimpleComponent) comp.getComponentDef()).isCritical();
                }
                return false;
            }
            @Override
            public void onTaken() {
                // The subscriber removes itself once taken, so Rendered:Critical and Page:Complete
                // fire at most once per render.
                removeEventSubscriber(this);

                // When creation metrics are logged, the event carries a fresh map holding only
                // componentId. Otherwise it carries the metric params plus componentId.
                Map<String, Object> metrics = logCreationMetrics ? new HashMap<>() : getMetricParams();
                metrics.put("componentId", getComponentId());
                Event criticalEvent = Event.createEvent(
                    "Rendered:Critical", CompoundComponentView.this, metrics);
                fireEvent(criticalEvent);

                // The root layout also signals that the page is complete
                if (mIsRootLayout) {
                    Map<String, Object> completionMetrics = logCreationMetrics ? new HashMap<>() : getMetricParams();
                    completionMetrics.put("componentId", getComponentId());
                    Event completionEvent = Event.createEvent(
                        "Page:Complete", CompoundComponentView.this, completionMetrics);
                    fireEvent(completionEvent);
                }
            }

        };
        addRetainedEventSubscriber(mRenderedCriticalSubscriber, "Rendered:Critical", true);


        DeferredTakeAtLeastSubscriber renderedCompleteSubscriber = new DeferredTakeAtLeastSubscriber() {
            @Override
            public boolean isValidIncrement(Event e) {
                if (!(e.getTarget() instanceof ComponentInterface)) {
                    return false;
                }
                ComponentInterface<?> comp = (ComponentInterface<?>) e.getTarget();
                return comp != null && mChildMap.containsKey(comp.getComponentId());
            }
            @Override
            public void onTaken() {
                removeEventSubscriber(this);
                Map<String, Object> metrics = logCreationMetrics ? new HashMap<>() : getMetricParams();
                metrics.put("componentId", getComponentId());
                Event completeEvent = Event.createEvent("Rendered:Complete", CompoundComponentView.this, metrics);
                fireEvent(completeEvent);
            }
        };
        addRetainedEventSubscriber(renderedCompleteSubscriber, "Rendered:Complete", true);

        /**
         * If the base layout is equivalent to the new model, do not dispose of all components, synchronize
         * the new model with the existing. Ex: 10 text elements, and a button. If the structure changes
         * such that both of these components are in the same place, no additional downloading or setup should
         * be needed. In the case of a change to the containers, such as an additional component in a container
         * some infrastructure needs to be put in place.
         */
        if (shouldRefreshComponents(data) && mIsLayoutLandscape == isDeviceLandscape) {
            Command command = Command.create("refresh", null);

            for (Map.Entry<String, Object> entry : mChildMap.entrySet()) {
                if (entry.getValue() instanceof ComponentInterface) {
                    ((ComponentInterface<?>) entry.getValue()).executeCommand(command);
                }
            }

        } else {
            // Order matters here. dismissActiveModals finds modals through getIdToComponent, which
            // is built from mChildMap, so modals must be dismissed before mChildMap is cleared.
            // Otherwise they are no longer reachable.
            cleanUpComponentData();
            // Dismiss any modals that are still showing
            dismissActiveModals();

            // purge data of the child map, too
            mData = data;
            mChildMap.clear();

            List<Container> landscapeContainers = mData.getLandscapeContainers();
            List<Container> containers = mData.getContainers();

            // Header and footer are built first because processOtherContainers anchors the first
            // container to mHeader and the last to mFooter. It also clones mRoot's constraints, so
            // their views must already be added.
            processHeaderAndFooter(isDeviceLandscape ? landscapeContainers : containers);
            processOtherContainers(!isDeviceLandscape ? containers : landscapeContainers);
            mIsLayoutLandscape = isDeviceLandscape;
            fireEvent(Event.createEvent("componentCreationDone", this,
                    logCreationMetrics ? null : getMetricParams()));
        }
        // In the rebuild branch these counts were just recomputed. In the refresh branch they are
        // the counts left by the previous build, less any removed children.
        mRenderedCriticalSubscriber.setTargetNumber(mNumOfCriticalUiComponents);
        renderedCompleteSubscriber.setTargetNumber(mNumOfUiComponents);

        /**
         * Add a single logic that will trigger on an error event and decrement the rendered critical
         * and render complete counts.
         */
        addRetainedEventSubscriber(new EventSubscriber() {
            @Override
            public void onEvent(Event e) {
                if (e == null) return; // no-op
                ComponentInterface failedComponent = (ComponentInterface) e.getTarget();
                boolean isCritical = false;

                if (e.getTarget() instanceof ComponentInterface && failedComponent.getComponentDef() != null) {
                    isCritical = ((PageFrameworkSimpleComponent) failedComponent.getComponentDef()).isCritical();
                }

                // reconcile this event with the listeners that have attached themselves to the sender
                if (failedComponent != null && mChildMap.containsKey(failedComponent.getComponentId())) {
                    // Only the critical target is reduced for critical children, mirroring how the
                    // targets were counted when the children were built.
                    if (isCritical) mRenderedCriticalSubscriber.decrementTargetNumber();
                    renderedCompleteSubscriber.decrementTargetNumber();
                }
            }
        }, "error", true);

    }

    /**
     * Captures data passed to the compund component and renders the layout in the ui
     *
     * @param data
     *            Incoming Data used to generate an aggregate component
     */
    @Override
    public void loadData(ViewModel data) {
        renderLayout(data, false);
    }

    //------------------------------------------------------------------------------------------
    //  Modals
    //------------------------------------------------------------------------------------------
    /**
     * Creates a modal that can be interacted with the user, which will be added statefully to
     * the top of the drawn hierachy.
     *
     * @param command
     *            Command definition for the components from the logical map;
     *            Need to decouple modal fetching + dedicated modal component rendering
     * @return the new modal
     */
    public ComponentInterface createModal(Command command) {
        // Without a compToDisplay id no modal is made. Only a component in the current
        // orientation's containers with MODAL presentation is created, and a later match replaces
        // an earlier one.
        String compId = (String) command.getParameter("compToDisplay");
        if (compId == null) {
            return null;
        }

        ComponentInterface modalComp = null;
        if (mData != null) {
            List<Container> containers = mIsLayoutLandscape ? mData.getLandscapeContainers() : mData.getContainers();

            if (containers != null) {
                for (Container container : containers) {

                    if (container != null) {
                        for(PageFrameworkSimpleComponent component : container.getComponents()) {
                            if (component.getComponentId().equals(compId) && component.getPresentationMode().equals(PRESENTATION_MODAL)) {
                                modalComp = getModalInstance(component);
                                getChildren().put(compId, modalComp);
                                break;
                            }
                        }
                    }
                }
            }
        }

        return modalComp;
    }

    public void dismissActiveModals() {
        Map<String, ComponentInterface> idMap = getIdToComponent();
        Iterator<Map.Entry<String, ComponentInterface>> sensitiveIdMap = idMap.entrySet().iterator();
        // Dismiss all modals of the composite component
        while(sensitiveIdMap.hasNext()) {
            Map.Entry<String, ComponentInterface> entry = sensitiveIdMap.next();
            ComponentInterface comp = entry.getValue();
            if (comp instanceof BaseComponentView) {
                BaseComponentView modal = (BaseComponentView) comp;
                // Only children whose presentation mode is MODAL get the dismiss command. Others
                // are left as they are.
                if (modal.getPresentationMode().equals(PRESENTATION_MODAL)) {
                    modal.executeCommand(Command.create("disMissModal",new HashMap<>()));
                }
            }
        }
    }
    //------------------------------------------------------------------------------------------
    //  Scrolling
    //------------------------------------------------------------------------------------------
    /**
     * Scrolls the container to the given location.
     *
     * @param pointX X Position to scroll To
     * @param pointY Y Position to scroll to
     */
    public boolean scroll(int pointX, int pointY) {
        if (mScrollView == null) {
            return false;
        }
        // SCROLL_POSITION_UNCHANGED keeps the current offset on that axis, and SCROLL_POSITION_END
        // uses the first child's right or bottom edge. For example, (-2, -1) with a child bottom
        // of 2400 scrolls to (current X, 2400).
        int scrollPoint = SCROLL_POSITION_UNCHANGED;
        int startX = scrollPoint == pointX ? mScrollView.getScrollX() : pointX;
        final int posX = SCROLL_POSITION_END == pointX
            ? (mScrollView.getChildCount() > 0 ? mScrollView.getChildAt(0).getRight() : mScrollView.getRight())
            : startX;

        int startY = scrollPoint == pointY ? mScrollView.getScrollY() : pointY;
        final int posY = SCROLL_POSITION_END == pointY
            ? (mScrollView.getChildCount() > 0 ? mScrollView.getChildAt(0).getBottom() : mScrollView.getBottom())
            : startY;

        // The scroll is posted, so it runs after pending layout and uses the positions computed
        // here. The method returns false only when there is no scroll view.
        mScrollView.post(new Runnable() {
            @Override
            public void run() {
                mScrollView.scrollTo(posX, posY);
            }
        });
        return true;
    }

    //------------------------------------------------------------------------------------------
    //  Android + others
    //------------------------------------------------------------------------------------------
    /**
     * @return The view, to be added into the view tree
     */
    @Override
    public View createViewLayout(Context context) {
        mRoot = new ConstraintLayout(context);
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT);
        // mRoot needs a generated id because containers and constraint connections refer to it by
        // id.
        mRoot.setId(View.generateViewId());
        mRoot.setLayoutParams(lp);
        mRoot.setFocusable(false);
        return mRoot;
    }

    /**
     * Hook in to intercept all touch events
     *
     * @see android.app.Activity#dispatchTouchEvent(MotionEvent)
     * @see android.view.ViewGroup#dispatchTouchEvent(MotionEvent)
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches are inspected only when a collapsible header or footer exists. They are always
        // passed on to super, so children still receive them.
        if ((mHeader != null && mHeaderContainer.isCollapsible()) ||
            (mFooter != null && mFooterContainer.isCollapsible())) {
            processTouchEvent(ev);
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * Executes mapped commands for incoming events, which could include both modifying existing
     * elements in the component, and updating session parameters
     *
     * @param e
     *            Event object from the sender with any attributes bound to it
     */
    @Override
    public void fireEvent(Event e) {
        // Mapped commands run for every event this view fires, before the normal dispatch.
        executeMappedCommandsForEvent(e);
        super.fireEvent(e);
    }

    /**
     * Retrieves a map of component Ids to the component object instances for the aggregate component
     * @return Returns the id -> component object map
     */
    public Map<String, ComponentInterface> getIdToComponent() {
        Map<String, ComponentInterface> map = new HashMap<>();
        if (mChildMap != null && !mChildMap.isEmpty()) {
            for (Map.Entry<String, Object> entry : mChildMap.entrySet()) {
                if (entry.getValue() instanceof ComponentInterface) {
                    map.put(entry.getKey(), (ComponentInterface<?>) entry
                        .getValue());
                }
            }
        }
        return map;
    }

    /**
     * Used to create and run event commands mapped by the aggregate, which mainly target
     * children components -- without this singular setup, adding and moving components or interacting
     * with the components features from outside the compound would be cumbersome and require
     * individual listeners to modify attributes of the child components
     *
     * @param e
     *            Event object from the sender with any attributes bound to it
     * @param entry
     *              A defined map describing target, property, and event on which this command will run on
     */
    public void executeCommandForMapEntry(Event e, EventMapEntry entry) {
        if (entry == null) {
            return;
        }
        List<CommandEntry> commands = entry.getCommands();
        if (commands == null || commands.size() == 0) {
            // Nothing to do!
            return;
        }

        for (CommandEntry command : commands) {
            // Command scripts run as a whole and skip the destination and name checks below.
            if (command instanceof CommandScript) {
                mComponentUtils.executeCommandScript((CommandScript) command, this, null, e);
                continue;
            }

            // destination + command must be defined at a minimum
            String destination = command.getDestination();
            String sCommand = command.getName();
            if (destination == null || sCommand == null || sCommand.isEmpty() || e == null) {
                continue;
            }

            // determine whether to check for predefined object on the event, or
            // a uigs registered object
            String path = (String)mComponentUtils.getStringOrEventProperty(destination, e);
            ComponentInterface comp = null;
            // Try to find the component
            if (path.equals(getComponentId())) {
                comp = this;
            } else {
                comp = (ComponentInterface) mComponentUtils.getChildFromPath(path, this);
            }

            // Resolve the component by path, if nothing is found doing direct lookup
            if (comp == null) {
                comp = mComponentUtils.resolveComponentByPath(path,
                    ComponentFactory.getInstance().create(
                        "SMPUICoreComp", null, null));
            }

            if (comp != null) {
                String desiredCommand = (String)mComponentUtils.getStringOrEventProperty(sCommand, e);
                // The command carries the event's properties. If the event target is a Context it
                // is passed along, and mapped parameters are then translated on top.
                Command uiCommand = Command.create(desiredCommand, e.getProperties());
                // Check if the event has a context. If it is then set the command's context so that
                // commands such as "navigate" and "url" will work.
                if (e.getTarget() instanceof Context) {
                    uiCommand.setParameter("context", e.getTarget());
                }
                Map<String, Object> params = command.getParameters();

                if (params != null && params.size() > 0) {
                    mComponentUtils.translateCommandParameters(uiCommand, e, this, params);
                }
                    comp.executeCommand(uiCommand);
            }
        }
    }

    /**
     * Default Event Handler, also intercepts events by the aggregate which should be interacted with
     * below the compound component level of the hierarchy
     */
    @Override
    public void onEvent(Event e) {
        String eName = e.getName();
        if (eName != null) {
            switch(eName) {
                /**
                 * Items that must be handled at the compound component level, such as
                 * re-rendering the layout for the new orientation
                 */
                case "orientationChanged":
                    // Only the root layout announces the new orientation. Every compound
                    // re-renders from its current data either way.
                    if (isRootLayout()) {
                        Object orientation = e.getProperty("orientation");
                        boolean isLandscape = "landscape".equals(orientation);
                        fireEvent(Event.createEvent(
                            isLandscape ? "onChangedToLandscape" : "onChangedToPortrait",
                            this, getMetricParams()));
                    }
                    renderLayout(mData, true);
                    break;
                case "scrolled":
                case "scrollEnd":
                    // check for scroll event, set position of component view depending on value
                    Integer scrollPosY = (Integer)e.getProperty("scrollPosY");
                    if (scrollPosY != null) {
                        // Scroll offset 0 means the content is at its top, the only place where
                        // the header may be pulled back.
                        mCanShowHeader = (scrollPosY == 0);
                    }
                    break;
                    /**
                     * By default, passing events to allow for binding. Changes to
                     * the behavior of the super call must be accounted for above
                     */
                default:
                    super.onEvent(e);
            }
        }
    }

    /**
     * Remove a child view from the mChildMap of the aggregate component, and detach the actual
     * view from the parent hierarchy
     */
    public boolean removeChildView(String comId) {
        if (comId == null ) {
            return false;
        }

        ComponentInterface comInstance = (ComponentInterface) getChildObject(comId);
        if (comInstance == null) {
            return false;
        }

        // critically decrement the completion cases
        mNumOfUiComponents--;
        PageFrameworkSimpleComponent removedDef = (PageFrameworkSimpleComponent) comInstance.getComponentDef();
        mNumOfCriticalUiComponents -= (removedDef != null && removedDef.isCritical()) ? 1 : 0;

        if (mChildMap.containsKey(comId)) {
            mChildMap.remove(comId);
        }

        if (comInstance instanceof View) {
            View nativeView = (View) comInstance;

            if (nativeView.isAttachedToWindow()) {
                ViewGroup parent = (ViewGroup) (nativeView.getParent());
                parent.post(() -> parent.removeView(nativeView));
            }
        }

        return true;
    }

    /**
     * When the view is attached and the device rotation happens, would need to reinflate the page.
     */
    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Detect an orientation change since the layout was last rendered
        if (mUiUtils.isDeviceInLandscapeMode(getContext()) != mIsLayoutLandscape) {
            renderLayout(getData(), true);
        }
        // The root re-subscribes on every attach, matching the unsubscribe on detach.
        if (mIsRootLayout) {
            EventTargetInterface parent = mComponentFactory.create(
                "SMPCoreComp", null, null);

            if (parent != null) {
                parent.addEventSubscriber(this, "orientationChanged");
            }
        }
    }

    /**
     * Clean up the component when the views encompassed by this component are detached.
     */
    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mIsRootLayout) {
            // A root page detached before its critical children all rendered reports
            // NavigatedBeforePageLoad.
            if (mRenderedCriticalSubscriber != null &&
                !mRenderedCriticalSubscriber.hasTaken()) {
                fireEvent(Event.createEvent(
                    "NavigatedBeforePageLoad",
                    this,
                    getMetricParams()));
            }
        }

        if (mIsRootLayout) {
            EventTargetInterface parent = mComponentFactory.create(
                "SMPCoreComp", null, null);

            if (parent != null) {
                parent.removeEventSubscriber(this, "orientationChanged");
            }
        }
    }

    @Override
    public void onDestroy(){
       Command destroy = Command.create("destroy", null);
        // Children get "destroy" before this component's own teardown in super.
        for (Map.Entry<String, Object> entry : mChildMap.entrySet()) {
            if (entry.getValue() instanceof ComponentInterface) {
                ((ComponentInterface<?>) entry.getValue()).executeCommand(destroy);
            }
        }
        super.onDestroy();
    }
    //------------------------------------------------------------------------------------------
    //  Getters
    //------------------------------------------------------------------------------------------
    public CompoundComponentResponse getData() { return mData; }
    public boolean isRootLayout() { return mIsRootLayout; }
    public boolean getIsLayoutLandscape() { return mIsLayoutLandscape; }

    //------------------------------------------------------------------------------------------
    //  Setters
    //------------------------------------------------------------------------------------------
    public void setData(CompoundComponentResponse data) { mData = data; }
    public void setComponentFactory(ComponentFactory componentFactory) {
        mComponentFactory = componentFactory;
    }
    public void setComponentUtils(ComponentUtils componentUtils) {
        mComponentUtils = componentUtils;
    }
    public void setScrollView(NestedComponentScrollView scrollView) { mScrollView = scrollView; }
}
