/*
 * Shows a list of selectable option rows in a vertical RecyclerView and turns option select and
 * deselect events into selection commands. Option rows fire onOptionSelect or onOptionDeselect.
 * onEvent catches the ones whose target is a SelectionOptionView, stops their propagation and
 * sends a setSelected command to the SelectionPresenter. It then re-fires the event from this view
 * with the group index, row index and component id. loadData swaps a new adapter into the
 * RecyclerView built by createViewLayout, so it must run after that method. setRowSelected also
 * reaches option rows through that RecyclerView's view holders.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selection;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionView;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionViewHolder;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.components.selection.Selection;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionGroup;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionView extends BaseComponentView<SelectionResponse, Selection> {

    private static final String TAG = SelectionView.class.getSimpleName();

    private static ComponentUtils componentUtils = ComponentUtils.getInstance();

    private Logger log = ComponentFactory.getInstance().getLogger();

    private RecyclerView recyclerView;

    private SelectionPresenter selectionPresenter;

    private SelectionView(Context context, Selection selection, EventTargetInterface component) {
        super(context, selection, component);
        // Registers this view for the two option event names that onEvent routes to
        // onOptionSelectEventToCommand.
        addEventSubscriber(this, "onOptionSelect");
        addEventSubscriber(this, "onOptionDeselect");
    }

    public static ComponentInterface create(
            String id,
            Map<String, Object> properties,
            EventTargetInterface eventTargetInterface) {

        Selection selection = componentUtils.validateCreateParamNullable(properties.get("model"), Selection.class);

        // When no usable model is found, the factory returns null instead of a view.
        if (selection == null) {
            return null;
        }

        Context context = componentUtils.validateCreateParam(properties.get("context"), Context.class);

        SelectionView selectionView = new SelectionView(context, selection, eventTargetInterface);

        // A given id is stored as the view tag; a null id leaves the tag unset.
        if (id != null) {
            selectionView.setTag(id);
        }

        return selectionView;
    }

    @Override
    public void progressStart() {

    }
    
    /**
     * Re-fires a selection change with this view as the event target, carrying the group and row
     * indices and, when the original target is a component, its component id. Because the target
     * is no longer a SelectionOptionView, onEvent passes this event to super instead of turning it
     * into another command.
     */
    private void fireSelectionEvent(int groupIndex, int rowIndex, boolean selected, EventTargetInterface source) {
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("groupIndex", groupIndex);
        eventParams.put("rowIndex", rowIndex);
        if (source instanceof ComponentInterface) {
            eventParams.put("componentId", ((ComponentInterface<?>) source).getComponentId());
        }
        Event e = Event.createEvent(selected ? "onOptionSelect" : "onOptionDeselect", this, eventParams);
        fireEvent(e);
    }

    /**
     * Requires selected, groupIndex and rowIndex to be present in the event. selected is 1 for
     * select and 0 for deselect, as fireRowSelectedEvent sets it. The whole property map becomes
     * the setSelected command's arguments, so the presenter sees the same keys.
     */
    private void onOptionSelectEventToCommand(Event e) {
        Map<String, Object> arguments = e.getProperties();
        Integer selected = (Integer) e.getProperty("selected");
        Integer groupIndex = (Integer) e.getProperty("groupIndex");
        Integer rowIndex = (Integer) e.getProperty("rowIndex");
        if (arguments != null && selected != null && groupIndex != null && rowIndex != null) {
            // Stopping propagation keeps the row-level event from travelling further; the event
            // re-fired from this view takes its place.
            e.setStopPropagation(true);

            Command command = Command.create("setSelected", arguments);
            selectionPresenter.executeCommand(command);
            // Posted so the outward event is fired on a later pass of the UI queue, after
            // executeCommand has returned. Example: selected 1, group 0, row 2 becomes
            // onOptionSelect with groupIndex 0 and rowIndex 2.
            post(() -> fireSelectionEvent(groupIndex, rowIndex, selected == 1, e.getTarget()));
        } else {
            log.e(TAG, "onOptionSelectEventToCommand: bad arguments");
        }
    }

    @Override
    public BasePresenter createPresenter() {
        return new SelectionPresenter(getComponentDef(), ComponentUtils.getInstance());
    }

    @Override
    public View createViewLayout(Context context) {
        RecyclerView.LayoutParams layoutParams =
                new RecyclerView.LayoutParams(
                        RecyclerView.LayoutParams.MATCH_PARENT, RecyclerView.LayoutParams.MATCH_PARENT);

        recyclerView = new RecyclerView(context, null);
        recyclerView.setLayoutParams(layoutParams);

        // Layout Manager
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // An empty adapter with selection type 0 gives the RecyclerView an adapter until loadData
        // swaps in one built from the response.
        List<SelectionGroup> groups = new ArrayList<>();
        int selectionType = 0;
        SelectionAdapter adapter = new SelectionAdapter(context, groups, selectionType, this);
        recyclerView.setAdapter(adapter);

        return recyclerView;
    }

    @Override
    public <Presenter extends BasePresenter> Presenter getPresenter(Class<Presenter> presenterClass) {
        return super.getPresenter(presenterClass);
    }

    @Override
    public void onEvent(Event event) {
        String eventName = event.getName();
        // Only events whose target is an option row are intercepted. Everything else, including
        // the events this view re-fires itself, goes to the base handling.
        if (event.getTarget() instanceof SelectionOptionView && eventName != null) {
            switch (eventName) {
                // Render-complete events from single rows stop here and are not passed to super.
                // Only this view's own Rendered events, fired from loadData, go on.
                case "Rendered:Complete":
                    break;
                case "onOptionSelect":
                case "onOptionDeselect":
                    onOptionSelectEventToCommand(event);
                    break;
                default:
                    super.onEvent(event);
                    break;
            }
        } else {
            super.onEvent(event);
        }
    }

    /**
     * Looks up the row's view holder by adapter position. If that position is not currently laid
     * out, or does not hold an option row, nothing happens. Otherwise the option view receives a
     * setSelected command with selected set to 1 or 0.
     */
    public void setRowSelected(int position, Boolean isSelected) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForPosition(position);
        if (viewHolder instanceof SelectionOptionViewHolder) {
            SelectionOptionView optionView = ((SelectionOptionViewHolder) viewHolder).getSelectionOptionView();
            Map<String, Object> arguments = new HashMap<>();
            arguments.put("selected", isSelected ? 1 : 0);
            Command command = Command.create("setSelected", arguments);
            optionView.executeCommand(command);
        }
    }

    @Override
    public void loadData(SelectionResponse response) {
        // Caches the presenter that onOptionSelectEventToCommand sends setSelected commands to.
        selectionPresenter = getPresenter(SelectionPresenter.class);
        SelectionAdapter selectionAdapter =
                new SelectionAdapter(
                        getContext(), response.getGroups(), response.getSelectionType(), this);

        selectionAdapter.setSelectionPresenter(selectionPresenter);
        // One-shot listener: it removes itself on the next layout pass, which requestLayout below
        // asks for. The Rendered:Critical and Rendered:Complete metric events are therefore fired
        // once for this load, after the new adapter is in place.
        recyclerView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom,
                                       int oldLeft, int oldTop, int oldRight, int oldBottom) {
                recyclerView.removeOnLayoutChangeListener(this);
                SelectionView.this.fireEvent(Event.createEvent("Rendered:Critical", SelectionView.this, getMetricParams()));
                SelectionView.this.fireEvent(Event.createEvent("Rendered:Complete", SelectionView.this, getMetricParams()));
            }
        });
        // Unfreezes layout so the swapped-in adapter's rows can be laid out.
        recyclerView.setLayoutFrozen(false);
        recyclerView.swapAdapter(selectionAdapter, false);
        recyclerView.requestLayout();

    }

    @Override
    public int getComponentViewHeight() {
        // Wrap-content lets the surrounding layout size this list by its rows.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

}
