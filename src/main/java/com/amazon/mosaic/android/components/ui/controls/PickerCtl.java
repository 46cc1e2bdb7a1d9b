/*
 * Turns the inherited text input into a drop-down picker: tapping it opens a ListPopupWindow
 * listing the model's items, and choosing a row updates the text, the value and an index, then
 * fires an event. The model's item list and the adapter are kept in step by the item methods, with
 * one difference: when the picker is not read-only the adapter holds one extra trailing "custom"
 * row that the model lacks. Picking that row turns the field back into an editable text input.
 * Opening, dismissing and the debounced touch handler share the popup, the dropdown chevron and
 * the last-dismiss timestamp.
 */
package com.amazon.mosaic.android.components.ui.controls;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.text.SpannableStringBuilder;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListPopupWindow;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;
import androidx.appcompat.content.res.AppCompatResources;

import com.amazon.mosaic.android.R;
import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.controls.infra.PickerCtlPresenter;
import com.amazon.mosaic.android.components.ui.helpers.TextHelper;
import com.amazon.mosaic.android.components.utils.UiUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;
import com.amazon.sellermobile.models.pageframework.shared.fields.Picker;
import com.amazon.sellermobile.models.pageframework.shared.fields.PickerItem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PickerCtl extends InputTextCtl {

    /**
     * Minimum time after the popup was dismissed before a touch may open it again.
     */
    private static final long DISMISS_OPENING_DEBOUNCE_TIME = 200;

    /**
     * Sentinel index meaning no item is chosen; setSelected accepts it alongside the real indices
     * 0..count-1.
     */
    public static final int NOTHING_SELECTED = -1;

    /**
     * Angles passed to RotatableDrawable.setRotation: 180 while the popup is open and 0 once it is
     * dismissed.
     */
    private static final int ZERO_RADIANS = 0;
    private static final int PIE_RADIANS = 180;

    private static final String TAG = PickerCtl.class.getSimpleName();

    private static final int DRAWABLE_END = 2;

    private ListPopupWindow mListPopupWindow;
    private PickerItemListAdapter mAdapter;
    /**
     * Index into the model's item list, not the adapter, so the custom row never counts; it is
     * NOTHING_SELECTED when empty.
     */
    private int mSelectedItemIndex;
    private RotatableDrawable mDropdownDrawable;
    /**
     * SystemClock.elapsedRealtime() at the most recent popup dismissal; 0 until the first one.
     */
    private long mLastDismissedTimestamp = 0;

    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();
    private static UiUtils sUiUtils = UiUtils.getInstance();
    private Logger log = ComponentFactory.getInstance().getLogger();

    /**
     * Builds a picker from the "model" and "context" args, returning null when there is no model
     * or it does not validate as a Picker.
     */
    public static ComponentInterface create(
                final String id, final Map<String, Object> args, final EventTargetInterface container) {
        Picker picker = null;

        Object obj = args.get("model");
        if (obj != null) {
            picker = sComponentUtils.validateCreateParamNullable(obj, Picker.class);
        }
        if (picker == null) {
            return null;
        }

        obj = args.get("context");
        Context context = sComponentUtils.validateCreateParam(obj, Context.class);

        final PickerCtl autoCompleteControl = new PickerCtl(context, picker, container);

        // An explicit id wins as the view tag; the model's component id is only the fallback.
        if (id != null) {
            autoCompleteControl.setTag(id);
        } else if (picker.getComponentId() != null) {
            autoCompleteControl.setTag(picker.getComponentId());
        }

        return autoCompleteControl;
    }

    public PickerCtl(@NonNull Context context, @NonNull InputText def,
                     @NonNull EventTargetInterface container) {
        super(context, def, container);
    }

    @Override
    public PickerCtlPresenter createPresenter() {
        return new PickerCtlPresenter();
    }

    @Override
    public PickerCtlPresenter getPresenter() {
        return (PickerCtlPresenter)super.getPresenter();
    }

    @Override
    public @NonNull Picker getComponentDef() {
        return (Picker)super.getComponentDef();
    }

    /**
     * Creates the list popup that items should appear from.
     */
    private void createListPopup() {

        final List<PickerItem> items = getComponentDef().getItems();
        // The adapter must exist before updateItems, which fills it and may append the custom row.
        mAdapter = new PickerItemListAdapter(getContext(), R.layout.picker_list_item);
        updateItems(items);

        // Resets the popup width to the control's current width on every show, because the width
        // is only known after layout.
        mListPopupWindow = new ListPopupWindow(getContext()) {
            @Override
            public void show() {
                setWidth(PickerCtl.this.getWidth());
                super.show();
            }
        };
        mListPopupWindow.setBackgroundDrawable(null);
        mListPopupWindow.setAdapter(mAdapter);
        mListPopupWindow.setAnchorView(PickerCtl.this);

        // When the dismiss happens we need to update the visual state
        mListPopupWindow.setOnDismissListener(() -> {

            // Undo rotation
            rotateDropdownIcon(false);

            mLastDismissedTimestamp = SystemClock.elapsedRealtime();
            // Reports focus loss by hand, pairing with the gain that openPicker reports, because
            // the view itself is kept unfocusable while picking.
            getOnFocusChangeListener().onFocusChange(PickerCtl.this, false);
        });
        // Position is the adapter row, so it matches a model index for every row except a trailing
        // custom one.
        mListPopupWindow.setOnItemClickListener((parent, itemView, position, id) -> {
            closePicker();

            // Read-only pickers have no custom row, so every click selects; otherwise only the
            // last row (position + 1 == count) is the custom entry, e.g. with 3 items the adapter
            // count is 4 and position 3 is custom.
            if (getComponentDef().isReadOnly() || position + 1 != parent.getCount()) {
                setSelected(position);
            } else {
                // The custom branch clears the text, restores focusability, and opens the keyboard
                // so the user can type their own value.
                getPresenter().clearInputTextField();
                setFocusable(true);
                setFocusableInTouchMode(true);
                requestFocus();
                setEditable(true);
                sUiUtils.openSoftKeyboard(PickerCtl.this);
            }
        });

    }

    /**
     * Sets the rotation of the drop down icon.
     * @param isUp whether the icon should point up.
     */
    private void rotateDropdownIcon(boolean isUp) {
        // Applied at once through setRotation, without the drawable's animator; a missing chevron
        // (before configureView) is ignored.
        if (mDropdownDrawable != null) {
            float value = isUp ? PIE_RADIANS : ZERO_RADIANS;
            mDropdownDrawable.setRotation(value);
        }
    }

    @SuppressLint("DiscouragedApi")
    private void updateUiFromItem(PickerItem item) {

        // The text field is updated in a posted runnable
        post(() -> {

            String imageURL = item.getImageIcon();
            SpannableStringBuilder itemTitle = new SpannableStringBuilder();
            // With an image, the item's drawable goes at the start while the chevron stays at the
            // end.
            if (imageURL != null) {
                // Strip the five character scheme prefix to get the drawable name
                String drawableName = item.getImageIcon().substring(5);
                // getIdentifier yields 0 for an unknown name, which leaves the start drawable
                // empty rather than failing.
                int imageResource = getResources().getIdentifier(drawableName, "drawable",
                        getContext().getPackageName());

                setCompoundDrawablesRelativeWithIntrinsicBounds(
                        imageResource == 0 ? null : AppCompatResources.getDrawable(getContext(), imageResource),
                        null, mDropdownDrawable, null);

                // Two spaces separate the leading image from the title text.
                itemTitle.append("  ");

            } else {
                // Clears any start image left over from an earlier selection.
                setCompoundDrawablesRelative(null, null, mDropdownDrawable, null);
            }

            SpannableStringBuilder spannableName =
                    TextHelper.createStringFromPickerItem(item, getContext());

            itemTitle.append(spannableName);
            setTextFieldTerm(itemTitle);
        });
    }

    /**
     * Will close the picker from the popup
     * @return true if the popup was dismissed, false if there is no popup.
     */
    public boolean closePicker() {
        // Returns true whenever the popup has been created, even if it was not showing.
        if (mListPopupWindow != null) {
            mListPopupWindow.dismiss();
            return true;
        }
        return false;
    }

    @Override
    public void configureView() {
        super.configureView();
        setTextDirection(TEXT_DIRECTION_LOCALE);
        // Only a NOTHING_SELECTED index takes the model's initial selection, so an index already
        // set is kept.
        if (mSelectedItemIndex == PickerCtl.NOTHING_SELECTED) {
            mSelectedItemIndex = getComponentDef().getSelected();
        }

        int iconSize = R.dimen.size_icon_base;
        // The chevron is drawn from an icon-font string into a bitmap and wrapped in a
        // RotatableDrawable so it can flip.
        Bitmap icon = sUiUtils.convertTextIconToBitmap(getContext(),
                R.string.content_icon_chevron_down, iconSize,
                getResources().getColor(R.color.picker_arrow_icon_color));
        mDropdownDrawable = new RotatableDrawable(
                getContext().getResources(),
                icon);

        setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, mDropdownDrawable, null);

        createListPopup();

        // Auto-open waits for the first global layout, so the view has a width, and removes its
        // listener so it fires only once.
        if (getComponentDef().isAutoOpen()) {
            getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            openPicker();
                        }
                    });
        }

        // Passes announce=false so applying the initial selection fires no onSelect event.
        setSelected(mSelectedItemIndex, false);
    }

    @Override
    public boolean shouldHaveClearIcon() {
        return false;
    }

    @VisibleForTesting
    public PickerItemListAdapter getAdapter() {
        return mAdapter;
    }

    public PickerItem getItem(int index) {
        PickerItem pickerItem = null;
        final List<PickerItem> pickerItems = getComponentDef().getItems();
        // Out-of-range indices, including NOTHING_SELECTED, give null instead of throwing.
        if (index >= 0 && index < pickerItems.size()) {
            pickerItem = pickerItems.get(index);
        }
        return pickerItem;
    }

    public int getItemCount() {
        // Counts model items only, which excludes the adapter's custom row.
        return getComponentDef().getItems().size();
    }

    public List<PickerItem> getItems() {
        return getComponentDef().getItems();
    }

    @VisibleForTesting
    public ListPopupWindow getListPopupWindow() {
        return mListPopupWindow;
    }

    public int getSelectedItemIndex() {
        return mSelectedItemIndex;
    }

    @Override
    public Object getValue() {
        Object value = null;
        if (mSelectedItemIndex != NOTHING_SELECTED) {
            final PickerItem pickerItem = getItem(mSelectedItemIndex);
            if (pickerItem != null) {
                // Field 0 returns the item's value, 1 its row id; any other setting yields null.
                if (getComponentDef().getValueField() == 0) {
                    value = pickerItem.getValue();
                } else if (getComponentDef().getValueField() == 1) {
                    value = pickerItem.getRowId();
                }
            }
        }
        return value;
    }

    @Override
    public void initializeState() {
        super.initializeState();
        mSelectedItemIndex = NOTHING_SELECTED;
    }

    public void insertItem(PickerItem item, int position) {
        getComponentDef().getItems().add(position, item);
        // Inserting at a model position also places the item ahead of the trailing custom row in
        // the adapter.
        mAdapter.insert(item, position);

        // If the item is inserted at or before the current selection, the selected
        // item moves down by one, so the index is incremented.
        if (mSelectedItemIndex >= position) {
            ++mSelectedItemIndex;
        }
    }

    public boolean isOpen() {
        return mListPopupWindow != null && mListPopupWindow.isShowing();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Keeps the field unfocusable and non-editable so touches open the list instead of typing;
        // only the custom row turns editing back on.
        clearFocus();
        setEditable(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        sUiUtils.closeSoftKeyboard(this);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dismisses the popup if it is showing, so it does not remain on screen once its anchor
        // leaves the window.
        if (isOpen()) {
            closePicker();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Example: dismissed at 10,000 ms and released at 10,150 ms gives a diff of 150, which is
        // not over 200, so the popup stays closed.
        final long diff = SystemClock.elapsedRealtime() - mLastDismissedTimestamp;

        // If the diff is less than the debounce time, then don't do anything.
        boolean shouldDebounce = diff > DISMISS_OPENING_DEBOUNCE_TIME;

        // Opening only on ACTION_UP means one tap opens the popup once; super.onTouch still gets
        // every event.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (shouldDebounce) {
                openPicker();
            }
        }

        return super.onTouch(v, event);
    }

    /**
     * Returns false if the popup has not been created yet (before configureView), but the focus
     * changes and the focus-listener call still run.
     */
    public boolean openPicker() {
        clearFocus();
        setFocusable(false);
        setFocusableInTouchMode(false);
        setEditable(false);

        // Notify the focus listener directly since focus was cleared above
        getOnFocusChangeListener().onFocusChange(this, true);

        if (mListPopupWindow != null) {

            Map<String, Object> args = new HashMap<>();
            // Both willOpen and didOpen share this map, and the id and value are included only
            // when the index maps to an item.
            args.put("selected", mSelectedItemIndex);
            PickerItem item = getItem(mSelectedItemIndex);
            if (item != null) {
                args.put("selectedId", item.getRowId());
                args.put("selectedValue", item.getValue());
            }

            fireEvent(Event.createEvent("willOpen", this, args));

            sUiUtils.closeSoftKeyboard(this);

            rotateDropdownIcon(true);

            // Subtracts the end padding (floored at 0) and the end drawable's width, e.g. 600 − 24
            // − 48 = 528, and skips the step before layout when width is 0.
            int width = getWidth();
            if (width > 0) {
                Drawable[] compoundDrawables = getCompoundDrawablesRelative();
                int drawableWidth = compoundDrawables[DRAWABLE_END] != null
                        ? compoundDrawables[DRAWABLE_END].getBounds().width() : 0;
                mListPopupWindow.setWidth(width - Math.max(0, getPaddingEnd()) - drawableWidth);
            }

            mListPopupWindow.show();
            // The list view exists only after show(), so the divider and border styling must
            // follow it.
            ListView listView = mListPopupWindow.getListView();
            if (listView != null) {
                listView.setDividerHeight(0);
                listView.setDivider(null);
                listView.setBackgroundResource(R.drawable.component_picker_background_border);
            }

            fireEvent(Event.createEvent("didOpen", this, args));
            return true;
        }
        return false;
    }

    public void removeAllItems() {
        List<PickerItem> items = getComponentDef().getItems();
        // Reuses updateItems on the emptied list, so the adapter is rebuilt and, if editable,
        // regains just the custom row.
        items.clear();
        updateItems(items);
    }

    public void removeItem(int position) {
        // The adapter removes by the object at that row, which for model positions is the same
        // item as in the model.
        getComponentDef().getItems().remove(position);
        mAdapter.remove(mAdapter.getItem(position));
        // A later selection shifts up by one; removing the selected item itself clears the
        // selection.
        if (mSelectedItemIndex > position) {
            --mSelectedItemIndex;
        } else if (mSelectedItemIndex == position) {
            mSelectedItemIndex = NOTHING_SELECTED;
        }
    }

    public boolean setSelected(int index) {
        return setSelected(index, true);
    }

    /**
     * Replaces the items of the picker and its adapter.
     *
     * @param items The list of items
     */
    public void updateItems(List<PickerItem> items) {
        // A null list is ignored and leaves both the model and adapter unchanged.
        if (items == null) {
            return;
        }
        getComponentDef().setItems(items);
        mAdapter.setItems(items);
        // if picker is readOnly do not show custom option
        if (!getComponentDef().isReadOnly()) {
            // The custom row is added to the adapter only, never to the model's list.
            PickerItem customPicker = new PickerItem();
            customPicker.setValue(getContext().getText(R.string.smop_native_picker_custom).toString());
            mAdapter.add(customPicker);
        }
    }

    @VisibleForTesting
    public boolean setSelected(int index, boolean announce) {
        // Valid targets are 0..getItemCount()-1 plus NOTHING_SELECTED, e.g. with 3 items, 3
        // returns false and changes nothing.
        int lastItem = getItemCount() - 1;
        if ((index >= 0 && index <= lastItem) || index == NOTHING_SELECTED) {

            int oldSelection = mSelectedItemIndex;
            mSelectedItemIndex = index;

            if (mSelectedItemIndex != NOTHING_SELECTED) {
                PickerItem selectedItem = getItem(mSelectedItemIndex);
                if (selectedItem != null) {
                    updateUiFromItem(selectedItem);
                    // Passing false to setValue keeps the inherited control quiet, since this
                    // method fires its own onSelect when announcing.
                    setValue(selectedItem.getValue(), false);
                } else {
                    log.w(TAG, "Item selected was null, index: " + mSelectedItemIndex);
                }
            } else {
                // Nothing selected, clear the input field
                setValue("", false);
                getPresenter().clearInputTextField();
            }

            // The adapter gets the same index, so the selection mark follows the model index.
            mAdapter.setSelectedIndex(mSelectedItemIndex);
            mAdapter.setShowSelectionEnabeld(getComponentDef().isShowSelected());

            if (announce) {
                Map<String, Object> args = new HashMap<>();
                args.put("prevItem", oldSelection);
                // The previous id and value are only looked up when the old index was a real item.
                if (oldSelection >= 0 && oldSelection <= lastItem) {
                    PickerItem item = getItem(oldSelection);
                    args.put("prevSelectedId", item.getRowId());
                    args.put("prevSelectedValue", item.getValue());
                }
                args.put("selected", mSelectedItemIndex);
                if (mSelectedItemIndex != NOTHING_SELECTED) {
                    PickerItem item = getItem(mSelectedItemIndex);
                    args.put("selectedId", item.getRowId());
                    args.put("selectedValue", item.getValue());
                }

                fireEvent(Event.createEvent("onSelect", this, args));
            }

            return true;
        }

        return false;
    }
}
