/*
 * Lays out page-framework components in a LinearLayout whose orientation, weight sum, gravity,
 * background and padding come from the Container model passed to setContainer. Each child added
 * through addView or addViewInLayout is then sized from its own layout model: "fill", "wrap", "Nw"
 * weights and "dp" sizes become LinearLayout params, and margins and padding are converted from dp
 * to pixels. setContainer also scans the child models for conflicting fill and wrap sizes and
 * reports them as debug messages. The weight sum is shared state: setContainer replaces it, while
 * each added "fill" child along the main axis adds 1 to whatever sum is current.
 */
package com.amazon.mosaic.android.components.ui.compound;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.amazon.mosaic.android.components.utils.ThemeManager;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.utils.CommandUtils;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.ComponentPadding;
import com.amazon.sellermobile.models.pageframework.shared.Margins;
import com.amazon.sellermobile.models.pageframework.shared.Orientation;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.Container;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.ContainerProperties;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.DivContainer;

/**
 * ContainerLayout general layout container with margins.
 */
public class ContainerLayout extends LinearLayout {

    /**
     * Model last passed to setContainer; read back by getContainer and used for the DivContainer
     * padding.
     */
    private Container mContainer;

    private UiUtils mUiUtils = UiUtils.getInstance();

    public ContainerLayout(Context context) {
        super(context);
    }

    public ContainerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ContainerLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Each side is a string such as "8dp"; a null side stays 0. The value is truncated to whole dp
     * before conversion, so "2.5dp" gives 2dp. Nothing is applied when the padding object itself
     * is null.
     */
    private void applyPadding(View childView, ComponentPadding padding) {
        if (padding != null) {
            Double left = 0.0d;
            Double top = 0.0d;
            Double right = 0.0d;
            Double bottom = 0.0d;
            if (padding.getLeft() != null) {
                left = Double.parseDouble(padding.getLeft().trim().replace("dp", ""));
            }
            if (padding.getTop() != null) {
                top = Double.parseDouble(padding.getTop().trim().replace("dp", ""));
            }
            if (padding.getRight() != null) {
                right = Double.parseDouble(padding.getRight().trim().replace("dp", ""));
            }
            if (padding.getBottom() != null) {
                bottom = Double.parseDouble(padding.getBottom().trim().replace("dp", ""));
            }

            // Relative padding, so on right-to-left layouts "left" becomes the end side.
            childView.setPaddingRelative(mUiUtils.dpToPixels(getContext(), left.intValue()),
                                         mUiUtils.dpToPixels(getContext(), top.intValue()),
                                         mUiUtils.dpToPixels(getContext(), right.intValue()),
                                         mUiUtils.dpToPixels(getContext(), bottom.intValue()));
        }
    }

    /**
     * Only children that implement ComponentInterface are touched; any other view keeps the params
     * it was added with.
     */
    private void processView(View child) {
        if (child instanceof ComponentInterface) {
            // The child's component definition supplies the layout model with its height, width,
            // margins and padding strings.
            ComponentLayout componentLayout = ((PageFrameworkSimpleComponent) ((ComponentInterface) child).getComponentDef()).getLayout();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
            String childHeight = componentLayout.getHeight();
            String childWidth = componentLayout.getWidth();
            if (getOrientation() == LinearLayout.VERTICAL) {
                if ("fill".equals(childHeight)) {
                    // A "fill" child on the main axis gets weight 1 and raises the container's
                    // weight sum by 1, so it shares leftover space with the other weighted
                    // children.
                    params.weight = 1;
                    setWeightSum(getWeightSum() + 1);
                } else if ("wrap".equals(childHeight)) {
                    params.height = LayoutParams.WRAP_CONTENT;
                } else if (childHeight != null && childHeight.endsWith("w")) {
                    // "Nw" is an explicit weight, and a size of 0 lets the weight alone decide the
                    // length. For example, with "2w" and "1w" children and a sum of 3, the first
                    // gets two thirds of the height.
                    params.weight = Integer.parseInt(childHeight.replace("w", ""));
                    params.height = 0;
                }
                // On the cross axis only "fill" and "wrap" are handled; weights there are ignored.
                if ("fill".equals(childWidth)) {
                    params.width = LayoutParams.MATCH_PARENT;
                } else if ("wrap".equals(childWidth)) {
                    params.width = LayoutParams.WRAP_CONTENT;
                }
            } else if (getOrientation() == LinearLayout.HORIZONTAL) {
                if ("fill".equals(childWidth)) {
                    params.weight = 1;
                    setWeightSum(getWeightSum() + 1);
                } else if ("wrap".equals(childWidth)) {
                    params.width = LayoutParams.WRAP_CONTENT;
                } else if (childWidth != null && childWidth.endsWith("w")) {
                    params.weight = Integer.parseInt(childWidth.replace("w", ""));
                    params.width = 0;
                }
                if ("fill".equals(childHeight)) {
                    params.height = LayoutParams.MATCH_PARENT;
                } else if ("wrap".equals(childHeight)) {
                    params.height = LayoutParams.WRAP_CONTENT;
                }
            }
            // A "dp" size is applied after the orientation checks on either axis, so it overrides
            // any size set above but leaves a weight in place.
            if (childHeight != null && childHeight.endsWith("dp")) {
                params.height = mUiUtils.componentDimensionToPx(childHeight, getContext());
            }
            if (childWidth != null && childWidth.endsWith("dp")) {
                params.width = mUiUtils.componentDimensionToPx(childWidth, getContext());
            }
            // Margins are given in dp and converted to pixels for each side.
            if (componentLayout.getMargins() != null) {
                Margins margins = componentLayout.getMargins();
                params.leftMargin = mUiUtils.dpToPixels(getContext(), margins.getLeft());
                params.topMargin = mUiUtils.dpToPixels(getContext(), margins.getTop());
                params.rightMargin = mUiUtils.dpToPixels(getContext(), margins.getRight());
                params.bottomMargin = mUiUtils.dpToPixels(getContext(), margins.getBottom());
            }
            // The params are set again so the changes are picked up, and padding is applied
            // afterwards on the child itself.
            child.setLayoutParams(params);
            applyPadding(child, componentLayout.getPadding());
        }
    }


    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        // The child is processed after the base class attaches it, so getLayoutParams returns the
        // LinearLayout params it now holds.
        super.addView(child, index, params);
        processView(child);
    }

    @Override
    public boolean addViewInLayout(View child, int index, ViewGroup.LayoutParams params, boolean preventRequestLayout) {
        // Same post-processing for children added during layout, which skip addView.
        boolean result = super.addViewInLayout(child, index, params, preventRequestLayout);
        processView(child);
        return result;
    }

    /**
     * @return the container
     */
    public Container getContainer() {
        return this.mContainer;
    }

    /**
     * Sets for the container.
     *
     * @param container the container to set
     */
    public void setContainer(Container container) {
        // The loop below sums "Nw" weights on each axis and counts "fill" children on the
        // container's main axis. Those counts only feed the conflict messages; the weight sums
        // become the LinearLayout weight sum further down.
        this.mContainer = container;
        int horizontalWeightSum = 0;
        int verticalWeightSum = 0;
        int horizontalFillGravity = 0;
        int verticalFillGravity = 0;
        for (PageFrameworkSimpleComponent child : container.getComponents()) {
            String childHeight = child.getLayout().getHeight();
            if (childHeight != null && childHeight.endsWith("w")) {
                // The trailing "w" is cut off and the rest parsed as an int, e.g. "3w" adds 3.
                verticalWeightSum += Integer.parseInt(childHeight.substring(0, childHeight.length() - 1));
            }
            String childWidth = child.getLayout().getWidth();
            if (childWidth != null && childWidth.endsWith("w")) {
                horizontalWeightSum += Integer.parseInt(childWidth.substring(0, childWidth.length() - 1));
            }
            // Fill counts are cumulative over the list, so the checks below see only the children
            // scanned so far.
            if (Orientation.HORIZONTAL.equals(container.getOrientation())
                    && "fill".equals(childWidth)) {
                horizontalFillGravity += 1;
            }
            if (Orientation.VERTICAL.equals(container.getOrientation())
                    && "fill".equals(childHeight)) {
                verticalFillGravity += 1;
            }
            // Reported for a "wrap" child once any earlier or current child has filled the
            // vertical axis.
            if ("wrap".equals(childHeight) && verticalFillGravity > 0) {
                CommandUtils.sendDebugMessage(String
                        .format("Layout conflict: FILL inside WRAP container, on the %s axis!%nObject type: %s", "Y",
                                child.getCompType()),
                        0, "ContainerLayout");
            }
            // Once two "fill" children have been counted, this fires again for every later child,
            // whatever its own size.
            if (verticalFillGravity > 1) {
                CommandUtils.sendDebugMessage(String.format("Layout conflict: Multiple components with FILL size on the %s axis!%nObject type: %s", "Y", child.getCompType()), 0, "ContainerLayout");
            }
            if ("wrap".equals(childWidth) && horizontalFillGravity > 0) {
                CommandUtils.sendDebugMessage(String.
                        format("Layout conflict: FILL inside WRAP container, on the %s axis!%nObject type: %s", "X",
                                child.getCompType()),
                        0, "ContainerLayout");
            }
            if (horizontalFillGravity > 1) {
                CommandUtils.sendDebugMessage(String.format("Layout conflict: Multiple components with FILL size on the %s axis!%nObject type: %s", "X", child.getCompType()), 0, "ContainerLayout");
            }
        }

        ContainerProperties containerProperties = container.getContainerProps();
        if (containerProperties != null) {
            String backgroundColor = containerProperties.getBackgroundColor();
            boolean ignoreAppThemeColors = containerProperties.isIgnoreAppThemeColors();
            if (backgroundColor != null) {
                // The theme can remap the color unless the model asks to ignore app theme colors.
                // A parse result of Integer.MAX_VALUE is shown as transparent.
                int bgColorInt = UiUtils.parseColor(ignoreAppThemeColors ? backgroundColor : ThemeManager.processColor(backgroundColor, getContext()));
                setBackgroundColor ((bgColorInt == Integer.MAX_VALUE) ? Color.TRANSPARENT : bgColorInt);
            }
        }

        if (Orientation.HORIZONTAL.equals(container.getOrientation())) {
            setOrientation(LinearLayout.HORIZONTAL);
            // Only the weight sum of the chosen axis is used; setWeightSum replaces any sum built
            // up earlier.
            setWeightSum(horizontalWeightSum);
        } else {
            setOrientation(LinearLayout.VERTICAL);
            setWeightSum(verticalWeightSum);
        }
        // Justification sets the horizontal part of gravity and alignment ORs in the vertical
        // part, e.g. LEFT with CENTER gives START | CENTER_VERTICAL. Unmatched values leave that
        // part at 0.
        int gravity = 0;
        switch (container.getJustification()) {
            case LEFT:
                gravity = Gravity.START;
                break;
            case RIGHT:
                gravity = Gravity.END;
                break;
            case CENTER:
                gravity = Gravity.CENTER_HORIZONTAL;
                break;

            default:
                break;
        }
        switch (container.getAlignment()) {
            case START:
                gravity |= Gravity.TOP;
                break;
            case END:
                gravity |= Gravity.BOTTOM;
                break;
            case CENTER:
                gravity |= Gravity.CENTER_VERTICAL;
                break;

            default:
                break;
        }
        setGravity(gravity);

        // A DivContainer's own layout padding is applied to this view, using the same dp parsing
        // as for children.
        if (container instanceof DivContainer) {
            applyPadding(this, ((DivContainer) this.mContainer).getLayout().getPadding());
        }
    }
}
