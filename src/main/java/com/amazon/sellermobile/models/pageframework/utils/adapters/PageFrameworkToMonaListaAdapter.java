/*
 * Converts page framework list models into the mona list models of the same names, one convert
 * method per model type. Most convert methods return null for null input, build a new target
 * object, copy plain values across, and pass nested objects to the matching convert method, using
 * mapList for lists. A call on a ListRequest or ListRow therefore descends through the whole tree:
 * row to containers to multi-line text to spanned text to text fields, or descriptor to modifier
 * groups to options. One shared instance is reached through getInstance, and its only state is a
 * JsonTranslator that turns raw map payloads into typed objects.
 */
package com.amazon.sellermobile.models.pageframework.utils.adapters;

import com.amazon.sellermobile.commonframework.scanner.ScannerConfiguration;
import com.amazon.sellermobile.list.model.FilterPanel;
import com.amazon.sellermobile.list.model.SearchBar;
import com.amazon.sellermobile.list.model.SearchData;
import com.amazon.sellermobile.list.model.SortPanel;
import com.amazon.sellermobile.list.model.dialog.Dialog;
import com.amazon.sellermobile.list.model.dialog.InputField;
import com.amazon.sellermobile.list.model.modifiers.CheckboxModifierGroup;
import com.amazon.sellermobile.list.model.modifiers.CheckboxModifierOption;
import com.amazon.sellermobile.list.model.modifiers.ModifierGroup;
import com.amazon.sellermobile.list.model.modifiers.ModifierOption;
import com.amazon.sellermobile.list.model.request.ListRequest;
import com.amazon.sellermobile.list.model.request.UpdateRequest;
import com.amazon.sellermobile.list.model.row.ListRow;
import com.amazon.sellermobile.list.model.row.containers.BadgesContainer;
import com.amazon.sellermobile.list.model.row.containers.BodyContainer;
import com.amazon.sellermobile.list.model.row.containers.FooterContainer;
import com.amazon.sellermobile.list.model.row.containers.HeaderContainer;
import com.amazon.sellermobile.list.model.row.elements.ActionButton;
import com.amazon.sellermobile.list.model.row.elements.Badge;
import com.amazon.sellermobile.list.model.row.elements.IconTextField;
import com.amazon.sellermobile.list.model.row.elements.ImageField;
import com.amazon.sellermobile.list.model.row.elements.InputActionButton;
import com.amazon.sellermobile.list.model.row.elements.LinkActionButton;
import com.amazon.sellermobile.list.model.row.elements.MultiLineTextFields;
import com.amazon.sellermobile.list.model.row.elements.SpannedTextField;
import com.amazon.sellermobile.list.model.row.elements.TextBubble;
import com.amazon.sellermobile.list.model.row.elements.TextField;
import com.amazon.sellermobile.list.model.row.elements.WorkflowActionButton;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogButton;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent;
import com.amazon.sellermobile.models.pageframework.components.list.model.FilterDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SearchDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SortDescriptor;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.controls.Button;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.RadioModifierGroup;
import com.amazon.sellermobile.models.pageframework.utils.JsonTranslator;

import java.util.List;
import java.util.Map;

/**
 * Converts page framework list models into mona list models.
 */
public final class PageFrameworkToMonaListaAdapter extends BaseAdapter {
    /**
     * Holder idiom: JVM class initialization creates INSTANCE once, lazily on first access to this
     * nested class, without explicit locking.
     */
    public static final class SingletonHelper {
        public static final PageFrameworkToMonaListaAdapter INSTANCE = new PageFrameworkToMonaListaAdapter();

        private SingletonHelper() {
        }
    }

    public static PageFrameworkToMonaListaAdapter getInstance() {
        return SingletonHelper.INSTANCE;
    }

    /**
     * Used by convertButton for dialog models inside commands and by convertSearchDescriptor for
     * scanner configuration found as a map in metadata.
     */
    private JsonTranslator mJsonTranslator;

    private PageFrameworkToMonaListaAdapter() {
        mJsonTranslator = new JsonTranslator();
    }

    public Badge convertBadge(com.amazon.sellermobile.models.pageframework.components.list.model.row.elements.Badge oldBadge) {
        if (oldBadge == null) {
            return null;
        }

        Badge newBadge = new Badge();

        newBadge.setColor(oldBadge.getColor());
        newBadge.setEnhancedIcon(convertIconTextField(oldBadge.getEnhancedIcon()));
        // The index passed by mapList is not needed here; each text field converts on its own.
        newBadge.setTextFields(mapList(oldBadge.getTextFields(),
                (oldTextField, index) -> convertTextField(oldTextField)));

        return newBadge;
    }

    public BadgesContainer convertBadgeContainer(com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BadgesContainer oldBadgesContainer) {
        if (oldBadgesContainer == null) {
            return null;
        }

        BadgesContainer newBadgesContainer = new BadgesContainer();

        // Each badge converts independently; a null badge in the source list becomes a null entry
        // in the result.
        newBadgesContainer.setListBadges(mapList(oldBadgesContainer.getListBadges(),
                (oldBadge, index) -> convertBadge(oldBadge)));

        return newBadgesContainer;
    }

    public BodyContainer convertBodyContainer(com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BodyContainer oldBodyContainer) {
        if (oldBodyContainer == null) {
            return null;
        }

        BodyContainer newBodyContainer = new BodyContainer();

        newBodyContainer.setMessage(convertMultiLineTextFields(oldBodyContainer.getMessage()));
        newBodyContainer.setImage(convertImageField(oldBodyContainer.getImage()));

        return newBodyContainer;
    }

    /**
     * Picks the target button type from the command list: exactly one navigateTo command gives a
     * workflow or link button, exactly one displayModal command gives an input button with a
     * dialog, and anything else gives a plain ActionButton with label and icon only.
     */
    public com.amazon.sellermobile.list.model.row.elements.ActionButton convertButton(Button oldButton) {
        com.amazon.sellermobile.list.model.row.elements.ActionButton newButton;

        if (oldButton == null) {
            return null;
        }
        // The command list is read without a null check, so callers must supply a button whose
        // commands list is non-null.
        List<CommandEntry> commands = oldButton.getCommands();
        // Only a single navigateTo or displayModal command is turned into a specific button type
        if (commands.size() > 1 || commands.size() < 1) {
            newButton = new com.amazon.sellermobile.list.model.row.elements.ActionButton();
            newButton.setLabel(oldButton.getLabel());
            newButton.setIcon(oldButton.getIcon());
            return newButton;
        } else {
            CommandEntry command = commands.get(0);
            boolean isNavigateTo = "navigateTo".equals(command.getName());
            boolean isModel = "displayModal".equals(command.getName());

            if (isNavigateTo) {
                // The url parameter is cast to String and dereferenced right away, so a navigateTo
                // command must carry a String "url" entry.
                String url = (String) commands.get(0).getParameters().get("url");
                // A url beginning with the sellerapp workflow prefix becomes a
                // WorkflowActionButton, with the url passed as both of its url arguments; every
                // other url becomes a LinkActionButton.
                if (url.startsWith("sellerapp://wf")) {
                    newButton = new WorkflowActionButton(oldButton.getLabel(), url, url, oldButton.getIcon());
                } else {
                    newButton = new LinkActionButton(oldButton.getLabel(), url, oldButton.getIcon());
                }

                return newButton;
            } else if (isModel) {
                InputActionButton inputActionButton = new InputActionButton();
                inputActionButton.setIcon(oldButton.getIcon());
                inputActionButton.setLabel(oldButton.getLabel());
                // The "model" parameter is a raw map; the translator first turns it into a
                // DialogComponent, and convertDialog then maps it to the mona Dialog.
                inputActionButton.setDialog(convertDialog(mJsonTranslator
                        .convertMapToObject((Map) command.getParameters().get("model"), DialogComponent.class)));
                return inputActionButton;
            }
            else {
                // A single command with any other name is treated like the zero or several command
                // case.
                newButton = new com.amazon.sellermobile.list.model.row.elements.ActionButton();
                newButton.setLabel(oldButton.getLabel());
                newButton.setIcon(oldButton.getIcon());
                return newButton;
            }
        }
    }

    public CheckboxModifierGroup convertCheckboxModifierGroup(com.amazon.sellermobile.models.pageframework.shared.modifiers
                                                                      .CheckboxModifierGroup oldCheckboxModifierGroup) {
        if (oldCheckboxModifierGroup == null) {
            return null;
        }

        // The modifier key must go into the constructor; the title is set afterwards.
        CheckboxModifierGroup newCheckboxModifierGroup =
                new CheckboxModifierGroup(oldCheckboxModifierGroup.getModifierKey());
        newCheckboxModifierGroup.setTitle(oldCheckboxModifierGroup.getTitle());

        // Each checkbox option goes through convertCheckboxModifierOption, keeping source order.
        newCheckboxModifierGroup.setCheckboxOptions(
                mapList(oldCheckboxModifierGroup.getCheckboxOptions(),
                (oldCheckboxOption, index1) -> convertCheckboxModifierOption(oldCheckboxOption)));

        return newCheckboxModifierGroup;
    }

    /**
     * Converts the old Model class to the new mona class.
     *
     * @param oldCheckboxModifierOption The old model class.
     * @return A new model class built from adapting the old one to this app
     */
    public CheckboxModifierOption convertCheckboxModifierOption(com.amazon.sellermobile.models.pageframework.shared
                                                                        .modifiers.CheckboxModifierOption oldCheckboxModifierOption) {
        if (oldCheckboxModifierOption == null) {
            return null;
        }

        CheckboxModifierOption newCheckboxModifierOption = new CheckboxModifierOption(oldCheckboxModifierOption.getLabel(),
                oldCheckboxModifierOption.getModifierValue());
        // The label and modifier value are constructor arguments; only the checked flag is set
        // afterwards.
        newCheckboxModifierOption.setChecked(oldCheckboxModifierOption.isChecked());

        return newCheckboxModifierOption;
    }

    /**
     * Flattens a DialogComponent into a Dialog with one input field, working out which button is
     * positive or negative from its commands instead of from any explicit role.
     */
    public Dialog convertDialog(DialogComponent oldDialog) {
        if (oldDialog == null) {
            return null;
        }

        Dialog newDialog = new Dialog();
        InputField inputField = new InputField();

        // Take care of the buttons
        for (DialogButton oldButton : oldDialog.getButtonList()) {
            // A button with a null command list gets no role at all.
            if (oldButton.getCommands() != null) {
                // A button with at least one command becomes the positive button, and its first
                // command's "key" parameter names the input. A button with an empty list becomes
                // the negative button. If several buttons fall in the same role, the last one in
                // list order wins, because each setter overwrites the one before.
                if (oldButton.getCommands().size() > 0) {
                    newDialog.setPositiveButton(oldButton.getLabel());
                    inputField.setInputKey((String) oldButton.getCommands().get(0).
                            getParameters().get("key"));
                } else {
                    newDialog.setNegativeButton(oldButton.getLabel());
                }
            }
        }

        newDialog.setFooter(oldDialog.getFooter());
        newDialog.setMessage(oldDialog.getMessage());
        newDialog.setTitle(oldDialog.getTitle());

        // The input value is converted through toString, so any object type is accepted but it
        // must not be null.
        inputField.setDefaultValue(oldDialog.getInputValue().toString());
        inputField.setWatermark(oldDialog.getInputHint());
        // The page framework input type string becomes the integer keyboard type via
        // convertInputType.
        inputField.setKeyboardType(convertInputType(oldDialog.getInputType()));
        newDialog.setInputField(inputField);
        return newDialog;
    }

    public FilterPanel convertFilterDescriptor(FilterDescriptor oldFilterDescriptor) {
        if (oldFilterDescriptor == null) {
            return null;
        }

        FilterPanel newFilterPanel = new FilterPanel();

        // The metadata map must be non-null; a missing "label" entry leaves the filter label null.
        newFilterPanel.setFilterLabel((String) oldFilterDescriptor.getMetadata().get("label"));
        // A group of a type convertModifierGroup does not handle becomes a null entry in the
        // filters list.
        newFilterPanel.setFilters(mapList(oldFilterDescriptor.getModifierGroups(),
                (oldModifierGroup, index) -> convertModifierGroup(oldModifierGroup)));

        return newFilterPanel;
    }

    public FooterContainer convertFooterContainer(com.amazon.sellermobile.models.pageframework.components.list.model.row
                                                          .containers.FooterContainer oldFooterContainer) {
        if (oldFooterContainer == null) {
            return null;
        }

        FooterContainer newFooterContainer = new FooterContainer();

        newFooterContainer.setMessage(convertMultiLineTextFields(oldFooterContainer.getMessage()));
        // The divider flag is copied as is, while the message and buttons go through their
        // converters.
        newFooterContainer.setShowActionBarDivider(oldFooterContainer.isShowActionBarDivider());
        // Each footer button goes through convertButton, so footer buttons follow the same
        // single-command rules.
        newFooterContainer.setActionButtons(mapList(oldFooterContainer.getButtons(),
                (oldButton, index) -> convertButton(oldButton)));

        return newFooterContainer;
    }

    public HeaderContainer convertHeaderContainer(com.amazon.sellermobile.models.pageframework.components.list.model.row
                                                          .containers.HeaderContainer oldHeaderContainer) {
        if (oldHeaderContainer == null) {
            return null;
        }

        HeaderContainer newHeaderContainer = new HeaderContainer();
        // The left and right sides convert independently; a missing side stays null.
        newHeaderContainer.setLeftMultiLineTextFields(convertMultiLineTextFields(oldHeaderContainer.getLeftMultiLineTextFields()));
        newHeaderContainer.setRightMultiLineTextFields(convertMultiLineTextFields(oldHeaderContainer.getRightMultiLineTextFields()));

        return newHeaderContainer;
    }


    public IconTextField convertIconTextField(com.amazon.sellermobile.models.pageframework.shared.fields.IconTextField
                                                      oldIconTextField) {
        if (oldIconTextField == null) {
            return null;
        }

        // The icon is a constructor argument; value, color, decorations and size are set
        // afterwards.
        IconTextField newIconTextField = new IconTextField(oldIconTextField.getIcon());

        newIconTextField.setValue(oldIconTextField.getValue());
        newIconTextField.setColor(oldIconTextField.getColor());
        newIconTextField.setDecorations(oldIconTextField.getDecorations());
        newIconTextField.setSize(oldIconTextField.getSize());

        return newIconTextField;
    }

    public ImageField convertImageField(com.amazon.sellermobile.models.pageframework.shared.fields.ImageField oldImageField) {
        if (oldImageField == null) {
            return null;
        }

        ImageField newImageField = new ImageField();
        // Only the image source is carried over.
        newImageField.setSrc(oldImageField.getSrc());

        return newImageField;
    }

    // Maps the page framework input type to the keyboard type used by the mona dialog
    public int convertInputType(String oldInputType) {
        // Maps string to 0, integer to 1 and numeric to 2; any other value also gives 0. A null
        // argument makes the String switch throw NullPointerException.
        switch (oldInputType) {
            case "string":
                return 0;
            case "numeric":
                return 2;
            case "integer":
                return 1;
            default:
                return 0;
        }
    }

    public ListRequest convertListRequest(com.amazon.sellermobile.models.pageframework.components.list.model.request
                                                  .ListRequest oldListRequest) {
        if (oldListRequest == null) {
            return null;
        }

        ListRequest newListRequest = new ListRequest();

        // The filter, sort and search descriptors convert independently; an absent descriptor
        // leaves its panel null without affecting the other two.
        FilterPanel filterDescriptor = convertFilterDescriptor(oldListRequest.getFilterDescriptor());
        newListRequest.setFilterPanel(filterDescriptor);

        SortPanel sortDescriptor = convertSortDescriptor(oldListRequest.getSortDescriptor());
        newListRequest.setSortPanel(sortDescriptor);

        SearchBar searchDescriptor = convertSearchDescriptor(oldListRequest.getSearchDescriptor());
        newListRequest.setSearchBar(searchDescriptor);

        return newListRequest;
    }

    public ListRow convertListRow(com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow oldListRow) {
        if (oldListRow == null) {
            return null;
        }

        ListRow newListRow = new ListRow();

        // Click url, metadata and row id are assigned directly, with no conversion.
        newListRow.setClickUrl(oldListRow.getClickUrl());
        newListRow.setMetaData(oldListRow.getMetaData());
        newListRow.setRowId(oldListRow.getRowId());

        // Each of the four row sections has its own converter, and any absent section stays null.
        newListRow.setRowBadges(convertBadgeContainer(oldListRow.getRowBadges()));
        newListRow.setRowHeader(convertHeaderContainer(oldListRow.getRowHeader()));
        newListRow.setRowBody(convertBodyContainer(oldListRow.getRowBody()));
        newListRow.setRowFooter(convertFooterContainer(oldListRow.getRowFooter()));

        return newListRow;
    }

    public ModifierGroup convertModifierGroup(com.amazon.sellermobile.models.pageframework.shared.modifiers
                                                      .ModifierGroup oldModifierGroup) {
        if (oldModifierGroup == null) {
            return null;
        }

        // Dispatches on the runtime subclass. The checkbox group is tested first and the radio
        // group second.
        if (oldModifierGroup instanceof com.amazon.sellermobile.models.pageframework
                .shared.modifiers.CheckboxModifierGroup) {
            return convertCheckboxModifierGroup((com.amazon.sellermobile.models.pageframework
                    .shared.modifiers.CheckboxModifierGroup) oldModifierGroup);
        } else if (oldModifierGroup instanceof RadioModifierGroup) {
            return convertRadioModifierGroup((RadioModifierGroup) oldModifierGroup);
        }

        // Any other ModifierGroup subclass yields null rather than an error, and that null ends up
        // in the caller's list.
        return null;
    }

    public ModifierOption convertModifierOption(com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierOption oldModifierOption) {
        if (oldModifierOption == null) {
            return null;
        }

        // Only the label and modifier value are carried over.
        ModifierOption newModifierOption =
                new ModifierOption(oldModifierOption.getLabel(), oldModifierOption.getModifierValue());

        return newModifierOption;
    }

    public MultiLineTextFields convertMultiLineTextFields(com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields oldMultiLineTextFields) {
        if (oldMultiLineTextFields == null) {
            return null;
        }

        MultiLineTextFields newMultiLineTextFields = new MultiLineTextFields();
        // Every row of spanned text converts in source order through convertSpannedTextField.
        newMultiLineTextFields.setTextFieldRows(mapList(oldMultiLineTextFields.getTextFieldRows(),
                (oldSpannedTextField, index) -> convertSpannedTextField(oldSpannedTextField)));

        return newMultiLineTextFields;
    }

    public com.amazon.sellermobile.list.model.modifiers.RadioModifierGroup convertRadioModifierGroup(
            RadioModifierGroup oldRadioModifierGroup) {
        if (oldRadioModifierGroup == null) {
            return null;
        }

        com.amazon.sellermobile.list.model.modifiers.RadioModifierGroup newRadioModifierGroup =
                new com.amazon.sellermobile.list.model.modifiers.RadioModifierGroup(oldRadioModifierGroup.getModifierKey());
        // The selected value is copied unchanged; radio options are plain ModifierOptions
        // converted one by one.
        newRadioModifierGroup.setSelected(oldRadioModifierGroup.getSelected());
        newRadioModifierGroup.setTitle(oldRadioModifierGroup.getTitle());
        newRadioModifierGroup.setRadioOptions(mapList(oldRadioModifierGroup.getRadioOptions(),
                (oldModifierOption, index) -> convertModifierOption(oldModifierOption)));
        return newRadioModifierGroup;
    }

    public SearchData convertSearchData(com.amazon.sellermobile.models.pageframework.shared.search.SearchData oldSearchData) {
        if (oldSearchData == null) {
            return null;
        }

        SearchData newSearchData = new SearchData();

        // Subtype, term and type are copied unchanged.
        newSearchData.setSearchDataSubType(oldSearchData.getSearchDataSubType());
        newSearchData.setSearchTerm(oldSearchData.getSearchTerm());
        newSearchData.setSearchType(oldSearchData.getSearchType());

        return newSearchData;
    }

    public SearchBar convertSearchDescriptor(SearchDescriptor oldSearchDescriptor) {
        if (oldSearchDescriptor == null) {
            return null;
        }

        SearchBar newSearchBar = new SearchBar();

        newSearchBar.setSearchDataList(mapList(oldSearchDescriptor.getSearchList(),
                (oldSearchData, index) -> convertSearchData(oldSearchData)));
        // Only when there is exactly one search entry does its term become the bar's preset search
        // term; zero or several entries leave the bar's term unset.
        if (newSearchBar.getSearchDataList() != null && newSearchBar.getSearchDataList().size() == 1)
            newSearchBar.setSearchTerm(newSearchBar.getSearchDataList().get(0).getSearchTerm());
        // The metadata map must be non-null; each entry is cast to String, and an absent key gives
        // null for that field.
        newSearchBar.setWaterMark((String) oldSearchDescriptor.getMetadata().get("watermark"));
        newSearchBar.setBarcodeScanUrl((String) oldSearchDescriptor.getMetadata().get("barcodeScanUrl"));
        newSearchBar.setSearchBarUrl((String) oldSearchDescriptor.getMetadata().get("searchBarUrl"));
        newSearchBar.setVisualSearchUrl((String) oldSearchDescriptor.getMetadata().get("visualSearchUrl"));

        // The scanner configuration may already be a typed ScannerConfiguration, which is used
        // directly.
        Object scannerConfig = oldSearchDescriptor.getMetadata().get("scannerConfig");
        if (scannerConfig instanceof ScannerConfiguration) {
            newSearchBar.setScannerConfiguration((ScannerConfiguration) scannerConfig);
        } else {
            // Is map, convert
            ScannerConfiguration convertedConfig = mJsonTranslator.convertMapToObject((Map) scannerConfig, ScannerConfiguration.class);
            newSearchBar.setScannerConfiguration(convertedConfig);
        }

        return newSearchBar;
    }

    public SortPanel convertSortDescriptor(SortDescriptor oldSortDescriptor) {
        if (oldSortDescriptor == null) {
            return null;
        }

        SortPanel newSortPanel = new SortPanel();

        // The sort label comes from the metadata "label" entry, mirroring convertFilterDescriptor.
        newSortPanel.setSortLabel((String) oldSortDescriptor.getMetadata().get("label"));
        // Sort groups use the same dispatch as filter groups, so unsupported group types become
        // null entries.
        newSortPanel.setSorts(mapList(oldSortDescriptor.getModifierGroups(),
                (oldModifierGroup, index) -> convertModifierGroup(oldModifierGroup)));

        return newSortPanel;
    }

    public SpannedTextField convertSpannedTextField(com.amazon.sellermobile.models.pageframework.shared.fields.SpannedTextField oldSpannedTextField) {
        if (oldSpannedTextField == null) {
            return null;
        }

        SpannedTextField newSpannedTextField = new SpannedTextField();

        newSpannedTextField.setTextFields(mapList(oldSpannedTextField.getTextFields(),
                (oldTextField, index) -> convertTextField(oldTextField)));

        // The word-wrap flag is copied as is, and the bubble goes through convertTextBubble.
        newSpannedTextField.setWordWrap(oldSpannedTextField.isWordWrap());
        newSpannedTextField.setTextBubble(convertTextBubble(oldSpannedTextField.getTextBubble()));

        return newSpannedTextField;
    }

    public TextBubble convertTextBubble(com.amazon.sellermobile.models.pageframework.shared.fields.TextBubble oldTextBubble) {
        if (oldTextBubble == null) {
            return null;
        }

        TextBubble newTextBubble = new TextBubble();

        // Only the bubble color is carried over.
        newTextBubble.setColor(oldTextBubble.getColor());

        return newTextBubble;
    }

    public TextField convertTextField(com.amazon.sellermobile.models.pageframework.shared.fields.TextField oldTextField) {
        if (oldTextField == null) {
            return null;
        }

        // The text value is a constructor argument; color, decorations and size are set
        // afterwards.
        TextField newTextField = new TextField(oldTextField.getValue());

        newTextField.setColor(oldTextField.getColor());
        newTextField.setDecorations(oldTextField.getDecorations());
        newTextField.setSize(oldTextField.getSize());

        return newTextField;
    }

    public UpdateRequest convertUpdateRequest(com.amazon.sellermobile.models.pageframework.components.list.model
                                                      .request.UpdateRequest oldUpdateRequest) {
        if (oldUpdateRequest == null) {
            return null;
        }

        UpdateRequest newUpdateRequest = new UpdateRequest();

        // Row updates are assigned directly, with no element conversion.
        newUpdateRequest.setRowUpdates(oldUpdateRequest.getRowUpdates());

        return newUpdateRequest;
    }
}
