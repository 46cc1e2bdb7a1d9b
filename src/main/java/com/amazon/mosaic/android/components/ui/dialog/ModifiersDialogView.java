/*
 * Builds an alert dialog of titled radio and checkbox groups from the dialog model's input value,
 * and reports the user's choices back through command params. initView turns a map input value
 * into a Descriptor, takes its modifier groups and calls initModifiersView when there is at least
 * one. That method first snapshots each group's current selection into two maps keyed by modifier
 * key, then inflates one view per group whose click listeners update those maps.
 * addInputValueToCmdParams later copies the maps back onto the group models and puts the whole
 * list under "inputValue", so the snapshot has to be taken before it runs.
 */
package com.amazon.mosaic.android.components.ui.dialog;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.mosaic.common.lib.logs.Logger;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.CheckboxModifierGroup;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.CheckboxModifierOption;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.Descriptor;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierGroup;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierOption;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.RadioModifierGroup;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModifiersDialogView extends DialogComponentView {
    private static final String TAG = ModifiersDialogView.class.getSimpleName();

    /**
     * Same model that is passed to the superclass, kept with its concrete type so initView can
     * read and replace its input value.
     */
    private DialogComponent mDialogComponent;

    /**
     * Groups read from the Descriptor input value. This stays null until initView finds one,
     * unless setModifierGroups assigns it directly.
     */
    private List<ModifierGroup> mModifierGroups;

    // Utilities
    private static ComponentUtils mComponentUtils = ComponentUtils.getInstance();

    // UI Elements
    public static final String MODIFIER_GROUP_PREFIX = "dm_grp_";
    /**
     * Parent layout inside the inflated dialog view; each group's view is appended to it in list
     * order.
     */
    private LinearLayout mModifierGroupContainer;
    /**
     * Pending checkbox state: modifier key mapped to option value mapped to checked flag.
     * saveModifierGroups fills it, checkbox clicks update it, and it reaches the models only when
     * addInputValueToCmdParams runs.
     */
    private Map<String, Map<String/* value */, Boolean/* checked/selected */>> mCheckboxModifierGroups;
    /**
     * Pending radio state: modifier key mapped to the index of the selected option within that
     * group's radio options.
     */
    private Map<String, Integer> mRadioModifierGroups;

    /**
     * Dialog built by the last initModifiersView call; stays null while initView has never found a
     * non-empty group list.
     */
    private AlertDialog mDialog;

    // Logging
    private Logger log = ComponentFactory.getInstance().getLogger();

    public ModifiersDialogView(Context context, DialogComponent model, EventTargetInterface eventTarget) {
        super(context, model, eventTarget);

        mDialogComponent = model;
    }

    /**
     * Reads, by reflection on the R.id class, the static int field named by the prefix plus the
     * group's index; for example, index 2 looks up the field "dm_grp_2". If the field is missing
     * or can't be read, the exception is logged and -1 is returned, and the caller uses that as
     * the view id.
     */
    private int getUniqueModifierGroupId(int modifierGroupIndex) {
        final String modifierGroupIdStr = MODIFIER_GROUP_PREFIX + modifierGroupIndex;
        Field id;
        try {
            id = com.amazon.mosaic.android.R.id.class.getDeclaredField(modifierGroupIdStr);
            // The field is static, so no instance is passed.
            return id.getInt(null);
        } catch (NoSuchFieldException e) {
            log.e(TAG, e.toString(), e);
            return -1;
        } catch (IllegalAccessException e) {
            log.e(TAG, e.toString(), e);
            return -1;
        }
    }

    /**
     * Rebuilds both maps from scratch from the current models, which drops any earlier clicks.
     * Groups that are neither radio nor checkbox are skipped. If two groups share a modifier key,
     * the later group's entry replaces the earlier one, and checkbox options that share a value
     * collapse into one entry in the same way.
     */
    private void saveModifierGroups() {
        mRadioModifierGroups = new HashMap<>();
        mCheckboxModifierGroups = new HashMap<>();

        for (ModifierGroup modifierGroup : mModifierGroups) {
            if (modifierGroup instanceof RadioModifierGroup) {
                mRadioModifierGroups.put(
                        modifierGroup.getModifierKey(),
                        ((RadioModifierGroup) modifierGroup).getSelected()
                );
            } else if (modifierGroup instanceof CheckboxModifierGroup) {
                Map<String, Boolean> checkedValues = new HashMap<>();
                for (CheckboxModifierOption modifierOption : ((CheckboxModifierGroup) modifierGroup).getCheckboxOptions()) {
                    checkedValues.put(modifierOption.getModifierValue(), modifierOption.isChecked());
                }
                mCheckboxModifierGroups.put(modifierGroup.getModifierKey(), checkedValues);
            }
        }
    }

    /**
     * Replaces the static instance shared by every instance of this class; initView uses it to
     * convert map input values.
     */
    public static void setComponentUtils(ComponentUtils utils) {
        mComponentUtils = utils;
    }


    /**
     * Ignores inputValue and action. It writes the pending map state back onto the group models,
     * then puts the mutated model list itself under the "inputValue" key.
     */
    @Override
    public void addInputValueToCmdParams(Map<String, Object> params, Object inputValue, String action) {
        for (ModifierGroup modifierGroup : mModifierGroups) {
            if (modifierGroup instanceof CheckboxModifierGroup) {
                CheckboxModifierGroup cbModifierGroup = (CheckboxModifierGroup) modifierGroup;

                for (CheckboxModifierOption modifierOption : cbModifierGroup.getCheckboxOptions()) {
                    // Only options that have an entry in the pending map are updated; any other
                    // option keeps its current checked flag.
                    if (mCheckboxModifierGroups.get(cbModifierGroup.getModifierKey()).containsKey(modifierOption.getModifierValue())) {
                        modifierOption.setChecked(
                                mCheckboxModifierGroups
                                        .get(cbModifierGroup.getModifierKey())
                                        .get(modifierOption.getModifierValue())
                        );
                    }

                }
            } else if (modifierGroup instanceof RadioModifierGroup) {
                RadioModifierGroup rbModifierGroup = (RadioModifierGroup) modifierGroup;
                // Gets the index that was clicked last, or else the one snapshotted by
                // saveModifierGroups.
                rbModifierGroup.setSelected(mRadioModifierGroups.get(rbModifierGroup.getModifierKey()));
            }
        }

        params.put("inputValue", mModifierGroups);
    }

    /**
     * Returns the live pending map, not a copy, so a caller's changes affect what
     * addInputValueToCmdParams writes back.
     */
    public Map<String, Map<String, Boolean>> getCheckboxModifierGroups() {
        return mCheckboxModifierGroups;
    }

    public List<ModifierGroup> getModifierGroups() {
        return mModifierGroups;
    }

    public Map<String, Integer> getRadioModifierGroups() {
        return mRadioModifierGroups;
    }

    /**
     * Expects mModifierGroups to be set already. It resets the pending state, inflates the dialog
     * layout without a parent (hence the lint suppression), adds one view per group, and hands the
     * root view to createDialog.
     */
    @SuppressLint("InflateParams")
    public AlertDialog initModifiersView() {
        saveModifierGroups();

        final Context context = getContext();
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);

        View modifierView = layoutInflater.inflate(
                com.amazon.mosaic.android.R.layout.modifier_dialog_view, null
        );

        mModifierGroupContainer = modifierView.findViewById(com.amazon.mosaic.android.R.id.modifier_group_container);

        // Iterate each modifier group and draw on screen
        for (final ModifierGroup modifierGroup : mModifierGroups) {
            // Wrapper for radios/checkboxes
            final ViewGroup modifierGroupView = (ViewGroup) layoutInflater.inflate(
                    com.amazon.mosaic.android.R.layout.modifier_group_view, null);
            // The id comes from the group's position in the list; for example, the first group
            // gets the id of the field for index 0.
            modifierGroupView.setId(this.getUniqueModifierGroupId(mModifierGroups.indexOf(modifierGroup)));

            // Modifier group title
            final TextView groupTitle = modifierGroupView.findViewById(
                    com.amazon.mosaic.android.R.id.modifier_group_title
            );

            if (modifierGroup.getTitle() != null) {
                groupTitle.setText(modifierGroup.getTitle());
            } else {
                // A group without a title hides its title view with GONE so the view takes no
                // space.
                groupTitle.setVisibility(View.GONE);
            }

            if (modifierGroup instanceof CheckboxModifierGroup) {
                final CheckboxModifierGroup checkboxModifierGroup = (CheckboxModifierGroup) modifierGroup;
                List<CheckboxModifierOption> checkboxModifierOptions = checkboxModifierGroup.getCheckboxOptions();

                for (final CheckboxModifierOption checkboxModifierOption : checkboxModifierOptions) {
                    final CheckBox checkBox = new CheckBox(context);
                    checkBox.setText(checkboxModifierOption.getLabel());

                    // Initial state comes from the model; an unchecked option leaves the CheckBox
                    // at its unchecked default.
                    if (checkboxModifierOption.isChecked()) {
                        checkBox.setChecked(true);
                    }

                    // Listen to state changes
                    checkBox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mCheckboxModifierGroups.get(
                                    checkboxModifierGroup.getModifierKey()
                            ).put(checkboxModifierOption.getModifierValue(), checkBox.isChecked());
                        }
                    });

                    modifierGroupView.addView(checkBox);
                }
            } else if (modifierGroup instanceof RadioModifierGroup) {
                final RadioModifierGroup radioModifierGroup = (RadioModifierGroup) modifierGroup;
                final RadioGroup radioGroup = new RadioGroup(context);

                for (ModifierOption rdModifierOption : radioModifierGroup.getRadioOptions()) {
                    final RadioButton radioButton = new RadioButton(context);
                    // Added to the group first: RadioGroup assigns a generated id to a child that
                    // has none when it is added, and check() below needs that id.
                    radioGroup.addView(radioButton);

                    radioButton.setText(rdModifierOption.getLabel());
                    // The position in the options list is what both the model's selected value and
                    // the pending map store; for example, if getSelected() returns 1, the second
                    // button starts checked.
                    final int currentIndex = radioModifierGroup.getRadioOptions().indexOf(rdModifierOption);

                    if (radioModifierGroup.getSelected() == currentIndex) {
                        // Pre-select the currently selected option
                        radioGroup.check(radioButton.getId());
                    }

                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Stores the option's index, not its label or value.
                            mRadioModifierGroups.put(
                                    radioModifierGroup.getModifierKey(),
                                    currentIndex
                            );
                        }
                    });
                }

                modifierGroupView.addView(radioGroup);
            }

            mModifierGroupContainer.addView(modifierGroupView);
        }

        return createDialog(modifierView);
    }

    @Override
    public AlertDialog initView(String contextId) {
        // A Map input value is converted once to a Descriptor and stored back on the model, so
        // later calls see a Descriptor directly.
        if (mDialogComponent.getInputValue() instanceof Map) {
            Map map = (Map) mDialogComponent.getInputValue();
            Descriptor descriptor = mComponentUtils.convertMapToObject(map, Descriptor.class);
            mDialogComponent.setInputValue(descriptor);
        }

        if (mDialogComponent.getInputValue() instanceof Descriptor) {
            mModifierGroups = ((Descriptor) mDialogComponent.getInputValue()).getModifierGroups();
        }

        // With null or empty groups nothing is built, and mDialog keeps its previous value, which
        // is null on a first call.
        if (mModifierGroups != null && !mModifierGroups.isEmpty()) {
            mDialog = initModifiersView();
        }

        return mDialog;
    }

    /**
     * These setters replace state directly and bypass the snapshot that initModifiersView takes.
     */
    public void setCheckboxModifierGroups(Map<String, Map<String, Boolean>> checkboxModifierGroups) {
        this.mCheckboxModifierGroups = checkboxModifierGroups;
    }

    public void setModifierGroups(List<ModifierGroup> modifierGroups) {
        this.mModifierGroups = modifierGroups;
    }

    public void setRadioModifierGroups(Map<String, Integer> radioModifierGroups) {
        this.mRadioModifierGroups = radioModifierGroups;
    }
}
