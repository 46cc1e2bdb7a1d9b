/*
 * Turns a list of selection groups into one flat RecyclerView list, where each group's title row
 * is followed by one row per option. Row counting, view type choice and binding each walk the
 * groups in the same order, so their position arithmetic must stay in step. The component factory
 * builds each option row with a placeholder model, and the row gets its real option through an
 * "update" command when it is bound. A presenter, linked both ways, supplies the selection state
 * when a row attaches.
 */
package com.amazon.mosaic.android.components.ui.selectablelist.selection;

import android.content.Context;
import android.content.res.Resources;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.ui.selectablelist.selectiongroup.GroupTitleViewHolder;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionView;
import com.amazon.mosaic.android.components.ui.selectablelist.selectionoption.SelectionOptionViewHolder;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionGroup;
import com.amazon.sellermobile.models.pageframework.components.selection.SelectionOption;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectionAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "SelectionAdapter";

    private Context context;
    private SelectionPresenter selectionPresenter;
    private List<SelectionGroup> selectionGroups;
    /**
     * Placeholder model passed to the component factory when option views are created;
     * getDummySelectionOption fills it lazily and keeps it afterwards.
     */
    private SelectionOption dummyOption;
    /**
     * Receives events from option views; the constructor casts the event target, so anything other
     * than a SelectionView throws ClassCastException.
     */
    private SelectionView selectionView;
    /**
     * Passed unchanged to each option view under the "SelectionType" key.
     */
    private int selectionType;

    /**
     * The ordinals of this enum are the int view types returned by getItemViewType and checked in
     * onCreateViewHolder.
     */
    public enum ViewHolderType {
        GROUP_TITLE,
        SELECTION_OPTION
    }

    public SelectionAdapter() {
    }

    /**
     * Keeps the caller's group list by reference, so a later updateGroups clears and refills that
     * same list object.
     */
    public SelectionAdapter(final Context context, final List<SelectionGroup> selectionGroupList, int selectionType,
            EventTargetInterface eventTarget) {
        this.context = context;
        this.selectionGroups = selectionGroupList;
        this.selectionType = selectionType;
        this.selectionView = (SelectionView) eventTarget;
    }

    /**
     * Returns the first non-null option found across the groups, or null when there is none; the
     * result is cached, so later calls return the same option, even after updateGroups.
     */
    private SelectionOption getDummySelectionOption() {
        if (dummyOption != null) {
            return dummyOption;
        }

        if (selectionGroups != null) {
            for (SelectionGroup group : selectionGroups) {
                List<SelectionOption> options = group.getOptions();
                if (options != null) {
                    for (SelectionOption option : options) {
                        if (option != null) {
                            dummyOption = option;
                            return option;
                        }
                    }
                }
            }
        }

        return null;
    }

    @Override
    public int getItemCount() {
        int result = 0;

        if (selectionGroups != null) {
            for (SelectionGroup group : selectionGroups) {
                // Each group takes one title row plus one row per option, and a group with null
                // options still counts one row; option counts 2 and 3 give 3 + 4 = 7.
                result += ((group.getOptions() == null ? 0 : group.getOptions().size()) + 1);
            }
        }

        return result;
    }

    /**
     * Walks the groups with total as the first row of the current group. With counts 2 and 3,
     * position 3: group 0 has total 0, which advances to 3, and 3 < 3 fails; group 1 has total 3,
     * so the row is a title.
     */
    @Override
    public int getItemViewType(int position) {
        int sectionCount = (selectionGroups == null ? 0 : selectionGroups.size());
        int total = 0;
        List<SelectionOption> options;
        for (int section = 0; section < sectionCount; section++) {
            options = selectionGroups.get(section).getOptions();
            if (total == position) {
                return ViewHolderType.GROUP_TITLE.ordinal();
            } else {
                total += 1;
                total += (options == null ? 0 : options.size());
                if (position < total) {
                    return ViewHolderType.SELECTION_OPTION.ordinal();
                }
            }
        }

        // Positions past the last row fall through to here and are treated as option rows.
        return ViewHolderType.SELECTION_OPTION.ordinal();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Requires a context, which only the four-argument constructor sets.
        final Resources resources = context.getResources();
        int next = 0;
        SelectionGroup group;
        int count;
        final int sections = (selectionGroups == null ? 0 : selectionGroups.size());

        for (int i = 0; i < sections; i++) {
            group = selectionGroups.get(i);
            count = group.getOptions() == null ? 0 : group.getOptions().size();
            // next is the title row of group i, so the group's rows span next through next +
            // count; any position beyond that skips the group.
            if (position > next + count) {
                next += count + 1;
                continue;
            }
            if (position == next) {
                // Title View holder
                GroupTitleViewHolder groupTitleViewHolder = (GroupTitleViewHolder) viewHolder;
                groupTitleViewHolder.setText(selectionGroups.get(i).getGroupLabel(), resources);
                return;
            }

            // The cast relies on getItemViewType having chosen an option view type for this
            // position.
            SelectionOptionViewHolder selectionOptionViewHolder = (SelectionOptionViewHolder) viewHolder;
            // Subtracts the title row. With counts 2 and 3, position 5 skips group 0 (next becomes
            // 3), then index = 5 - 3 - 1 = 1, the second option of group 1.
            int index = position - next - 1;
            List<SelectionOption> options = group.getOptions();
            if (options != null && index < options.size() && index >= 0) {
                SelectionOption selectionOption = options.get(index);
                SelectionOptionView selectionOptionView = selectionOptionViewHolder.getSelectionOptionView();
                // The presenter is attached on every bind, so setSelectionPresenter must run
                // before rows are bound, or a null locator is set.
                selectionOptionView.setLocator(selectionPresenter);
                Map<String, Object> params = new HashMap<>();
                params.put("model", selectionOption);
                // The "update" command replaces the placeholder model set at creation with this
                // row's option.
                Command command = Command.create("update", params);
                selectionOptionView.executeCommand(command);
            }
            // Only one group can contain the position, so the walk stops here.
            break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        if (viewType == ViewHolderType.GROUP_TITLE.ordinal()) {
            TextView textView = new TextView(context);
            return new GroupTitleViewHolder(textView);
        }

        Map<String, Object> params = new HashMap<>();
        params.put("context", context);
        // No position is available when a view is created, so a placeholder option from the groups
        // is passed; it is null when no group has options.
        params.put("model", getDummySelectionOption());
        params.put("SelectionType", selectionType);
        SelectionOptionView selectionOptionView = (SelectionOptionView) ComponentFactory.getInstance().create("SelectionOption", params, selectionView);
        LinearLayout.LayoutParams selectionOptionLayoutParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        selectionOptionView.setLayoutParams(selectionOptionLayoutParam);

        return new SelectionOptionViewHolder(selectionOptionView);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (holder instanceof SelectionOptionViewHolder) {
            SelectionOptionViewHolder viewHolder = (SelectionOptionViewHolder) holder;
            SelectionOptionView selectionOptionView = viewHolder.getSelectionOptionView();
            // Each attach gives the view a new PublishSubject before its selection state is set.
            selectionOptionView.refresh(PublishSubject.create());

            final int position = viewHolder.getAdapterPosition();
            // Selection state comes from the presenter by adapter position, not from the bound
            // model; a missing option or a null flag counts as not selected.
            SelectionOption selectionOption = selectionPresenter.getSelectionOption(position);
            Boolean isSelected = selectionOption != null && selectionOption.getIsSelected() != null
                    ? selectionOption.getIsSelected() : false;

            Map<String, Object> params = new HashMap<>();
            // The command takes 1 or 0 rather than a boolean.
            params.put("selected", isSelected ? 1 : 0);
            selectionOptionView.executeCommand(Command.create("setSelected", params));
        }
    }

    public void setSelectionPresenter(SelectionPresenter selectionPresenter) {
        this.selectionPresenter = selectionPresenter;
        // Links both ways so the presenter can reach this adapter; a null presenter throws
        // NullPointerException here.
        this.selectionPresenter.setSelectionAdapter(this);
    }

    public void updateGroups(List<SelectionGroup> selectionGroupList) {
        if (selectionGroups == null) {
            selectionGroups = new ArrayList<>();
        }
        // Passing the list already held returns early; clearing it first would empty the source
        // before addAll copies from it.
        if (selectionGroups == selectionGroupList) {
            return;
        }

        // Refills the held list in place, which also changes the list given to the constructor; no
        // change notification is sent from here.
        selectionGroups.clear();
        selectionGroups.addAll(selectionGroupList);
    }
}
