/*
 * Converts a legacy list-screen response into a page-framework layout for the same screen. The
 * entry point, convertListResponseToPageFramework, copies page-level metadata and then appends
 * containers in a fixed order: the search bar, the info bar, the list, then the toolbar. Every
 * converter that takes an object returns null for null input and maps nested objects through the
 * mapList and mapMap helpers inherited from BaseAdapter. The generated components find each other
 * only through the fixed string IDs below, used in command entries and event-to-command mappings.
 * The converted list data and the toolbar and info bar models are serialized to JSON and stored as
 * inline data on their components.
 */
package com.amazon.sellermobile.models.pageframework.utils.adapters;

import com.amazon.sellermobile.commonframework.cache.Cache;
import com.amazon.sellermobile.commonframework.error.ErrorObject;
import com.amazon.sellermobile.commonframework.scanner.ScannerConfiguration;
import com.amazon.sellermobile.commonframework.toast.ToastContainer;
import com.amazon.sellermobile.list.model.FilterPanel;
import com.amazon.sellermobile.list.model.InfoBar;
import com.amazon.sellermobile.list.model.InfoPanel;
import com.amazon.sellermobile.list.model.NavButton;
import com.amazon.sellermobile.list.model.SearchBar;
import com.amazon.sellermobile.list.model.SortPanel;
import com.amazon.sellermobile.list.model.modifiers.RadioModifierGroup;
import com.amazon.sellermobile.list.model.response.ListResponse;
import com.amazon.sellermobile.list.model.row.elements.ActionButton;
import com.amazon.sellermobile.list.model.row.elements.InputActionButton;
import com.amazon.sellermobile.list.model.row.elements.WorkflowActionButton;
import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogButton;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent;
import com.amazon.sellermobile.models.pageframework.components.list.ListComponent;
import com.amazon.sellermobile.models.pageframework.components.list.model.FilterDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.ListAnimations;
import com.amazon.sellermobile.models.pageframework.components.list.model.SearchDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.SortDescriptor;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncData;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncEventAction;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncEventCreation;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncEventPagination;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.AsyncEventResume;
import com.amazon.sellermobile.models.pageframework.components.list.model.async.UpdateLifeCycle;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.PageResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.response.UpdateResponse;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.ListRow;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BadgesContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BodyContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.FooterContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.HeaderContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.elements.Badge;
import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent;
import com.amazon.sellermobile.models.pageframework.components.text.TextComponent;
import com.amazon.sellermobile.models.pageframework.components.text.response.TextComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarItem;
import com.amazon.sellermobile.models.pageframework.components.toolbar.response.ToolBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.ComponentViewProperties;
import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.animations.EnterAnimation;
import com.amazon.sellermobile.models.pageframework.shared.compound.EventMapEntry;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.DivContainer;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.FloatingLayoutMode;
import com.amazon.sellermobile.models.pageframework.shared.compound.containers.PageSubContainer;
import com.amazon.sellermobile.models.pageframework.shared.controls.Button;
import com.amazon.sellermobile.models.pageframework.shared.fields.IconTextField;
import com.amazon.sellermobile.models.pageframework.shared.fields.ImageField;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultiLineTextFields;
import com.amazon.sellermobile.models.pageframework.shared.fields.SpannedTextField;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextBubble;
import com.amazon.sellermobile.models.pageframework.shared.fields.TextField;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.CheckboxModifierGroup;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.CheckboxModifierOption;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierGroup;
import com.amazon.sellermobile.models.pageframework.shared.modifiers.ModifierOption;
import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;
import com.amazon.sellermobile.models.pageframework.utils.JsonTranslator;
import com.google.common.collect.ImmutableList;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * <p>
 * The custom adapter converts the legacy ListResponse to Common UI Framework PageFrameworkLayoutResponse
 * along with BaseAdapter. Each root object in the list response has a custom adapter method, and each
 * converter also calls the converters of the downstream objects it holds.
 * </p>
 */
public final class MonaListaToPageFrameworkAdapter extends BaseAdapter {
	/**
	 * One translator serves the single shared adapter instance, so every call to serialize goes
	 * through this object. serialize turns the built models into the JSON strings stored as inline
	 * data on the info bar, list and toolbar components.
	 */
	private JsonTranslator mJsonTranslator = new JsonTranslator();

	/**
	 * These IDs tie the generated components together. LIST_ID names the list component. It is the
	 * destination of row dialog commands, toolbar sort and filter commands and the search command,
	 * and the source of the info bar's label-update events. Changing one value means every command
	 * and event map that uses it must change too.
	 */
	private static final String LAYOUT_ID = "LegacyList:Layout";
	private static final String TOOL_BAR_ID = "LegacyList:ToolBar";
	private static final String INFO_BAR_ID = "LegacyList:InfoBar";
	/**
	 * The three label IDs are set on single TextField entries inside the info bar text. The
	 * setText commands name them in their "ids" list, which is how one update event reaches one
	 * row of that text.
	 */
	private static final String INFO_BAR_SORT_LABEL_ID = "LegacyList:InfoBar:Sort";
	private static final String INFO_BAR_FILTER_LABEL_ID = "LegacyList:InfoBar:Filter";
	private static final String INFO_BAR_COUNT_LABEL_ID = "LegacyList:InfoBar:Count";
	/**
	 * The search bar's ID is the source of the "search" event that buildSearchBar maps to an
	 * executeSearch command on the list.
	 */
	private static final String SEARCH_BAR_ID = "LegacyList:SearchBar";
	private static final String LIST_ID = "LegacyList:List";

	/**
	 * buildSearchBar adds these keys after copying the legacy scanning parameters, so they replace
	 * any copied entry with the same key.
	 */
	public static final String SCAN_PARAM_VISUAL_SEARCH_ENABLED = "visualSearchEnabled";
	public static final String SCAN_PARAM_CONT_SCANNING_ENABLED = "contiousScanningEnabled";

	//region: CONVERTERS

	public EnterAnimation convertEnterAnimation(com.amazon.sellermobile.common.model.animation.EnterAnimation enterAnimation) {
		// Only the presence of an animation carries over: a non-null input yields a new
		// EnterAnimation with no fields copied from the legacy object.
		if (enterAnimation == null) {
			return null;
		}

		return new EnterAnimation();
	}

	public ImageField convertImageField(com.amazon.sellermobile.list.model.row.elements.ImageField imageField) {
		if (imageField == null) {
			return null;
		}
		ImageField response = new ImageField();
		response.setSrc(imageField.getSrc());
		return response;
	}

	public IconTextField convertIconTextField(final com.amazon.sellermobile.list.model.row.elements.IconTextField iconTextField) {
		if (iconTextField == null) {
			return null;
		}
		// The icon goes through the constructor and the other attributes are copied one by one.
		// Value, color, decorations and size match what convertTextField copies, so an icon field
		// differs from a plain one only by its icon.
		IconTextField response = new IconTextField(iconTextField.getIcon());
		response.setValue(iconTextField.getValue());
		response.setColor(iconTextField.getColor());
		response.setDecorations(iconTextField.getDecorations());
		response.setSize(iconTextField.getSize());

		return response;
	}

	public MultiLineTextFields convertMultiLineTextFields(final com.amazon.sellermobile.list.model.row.elements.MultiLineTextFields multiLineTextFields) {
		if (multiLineTextFields == null) {
			return null;
		}

		MultiLineTextFields response = new MultiLineTextFields();
		// Each row goes through convertSpannedTextField, and the int that mapList supplies is not
		// used. A null row, if handed to the converter, comes back as null.
		response.setTextFieldRows(mapList(multiLineTextFields.getTextFieldRows(), new Converter<SpannedTextField, com.amazon.sellermobile.list.model.row.elements.SpannedTextField>() {
			@Override
			public SpannedTextField convert(com.amazon.sellermobile.list.model.row.elements.SpannedTextField object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertSpannedTextField(object);
			}
		}));
		return response;
	}

	public SpannedTextField convertSpannedTextField(final com.amazon.sellermobile.list.model.row.elements.SpannedTextField spannedTextField) {
		if (spannedTextField == null) {
			return null;
		}

		SpannedTextField response = new SpannedTextField();
		response.setTextFields(mapList(spannedTextField.getTextFields(), new Converter<TextField, com.amazon.sellermobile.list.model.row.elements.TextField>() {
			@Override
			public TextField convert(com.amazon.sellermobile.list.model.row.elements.TextField object, int parameter) {
				// The IconTextField test must come first, because convertTextField builds a plain
				// TextField and would drop the icon. For example, an icon entry with value "3"
				// keeps both its icon and "3" only through this branch.
				if (object instanceof com.amazon.sellermobile.list.model.row.elements.IconTextField) {
					return MonaListaToPageFrameworkAdapter.this.convertIconTextField((com.amazon.sellermobile.list.model.row.elements.IconTextField) object);
				}
				return MonaListaToPageFrameworkAdapter.this.convertTextField(object);
			}
		}));
		// Word wrap and the text bubble are carried next to the text runs, and a missing bubble
		// stays null.
		response.setWordWrap(spannedTextField.isWordWrap());
		response.setTextBubble(convertTextBubble(spannedTextField.getTextBubble()));
		return response;
	}

	public Badge convertBadge(final com.amazon.sellermobile.list.model.row.elements.Badge badge) {
		if (badge == null) {
			return null;
		}

		Badge response = new Badge();
		response.setColor(badge.getColor());
		// The enhanced icon is converted separately. Every entry in the text list goes through
		// convertTextField, so each one comes out as a plain TextField with value, color,
		// decorations and size.
		response.setEnhancedIcon(convertIconTextField(badge.getEnhancedIcon()));
		response.setTextFields(mapList(badge.getTextFields(), new Converter<TextField, com.amazon.sellermobile.list.model.row.elements.TextField>() {
			@Override
			public TextField convert(com.amazon.sellermobile.list.model.row.elements.TextField object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertTextField(object);
			}
		}));
		return response;
	}

	public TextBubble convertTextBubble(com.amazon.sellermobile.list.model.row.elements.TextBubble textBubble) {
		if (textBubble == null) {
			return null;
		}

		TextBubble response = new TextBubble();
		response.setColor(textBubble.getColor());
		return response;
	}

	public TextField convertTextField(final com.amazon.sellermobile.list.model.row.elements.TextField textField) {
		if (textField == null) {
			return null;
		}

		TextField response = new TextField(textField.getValue());
		response.setColor(textField.getColor());
		response.setDecorations(textField.getDecorations());
		response.setSize(textField.getSize());

		return response;
	}

	public ListAnimations convertListAnimations(final com.amazon.sellermobile.list.model.animations.ListAnimations animations) {
		if (animations == null) {
			return null;
		}

		ListAnimations response = new ListAnimations();
		response.setEnterAnimation(convertEnterAnimation(animations.getEnterAnimation()));
		return response;
	}

	public AsyncEventAction convertActionAsync(final com.amazon.sellermobile.list.model.async.AsyncEventAction asyncEventAction) {
		if (asyncEventAction == null) {
			return null;
		}
		AsyncEventAction response = new AsyncEventAction();
		response.setEnabled(asyncEventAction.isEnabled());
		return response;
	}

	public AsyncEventCreation convertCreationAsync(final com.amazon.sellermobile.list.model.async.AsyncEventCreation asyncEventCreation) {
		if (asyncEventCreation == null) {
			return null;
		}
		AsyncEventCreation response = new AsyncEventCreation();
		response.setEnabled(asyncEventCreation.isEnabled());
		return response;
	}

	public AsyncEventPagination convertPaginationAsync(final com.amazon.sellermobile.list.model.async.AsyncEventPagination asyncEventPagination) {
		if (asyncEventPagination == null) {
			return null;
		}
		AsyncEventPagination response = new AsyncEventPagination();
		response.setEnabled(asyncEventPagination.isEnabled());
		// Pagination is the only async event with a second flag, so updateNewOnly is copied next
		// to enabled.
		response.setUpdateNewOnly(asyncEventPagination.isUpdateNewOnly());
		return response;
	}

	public AsyncEventResume convertActionResume(final com.amazon.sellermobile.list.model.async.AsyncEventResume asyncEventResume) {
		if (asyncEventResume == null) {
			return null;
		}
		AsyncEventResume response = new AsyncEventResume();
		response.setEnabled(asyncEventResume.isEnabled());
		return response;
	}

	public AsyncData convertAsyncData(final com.amazon.sellermobile.list.model.async.AsyncData asyncData) {
		if (asyncData == null) {
			return null;
		}

		AsyncData response = new AsyncData();
		// The request keys and URL are set straight from the getters without conversion, while the
		// lifecycle is rebuilt one event at a time.
		response.setRequestKeys(asyncData.getRequestKeys());
		response.setUrl(asyncData.getUrl());
		response.setUpdateLifeCycle(convertUpdateLifecycle(asyncData.getUpdateLifeCycle()));

		return response;
	}

	public UpdateLifeCycle convertUpdateLifecycle(final com.amazon.sellermobile.list.model.async.UpdateLifeCycle updateLifeCycle) {
		if (updateLifeCycle == null) {
			return null;
		}

		UpdateLifeCycle response = new UpdateLifeCycle();
		// Each of the four lifecycle events converts on its own. An event missing in the legacy
		// lifecycle stays null in the new one, and the others are still set.
		response.setAction(convertActionAsync(updateLifeCycle.getAction()));
		response.setCreation(convertCreationAsync(updateLifeCycle.getCreation()));
		response.setPagination(convertPaginationAsync(updateLifeCycle.getPagination()));
		response.setResume(convertActionResume(updateLifeCycle.getResume()));
		return response;
	}

	/**
	 * Converts the legacy response into the list component's own data model. buildList serializes
	 * this result as the list's inline data, so rows, panels and async settings all travel inside
	 * the list component.
	 */
	public com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse convertListResponse(final ListResponse listResponse) {
		if (listResponse == null) {
			return null;
		}

		com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse response = new com.amazon.sellermobile.models.pageframework.components.list.model.response.ListResponse();

		// Each row is converted with the int that mapList supplies as its row index.
		// convertListRow passes that index down to the footer buttons, where it identifies the row
		// only when the row has no rowId.
		response.setListRows(mapList(listResponse.getListRows(), new Converter<ListRow, com.amazon.sellermobile.list.model.row.ListRow>() {
			@Override
			public ListRow convert(com.amazon.sellermobile.list.model.row.ListRow object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertListRow(object, parameter);
			}
		}));

		response.setAnimations(convertListAnimations(listResponse.getAnimations()));
		response.setAsyncData(convertAsyncData(listResponse.getAsyncData()));
		response.setBaseUrlOverride(listResponse.getBaseUrlOverride());
		response.setEmptyListErrorMessage(listResponse.getEmptyListErrorMessage());
		response.setSortAndFilterCacheDisabled(listResponse.isSortAndFilterCacheDisabled());

		// The three descriptors are built before the info bar is read, because the info bar values
		// are written into their metadata maps. By this point convertFilterPanel and
		// convertSortPanel have already stored the panel labels under "label".
		SortDescriptor sortDescriptor = convertSortPanel(listResponse.getSortPanel());
		FilterDescriptor filterDescriptor = convertFilterPanel(listResponse.getFilterPanel());
		SearchDescriptor searchDescriptor = convertSearchBar(listResponse.getSearchBar());

		// When an info bar exists, its labels replace the "label" entries taken from the panels,
		// and the search descriptor gains a "countLabel" entry. For example, a sort panel labelled
		// "Sort" with an info bar sort label "Newest first" ends with "label" set to "Newest
		// first". Without an info bar, the panel labels stay.
		if (listResponse.getInfoBar() != null) {
			if (searchDescriptor != null) {
				searchDescriptor.getMetadata().put("countLabel", listResponse.getInfoBar().getCountLabel());
			}
			if (filterDescriptor != null) {
				filterDescriptor.getMetadata().put("label", listResponse.getInfoBar().getFilterLabel());
			}
			if (sortDescriptor != null) {
				sortDescriptor.getMetadata().put("label", listResponse.getInfoBar().getSortLabel());
			}
		}

		response.setSortDescriptor(sortDescriptor);
		response.setFilterDescriptor(filterDescriptor);
		response.setSearchDescriptor(searchDescriptor);
		response.setNextRequest(listResponse.getNextRequest());

		return response;
	}

	public FilterDescriptor convertFilterPanel(final FilterPanel panel) {
		if (panel == null) {
			return null;
		}

		FilterDescriptor descriptor = new FilterDescriptor();

		// Filters go through convertModifierGroup, so each group becomes a checkbox group, a radio
		// group, or null for any other subtype.
		descriptor.setModifierGroups(mapList(panel.getFilters(), new Converter<ModifierGroup, com.amazon.sellermobile.list.model.modifiers.ModifierGroup>() {
			@Override
			public ModifierGroup convert(com.amazon.sellermobile.list.model.modifiers.ModifierGroup object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertModifierGroup(object);
			}
		}));

		descriptor.getMetadata().put("label", panel.getFilterLabel());
		return descriptor;
	}

	/**
	 * This descriptor goes into the list's own data. buildSearchBar separately builds the visible
	 * search bar component from the same legacy object and converts its search data itself.
	 */
	public SearchDescriptor convertSearchBar(final SearchBar searchBar) {
		if (searchBar == null) {
			return null;
		}

		SearchDescriptor descriptor = new SearchDescriptor();

		descriptor.setSearchList(mapList(searchBar.getSearchDataList(), new Converter<SearchData, com.amazon.sellermobile.list.model.SearchData>() {
			@Override
			public SearchData convert(com.amazon.sellermobile.list.model.SearchData object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertSearchData(object);
			}
		}));

		// The search bar settings, including the scanner configuration object itself, are stored
		// as metadata entries under these keys. convertListResponse may later add "countLabel" to
		// the same map.
		descriptor.getMetadata().put("watermark", searchBar.getWaterMark());
		descriptor.getMetadata().put("barcodeScanUrl", searchBar.getBarcodeScanUrl());
		descriptor.getMetadata().put("searchBarUrl", searchBar.getSearchBarUrl());
		descriptor.getMetadata().put("searchTerm", searchBar.getSearchTerm());
		descriptor.getMetadata().put("visualSearchUrl", searchBar.getVisualSearchUrl());
		descriptor.getMetadata().put("scannerConfig", searchBar.getScannerConfiguration());

		return descriptor;
	}

	public SortDescriptor convertSortPanel(final SortPanel panel) {
		if (panel == null) {
			return null;
		}

		SortDescriptor descriptor = new SortDescriptor();

		// Sort groups use the same group converter as filters, so the sort and filter descriptors
		// hold the same kinds of modifier groups.
		descriptor.setModifierGroups(mapList(panel.getSorts(), new Converter<ModifierGroup, com.amazon.sellermobile.list.model.modifiers.ModifierGroup>() {
			@Override
			public ModifierGroup convert(com.amazon.sellermobile.list.model.modifiers.ModifierGroup object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertModifierGroup(object);
			}
		}));

		descriptor.getMetadata().put("label", panel.getSortLabel());
		return descriptor;
	}

	public SearchData convertSearchData(final com.amazon.sellermobile.list.model.SearchData searchData) {
		if (searchData == null) {
			return null;
		}

		SearchData response = new SearchData();
		response.setSearchDataSubType(searchData.getSearchDataSubType());
		response.setSearchTerm(searchData.getSearchTerm());
		response.setSearchType(searchData.getSearchType());

		return response;
	}

	public CheckboxModifierGroup convertCheckboxModifierGroup(final com.amazon.sellermobile.list.model.modifiers.CheckboxModifierGroup checkboxModifierGroup) {
		if (checkboxModifierGroup == null) {
			return null;
		}

		// The modifier key goes to the constructor, and title and options follow. Each option
		// keeps its label, value and checked state through convertCheckboxModifierOption.
		CheckboxModifierGroup response = new CheckboxModifierGroup(checkboxModifierGroup.getModifierKey());
		response.setTitle(checkboxModifierGroup.getTitle());
		response.setCheckboxOptions(mapList(checkboxModifierGroup.getCheckboxOptions(), new Converter<CheckboxModifierOption, com.amazon.sellermobile.list.model.modifiers.CheckboxModifierOption>() {
			@Override
			public CheckboxModifierOption convert(com.amazon.sellermobile.list.model.modifiers.CheckboxModifierOption object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertCheckboxModifierOption(object);
			}
		}));
		return response;
	}

	public CheckboxModifierOption convertCheckboxModifierOption(final com.amazon.sellermobile.list.model.modifiers.CheckboxModifierOption checkboxModifierOption) {
		if (checkboxModifierOption == null) {
			return null;
		}

		CheckboxModifierOption response = new CheckboxModifierOption(checkboxModifierOption.getLabel(), checkboxModifierOption.getModifierValue());
		response.setChecked(checkboxModifierOption.isChecked());

		return response;
	}

	public com.amazon.sellermobile.models.pageframework.shared.modifiers.RadioModifierGroup convertRadioModifierGroup(final com.amazon.sellermobile.list.model.modifiers.RadioModifierGroup radioModifierGroup) {
		if (radioModifierGroup == null) {
			return null;
		}

		// The legacy selected value is copied as is. The radio options pass through
		// convertModifierOption, which keeps only value and label.
		com.amazon.sellermobile.models.pageframework.shared.modifiers.RadioModifierGroup response = new com.amazon.sellermobile.models.pageframework.shared.modifiers.RadioModifierGroup(radioModifierGroup.getModifierKey());
		response.setSelected(radioModifierGroup.getSelected());
		response.setTitle(radioModifierGroup.getTitle());
		response.setRadioOptions(mapList(radioModifierGroup.getRadioOptions(), new Converter<ModifierOption, com.amazon.sellermobile.list.model.modifiers.ModifierOption>() {
			@Override
			public ModifierOption convert(com.amazon.sellermobile.list.model.modifiers.ModifierOption object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertModifierOption(object);
			}
		}));
		return response;
	}

	public ModifierOption convertModifierOption(final com.amazon.sellermobile.list.model.modifiers.ModifierOption modifierOption) {
		if (modifierOption == null) {
			return null;
		}

		ModifierOption option = new ModifierOption();
		option.setModifierValue(modifierOption.getModifierValue());
		option.setLabel(modifierOption.getLabel());

		return option;
	}

	public ModifierGroup convertModifierGroup(final com.amazon.sellermobile.list.model.modifiers.ModifierGroup modifierGroup) {
		if (modifierGroup == null) {
			return null;
		}

		// Only the two known subtypes are converted, and the checkbox test runs first. A group of
		// any other type yields null.
		if (modifierGroup instanceof com.amazon.sellermobile.list.model.modifiers.CheckboxModifierGroup) {
			return convertCheckboxModifierGroup((com.amazon.sellermobile.list.model.modifiers.CheckboxModifierGroup) modifierGroup);
		} else if (modifierGroup instanceof RadioModifierGroup) {
			return convertRadioModifierGroup((RadioModifierGroup) modifierGroup);
		}
		return null;
	}

	/**
	 * Builds the button model for one row's footer action. The legacy button's subtype decides its
	 * single command: open an input dialog, navigate to a workflow, or navigate to a plain URL.
	 */
	public Button convertButtonForRow(final ActionButton actionButton, final String childId, final int rowInx) {
		if (actionButton == null) {
			return null;
		}

		Button response = new Button();
		response.setLabel(actionButton.getLabel());
		response.setIcon(actionButton.getIcon());
		// Row buttons are always marked enabled, and each one gets exactly one command from the
		// branches below.
		response.setEnabled(true);

		// An input button opens a dialog. convertDialogForRow builds the dialog model from the
		// button's URL and the row identity, and that model goes into the "model" parameter of a
		// displayModal command sent to SMPUICoreComp. A null dialog yields a null model.
		if (actionButton instanceof InputActionButton) {
			InputActionButton inputActionButton = (InputActionButton) actionButton;
			DialogComponent component = convertDialogForRow(inputActionButton.getDialog(), inputActionButton.getUrl(), childId, rowInx);

			Map<String, Object> displayModalParams = new HashMap<>();
			displayModalParams.put("model", component);

			CommandEntry commandEntry = new CommandEntry();
			commandEntry.setName("displayModal");
			commandEntry.setDestination("SMPUICoreComp");
			commandEntry.setParameters(displayModalParams);
			response.setCommands(Collections.singletonList(commandEntry));
		} else if (actionButton instanceof WorkflowActionButton) {
			WorkflowActionButton workflowActionButton = (WorkflowActionButton) actionButton;
			// The workflow URL, title and positive button title are URL-encoded with
			// encodeQueryValue, so spaces or an ampersand cannot split the query. For example, a
			// title of "Edit price & qty" becomes "Edit+price+%26+qty". The disableNavHistory
			// boolean is formatted unencoded as true or false.
			String url = String.format("sellerapp://wf/%s?url=%s&shouldDisableNav=true&title=%s&positiveButton=%s&disableNavHistory=%s", "", encodeQueryValue(workflowActionButton.getWorkflowUrl()), encodeQueryValue(workflowActionButton.getWorkflowHeader().getTitle()), encodeQueryValue(workflowActionButton.getWorkflowHeader().getPositiveButtonTitle()), workflowActionButton.getWorkflowHeader().isDisableNavHistory());
			CommandEntry commandEntry = new CommandEntry();

			Map<String, Object> parameters = new HashMap<>();

			// This branch addresses SMPCoreComp, while the input and plain branches address
			// SMPUICoreComp.
			commandEntry.setDestination("SMPCoreComp");
			commandEntry.setName("navigateTo");
			parameters.put("url", url);

			commandEntry.setParameters(parameters);
			response.setCommands(Collections.singletonList(commandEntry));
		} else {
			// Any other ActionButton, including the base type, navigates to its own URL exactly as
			// given, without encoding.
			CommandEntry commandEntry = new CommandEntry();

			Map<String, Object> parameters = new HashMap<>();

			commandEntry.setDestination("SMPUICoreComp");
			commandEntry.setName("navigateTo");
			parameters.put("url", actionButton.getUrl());

			commandEntry.setParameters(parameters);
			response.setCommands(Collections.singletonList(commandEntry));
		}

		return response;
	}

	/**
	 * Builds the modal dialog for an input action button. convertButtonForRow places the result in
	 * a displayModal command, and the positive button sends the entered value back to the list
	 * through a sendActionForRow command.
	 */
	public DialogComponent convertDialogForRow(final com.amazon.sellermobile.list.model.dialog.Dialog dialog, final String actionUrl, final String childId, final int rowInx) {
		if (dialog == null) {
			return null;
		}

		List<DialogButton> buttons = new ArrayList<>();

		// A positive button is added only when the legacy dialog names one. Without it, the dialog
		// has no button that sends anything to the list.
		if (dialog.getPositiveButton() != null) {
			DialogButton positiveButton = new DialogButton();
			positiveButton.setLabel(dialog.getPositiveButton());
			positiveButton.setEnabled(true);

			CommandEntry commandEntry = new CommandEntry();
			commandEntry.setDestination(LIST_ID);
			commandEntry.setName("sendActionForRow");
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("url", actionUrl);
			// The row is identified by childId, which convertListRow fills from the row's rowId,
			// and rowIndex is used only when that is null. For example, a row with rowId "r7" at
			// index 3 sends childId "r7" and no rowIndex.
			if (childId != null) {
				parameters.put("childId", childId);
			} else {
				parameters.put("rowIndex", rowInx);
			}
			// The input key is included only when the dialog has an input field.
			if (dialog.getInputField() != null) {
				parameters.put("key", dialog.getInputField().getInputKey());
			}
			// The literal "event[inputValue]" is stored as the parameter value, in the same
			// event[...] form the info bar event maps use for countLabel, sortLabel and
			// filterLabel.
			parameters.put("inputValue", "event[inputValue]");
			commandEntry.setParameters(parameters);
			positiveButton.setCommands(Collections.singletonList(commandEntry));
			buttons.add(positiveButton);
		}

		// The negative button has no commands and is added after the positive one. The button list
		// therefore holds zero, one or two entries, in positive, negative order.
		if (dialog.getNegativeButton() != null) {
			DialogButton negativeButton = new DialogButton();
			negativeButton.setLabel(dialog.getNegativeButton());
			negativeButton.setEnabled(true);

			buttons.add(negativeButton);
		}

		DialogComponent component = new DialogComponent();
		component.setTitle(dialog.getTitle());
		// Input type, hint and default value are set only when an input field exists; otherwise
		// they keep the DialogComponent's defaults.
		if (dialog.getInputField() != null) {
			component.setInputType(convertInputType(dialog.getInputField().getKeyboardType()));
			component.setInputHint(dialog.getInputField().getWatermark());
			component.setInputValue(dialog.getInputField().getDefaultValue());
		}
		component.setButtonList(buttons);
		component.setFooter(dialog.getFooter());

		return component;
	}

	/**
	 * Maps the legacy keyboard type: 1 gives "integer", 2 gives "numeric", and any other value,
	 * such as 0 or 3, falls back to "string".
	 */
	public String convertInputType(final int type) {
		switch (type) {
			case 1:
				return "integer";
			case 2:
				return "numeric";
			default:
				return "string";
		}
	}

	public BodyContainer convertBodyContainer(final com.amazon.sellermobile.list.model.row.containers.BodyContainer body) {
		if (body == null) {
			return null;
		}

		BodyContainer response = new BodyContainer();
		response.setMessage(convertMultiLineTextFields(body.getMessage()));
		response.setImage(convertImageField(body.getImage()));

		return response;
	}

	/**
	 * Takes the row identity so that each footer button can address its row. Every ActionButton is
	 * converted with the same childId and rowInx, and the int mapList supplies for the button's
	 * own position is not used.
	 */
	public FooterContainer convertFooterContainerForRow(final com.amazon.sellermobile.list.model.row.containers.FooterContainer footer, final String childId, final int rowInx) {
		if (footer == null) {
			return null;
		}

		FooterContainer response = new FooterContainer();
		response.setMessage(convertMultiLineTextFields(footer.getMessage()));
		response.setShowActionBarDivider(footer.isShowActionBarDivider());
		response.setButtons(mapList(footer.getActionButtons(), new Converter<Button, ActionButton>() {
			@Override
			public Button convert(ActionButton object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertButtonForRow(object, childId, rowInx);
			}
		}));
		return response;
	}

	public HeaderContainer convertHeaderContainer(final com.amazon.sellermobile.list.model.row.containers.HeaderContainer header) {
		if (header == null) {
			return null;
		}

		HeaderContainer response = new HeaderContainer();
		response.setLeftMultiLineTextFields(convertMultiLineTextFields(header.getLeftMultiLineTextFields()));
		response.setRightMultiLineTextFields(convertMultiLineTextFields(header.getRightMultiLineTextFields()));
		return response;
	}

	public BadgesContainer convertBadgeContainer(final com.amazon.sellermobile.list.model.row.containers.BadgesContainer badges) {
		if (badges == null) {
			return null;
		}

		BadgesContainer response = new BadgesContainer();
		response.setListBadges(mapList(badges.getListBadges(), new Converter<Badge, com.amazon.sellermobile.list.model.row.elements.Badge>() {
			@Override
			public Badge convert(com.amazon.sellermobile.list.model.row.elements.Badge object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertBadge(object);
			}
		}));
		return response;
	}

	public UpdateResponse convertUpdateResponse(final com.amazon.sellermobile.list.model.response.UpdateResponse updateResponse) {
		if (updateResponse == null) {
			return null;
		}

		UpdateResponse response = new UpdateResponse();

		// Created rows are converted like list rows, with the int mapList supplies as their row
		// index.
		response.setCreate(mapList(updateResponse.getCreate(), new Converter<ListRow, com.amazon.sellermobile.list.model.row.ListRow>() {
			@Override
			public ListRow convert(com.amazon.sellermobile.list.model.row.ListRow object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertListRow(object, parameter);
			}
		}));
		// Delete entries are set unchanged, with no conversion.
		response.setDelete(updateResponse.getDelete());
		// Update entries keep their String keys through an identity converter, while each value
		// row is converted with convertListRow.
		response.setUpdate(mapMap(updateResponse.getUpdate(), new Converter<String, String>() {
			@Override
			public String convert(String object, int parameter) {
				return object;
			}
		}, new Converter<ListRow, com.amazon.sellermobile.list.model.row.ListRow>() {
			@Override
			public ListRow convert(com.amazon.sellermobile.list.model.row.ListRow object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertListRow(object, parameter);
			}
		}));
		// Cache, toast and error are rebuilt with the same converters setMetadata uses for the
		// full layout.
		response.setCache(convertCache(updateResponse.getCache()));
		response.setToast(convertToastContainer(updateResponse.getToast()));
		response.setErrorObject(convertErrorObject(updateResponse.getErrorObject()));
		return response;
	}

	/**
	 * Converts a further page of rows. Rows get the int mapList supplies as their index, and
	 * nextRequest is copied unchanged.
	 */
	public PageResponse convertPageResponse(final com.amazon.sellermobile.list.model.response.PageResponse pageResponse) {
		if (pageResponse == null) {
			return null;
		}

		PageResponse response = new PageResponse();
		response.setListRows(mapList(pageResponse.getListRows(), new Converter<ListRow, com.amazon.sellermobile.list.model.row.ListRow>() {
			@Override
			public ListRow convert(com.amazon.sellermobile.list.model.row.ListRow object, int parameter) {
				return MonaListaToPageFrameworkAdapter.this.convertListRow(object, parameter);
			}
		}));

		response.setNextRequest(pageResponse.getNextRequest());
		response.setCache(convertCache(pageResponse.getCache()));
		response.setErrorObject(convertErrorObject(pageResponse.getErrorObject()));
		response.setToast(convertToastContainer(pageResponse.getToast()));
		return response;
	}

	/**
	 * Copies row identity, click URL and metadata, and converts each container. The footer also
	 * receives the row's rowId and the given index, because footer buttons need them to build
	 * per-row dialog commands.
	 */
	public ListRow convertListRow(final com.amazon.sellermobile.list.model.row.ListRow listRow, final int rowInx) {
		if (listRow == null) {
			return null;
		}

		ListRow response = new ListRow();
		response.setClickUrl(listRow.getClickUrl());
		response.setMetaData(listRow.getMetaData());
		response.setRowId(listRow.getRowId());
		response.setRowBadges(convertBadgeContainer(listRow.getRowBadges()));
		response.setRowHeader(convertHeaderContainer(listRow.getRowHeader()));
		response.setRowBody(convertBodyContainer(listRow.getRowBody()));

		// The rowId becomes the childId for footer dialog commands, which use it in place of
		// rowInx whenever it is non-null.
		response.setRowFooter(convertFooterContainerForRow(listRow.getRowFooter(), listRow.getRowId(), rowInx));

		return response;

	}

	/**
	 * Only the bust flag is carried over from the legacy cache.
	 */
	public Cache convertCache(final com.amazon.sellermobile.list.model.Cache cache) {
		if (cache == null) {
			return null;
		}

		Cache response = new Cache();
		response.setShouldBust(cache.isShouldBust());
		return response;
	}

	public ToastContainer convertToastContainer(final com.amazon.sellermobile.list.model.toast.ToastContainer toast) {
		if (toast == null) {
			return null;
		}

		ToastContainer response = new ToastContainer(toast.getMessage());
		return response;
	}

	public ErrorObject convertErrorObject(final com.amazon.sellermobile.list.model.error.ErrorObject errorObject) {
		if (errorObject == null) {
			return null;
		}

		ErrorObject response = new ErrorObject(errorObject.getTitle(), errorObject.getMessage());
		return response;
	}
	//endregion

	//region: Builders

	/**
	 * For every static legacy component, an instance of the respective component
	 * with configured properties is created and added to the component list. Alongside this
	 * static configuration, event mappings are also configured that map local events to
	 * commands. For instance, in the below method, an event mapping is added to the layout
	 * to reflect changes in the info bar when the list's count label changes.
	 */
	private void buildInfoBar(final PageFrameworkLayoutResponse layoutResponse, final ListResponse listResponse) {
		// Nothing is added, not even an event mapping, when the legacy response has no info bar.
		if (listResponse.getInfoBar() != null) {
			InfoBar infoBar = listResponse.getInfoBar();
			// If there is a preceding sibling add to the first one instead of adding a new one
			PageSubContainer container;
			// The cast in the else branch depends on build order. buildSearchBar runs just before
			// this and is the only earlier builder that adds a container, and it adds a
			// PageSubContainer. Calling this after buildList with no search bar would find a
			// DivContainer at index 0 and fail the cast.
			if (layoutResponse.getContainers().size() == 0) {
				container = new PageSubContainer();
				container.setFloatingLayoutMode(FloatingLayoutMode.TOP);
			} else {
				container = (PageSubContainer) layoutResponse.getContainers().get(0);
			}

			TextComponent infoBarText = new TextComponent();
			infoBarText.setCritical(true);
			infoBarText.setComponentId(INFO_BAR_ID);
			ComponentLayout infoBarLayout = new ComponentLayout();
			// Default padding around the info bar text
			infoBarLayout.setPadding("10dp", "10dp", "10dp", "10dp");
			infoBarText.setLayout(infoBarLayout);
			ComponentViewProperties viewProps = new ComponentViewProperties();
			viewProps.setBackgroundColor("#FFFFFF");
			infoBarText.setViewProps(viewProps);
			TextComponentResponse response = new TextComponentResponse();
			MultiLineTextFields fields = new MultiLineTextFields();
			// The count row appears only when the count label has non-whitespace text. Unlike the
			// sort and filter rows it has no empty-string fallback, so a blank count label also
			// registers no onCountUpdate mapping.
			if (infoBar.getCountLabel() != null && !infoBar.getCountLabel().trim().isEmpty()) {
				SpannedTextField countField = new SpannedTextField();
				TextField countText = new TextField(infoBar.getCountLabel());
				countText.setId(INFO_BAR_COUNT_LABEL_ID);
				countText.setSize(1);
				countField.setWordWrap(true);
				countField.addTextField(countText);
				// Add the count field to the info bar model
				fields.addRow(countField);

				// Add event map for the count text to assist with updating
				Map<String, Object> eventMapObject = new HashMap<>();
				// When the list raises onCountUpdate, the layout sends a setText command to
				// INFO_BAR_ID aimed at the entry with the count ID, using the event's countLabel
				// value.
				eventMapObject.put("ids", ImmutableList.of(INFO_BAR_COUNT_LABEL_ID));
				eventMapObject.put("text", "event[countLabel]");

				EventMapEntry eventMapEntry = new EventMapEntry();
				eventMapEntry.setEvent("onCountUpdate");
				eventMapEntry.setSource(LIST_ID);
				eventMapEntry.setCommands(Collections.singletonList(new CommandEntry(INFO_BAR_ID, "setText", eventMapObject)));

				layoutResponse.addEventToCommandMapping(eventMapEntry);
			}

			// If the sort label missing but there sort panel exists, default to empty string to denote sort is configured
			String sortLabel = null;
			// The sort label rule works like this. A non-blank label such as "Price" is used as
			// is. A null or blank label with a sort panel present becomes "", so the row and its
			// update mapping still exist. A blank label without a sort panel adds nothing.
			if (infoBar.getSortLabel() != null && !infoBar.getSortLabel().trim().isEmpty()) {
				sortLabel = infoBar.getSortLabel();
			}
			if (sortLabel == null && listResponse.getSortPanel() != null) {
				sortLabel = "";
			}
			if (sortLabel != null) {
				SpannedTextField countField = new SpannedTextField();
				TextField countText = new TextField(sortLabel);
				countText.setId(INFO_BAR_SORT_LABEL_ID);
				countText.setSize(1);
				countField.setWordWrap(true);
				countField.addTextField(countText);
				// Add the sort field to the info bar model
				fields.addRow(countField);

				// Add event map for the sort text to assist with updating
				Map<String, Object> eventMapObject = new HashMap<>();
				eventMapObject.put("ids", ImmutableList.of(INFO_BAR_SORT_LABEL_ID));
				eventMapObject.put("text", "event[sortLabel]");

				EventMapEntry eventMapEntry = new EventMapEntry();
				eventMapEntry.setEvent("onSortLabelUpdate");
				eventMapEntry.setSource(LIST_ID);
				eventMapEntry.setCommands(Collections.singletonList(new CommandEntry(INFO_BAR_ID, "setText", eventMapObject)));

				layoutResponse.addEventToCommandMapping(eventMapEntry);
			}

			// If the filter label missing but there filter panel exists, default to empty string to denote filter is configured
			String filterLabel = null;
			// Same rule as the sort label, keyed on the filter panel. For example, a filter label
			// of "  " with no filter panel adds no filter row and no onFilterLabelUpdate mapping.
			if (infoBar.getFilterLabel() != null && !infoBar.getFilterLabel().trim().isEmpty()) {
				filterLabel = infoBar.getFilterLabel();
			}
			if (filterLabel == null && listResponse.getFilterPanel() != null) {
				filterLabel = "";
			}
			if (filterLabel != null) {
				SpannedTextField countField = new SpannedTextField();
				TextField countText = new TextField(filterLabel);
				countText.setId(INFO_BAR_FILTER_LABEL_ID);
				countText.setSize(1);
				countField.setWordWrap(true);
				countField.addTextField(countText);
				// Add the filter field to the info bar model
				fields.addRow(countField);

				// Add event map for the filter text to assist with updating
				Map<String, Object> eventMapObject = new HashMap<>();
				eventMapObject.put("ids", ImmutableList.of(INFO_BAR_FILTER_LABEL_ID));
				eventMapObject.put("text", "event[filterLabel]");

				EventMapEntry eventMapEntry = new EventMapEntry();
				eventMapEntry.setEvent("onFilterLabelUpdate");
				eventMapEntry.setSource(LIST_ID);
				eventMapEntry.setCommands(Collections.singletonList(new CommandEntry(INFO_BAR_ID, "setText", eventMapObject)));

				layoutResponse.addEventToCommandMapping(eventMapEntry);
			}

			// The rows, in count, sort, filter order, are left-aligned and serialized as the
			// component's inline data. If serialization throws, the inline data is null.
			response.setGravity(Justification.LEFT);
			response.setMultiLineTextFields(fields);

			infoBarText.setInlineData(serialize(response));
			infoBarText.getLayout().setMargins("0dp", "0dp", "5dp", "0dp");
			container.getComponents().add(infoBarText);

			// The container is added only when it was created here. When the info bar joined the
			// search bar's container, that container is already in the list, and adding it again
			// would put it there twice.
			if (layoutResponse.getContainers().size() == 0){
				layoutResponse.getContainers().add(container);
			}
		}
	}

	/**
	 * For every static legacy component, an instance of the respective component
	 * with configured properties is created and added to the component list. The following
	 * sets up the container for the list along with its margins.
	 */
	private void buildList(final PageFrameworkLayoutResponse layoutResponse, final ListResponse listResponse, String endPointURL) {
		// The list always gets its own non-scrolling DivContainer that fills the available height
		// and width, even when the legacy response has no rows.
		DivContainer container = new DivContainer();
		container.setScrollable(false);
		container.getLayout().setHeight("fill");
		container.getLayout().setWidth("fill");

		ListComponent list = new ListComponent();
		list.setCritical(true);
		list.getLayout().setHeight("fill");
		list.setComponentId(LIST_ID);
		// A base URL override in the legacy response takes precedence, and when one is present
		// endPointURL is not used at all.
		if (listResponse.getBaseUrlOverride() != null) {
			list.setUrl(listResponse.getBaseUrlOverride());
		} else {
			list.setUrl(endPointURL);
		}
		list.setSupportLegacyServer(true);
		// The full converted response is embedded here, so the sort, filter and search descriptors
		// live inside the list's data. The toolbar, search bar and info bar reach the list only
		// through commands and event mappings.
		list.setInlineData(serialize(convertListResponse(listResponse)));

		container.getComponents().add(list);
		list.getLayout().setMargins("0dp", "0dp", "0dp", "0dp");
		layoutResponse.getContainers().add(container);
	}

	/**
	 * For every static legacy component, an instance of the respective component
	 * with configured properties is created and added to the component list. Alongside this
	 * static configuration, event mappings are also configured that map local events to
	 * commands. For instance in the method below, an event mapping is configured to transform
	 * the user's i/p in the search bar to a search command on the list.
	 */
	private void buildSearchBar(final PageFrameworkLayoutResponse layoutResponse, final ListResponse listResponse) {
		// Without a legacy search bar, no container and no search event mapping are added.
		if (listResponse.getSearchBar() != null) {
			SearchBar searchBar = listResponse.getSearchBar();

			PageSubContainer container = new PageSubContainer();
			container.setFloatingLayoutMode(FloatingLayoutMode.TOP);

			SearchBarComponent searchBarInput = new SearchBarComponent();
			searchBarInput.setCritical(true);
			searchBarInput.setComponentId(SEARCH_BAR_ID);
			searchBarInput.setFromScanner(searchBar.isFromBarcodeScanner());
			searchBarInput.setShowScanButton(searchBar.shouldShowScanButton());

			InputText inputText = new InputText();
			inputText.setInputHint(searchBar.getWaterMark());
			searchBarInput.setInputField(inputText);

			List<com.amazon.sellermobile.list.model.SearchData> searchDataList = searchBar.getSearchDataList();
			// The search data list is converted only when present; when it is null,
			// setSearchDataList is never called.
			if (searchDataList != null) {
				searchBarInput.setSearchDataList(mapList(searchDataList, new Converter<SearchData, com.amazon.sellermobile.list.model.SearchData>() {
					@Override
					public SearchData convert(com.amazon.sellermobile.list.model.SearchData input, int index) {
						return convertSearchData(input);
					}
				}));
			}

			// The legacy scanning parameters are copied into a new HashMap, so the two keys added
			// below do not alter the map returned by the search bar.
			Map<String, Object> scanningParameters = new HashMap<>(searchBar.getScanningParameters());
			ScannerConfiguration scannerConfig = searchBar.getScannerConfiguration();
			// Visual search defaults to enabled when there is no scanner configuration. Otherwise
			// it is enabled only if the accepted return types contain "ASINS": for example,
			// ["UPC"] gives false and ["UPC", "ASINS"] gives true.
			if (scannerConfig == null) {
				scanningParameters.put(SCAN_PARAM_VISUAL_SEARCH_ENABLED, true);
			} else {
				boolean isVisualSearchEnabled = scannerConfig.getAcceptedReturnTypes().contains("ASINS");
				scanningParameters.put(SCAN_PARAM_VISUAL_SEARCH_ENABLED, isVisualSearchEnabled);
			}
			// The continuous scanning flag is always written, replacing any value under that key
			// copied from the legacy parameters.
			scanningParameters.put(SCAN_PARAM_CONT_SCANNING_ENABLED, searchBar.isContinuousScanningEnabled());
			searchBarInput.setScanningParameters(scanningParameters);

			searchBarInput.getLayout().setMargins("0dp", "0dp", "0dp", "0dp");

			container.getComponents().add(searchBarInput);
			layoutResponse.getContainers().add(container);

			// A "search" event from the search bar becomes an executeSearch command on the list,
			// with an empty parameter map.
			Map<String, Object> eventMapObject = new HashMap<>();
			EventMapEntry eventMapEntry = new EventMapEntry();
			eventMapEntry.setEvent("search");
			eventMapEntry.setSource(SEARCH_BAR_ID);
			eventMapEntry.setCommands(Collections.singletonList(new CommandEntry(LIST_ID, "executeSearch", eventMapObject)));

			layoutResponse.addEventToCommandMapping(eventMapEntry);
		}
	}

	/**
	 * For every static legacy component, an instance of the respective component
	 * with configured properties is created and added to the component list. The
	 * following method sets up the footer toolbar for the layout.
	 */
	private void buildToolbar(final PageFrameworkLayoutResponse layoutResponse, final ListResponse listResponse) {
		// The toolbar floats at the bottom. Its container is built up front but added to the
		// layout only at the end, and only if at least one item exists.
		PageSubContainer container = new PageSubContainer();
		container.setFloatingLayoutMode(FloatingLayoutMode.BOTTOM);

		ToolBarComponent toolBarComponent = new ToolBarComponent();
		toolBarComponent.setCritical(true);
		toolBarComponent.setComponentId(TOOL_BAR_ID);

		ToolBarComponentResponse response = new ToolBarComponentResponse();
		// Items are added in a fixed order (sort, filter, info, then nav button), and each one
		// appears only when its legacy panel or button exists.
		if (listResponse.getSortPanel() != null) {
			SortPanel sortPanel = listResponse.getSortPanel();
			ToolBarItem sortItem = new ToolBarItem();
			sortItem.setIcon(130);
			// A null panel label leaves the item's label unset rather than writing null into it.
			if (sortPanel.getSortLabel() != null) {
				sortItem.setLabel(sortPanel.getSortLabel());
			}
			// Sort and filter items send parameterless commands to the list, which holds the sort
			// and filter descriptors built by convertListResponse.
			sortItem.setCommands(Collections.singletonList(new CommandEntry(LIST_ID, "showSortDlg", null)));
			response.addItem(sortItem);
		}

		if (listResponse.getFilterPanel() != null) {
			FilterPanel filterPanel = listResponse.getFilterPanel();
			ToolBarItem filterItem = new ToolBarItem();
			filterItem.setIcon(142);
			if (filterPanel.getFilterLabel() != null) {
				filterItem.setLabel(filterPanel.getFilterLabel());
			}
			filterItem.setCommands(Collections.singletonList(new CommandEntry(LIST_ID, "showFilterDlg", null)));

			response.addItem(filterItem);
		}

		if (listResponse.getInfoPanel() != null) {
			InfoPanel infoPanel = listResponse.getInfoPanel();
			ToolBarItem infoItem = new ToolBarItem();
			infoItem.setIcon(161);
			if (infoPanel.getInfoLabel() != null) {
				infoItem.setLabel(infoPanel.getInfoLabel());
			}
			// The info item navigates through SMPUICoreComp to the info panel's URL, taken as is,
			// just as the nav item does with its own URL.
			Map<String, Object> parameters = new HashMap<>();
			parameters.put("url", infoPanel.getUrl());
			infoItem.setCommands(Collections.singletonList(new CommandEntry("SMPUICoreComp", "navigateTo", parameters)));

			response.addItem(infoItem);
		}

		if (listResponse.getNavButton() != null) {
			NavButton navButton = listResponse.getNavButton();
			ToolBarItem navItem = new ToolBarItem();
			// Unlike the other items, the nav item's label and icon are copied without a null
			// check.
			navItem.setLabel(navButton.getLabel());
			navItem.setIcon(navButton.getIcon());

			CommandEntry commandEntry = new CommandEntry();
			Map<String, Object> parameters = new HashMap<>();

			commandEntry.setDestination("SMPUICoreComp");
			commandEntry.setName("navigateTo");
			parameters.put("url", navButton.getUrl());

			commandEntry.setParameters(parameters);

			navItem.setCommands(Collections.singletonList(commandEntry));

			response.addItem(navItem);
		}

		// With no sort panel, filter panel, info panel or nav button, nothing is serialized and no
		// toolbar container is added, so the layout ends with the list container.
		if (response.getToolBarItems().size() > 0) {
			toolBarComponent.setInlineData(serialize(response));
			container.getComponents().add(toolBarComponent);
			layoutResponse.getContainers().add(container);
			toolBarComponent.getLayout().setMargins("0dp", "0dp", "0dp", "0dp");
		}
	}

	/**
	 * This is the method that is called to convert the whole list response to Common UI page framework layout. It
	 * starts sectional parts with buildSearchBar and places each part in order.
	 */
	public PageFrameworkLayoutResponse convertListResponseToPageFramework(final ListResponse listResponse, String endPoint) {
		// A null response gives null. Otherwise a layout is always returned, holding at least the
		// list container.
		if (listResponse == null) {
			return null;
		}

		PageFrameworkLayoutResponse response = new PageFrameworkLayoutResponse();
		response.setComponentId(LAYOUT_ID);

		// The call order fixes the container order: search bar, list, toolbar, with the info bar
		// merged into the search bar's container when both exist. buildInfoBar must run after
		// buildSearchBar and before buildList. For example, a response with a search bar, an info
		// bar and a sort panel yields three containers: the top one with the search bar and info
		// bar, the list, and the bottom toolbar.
		setMetadata(response, listResponse);
		buildSearchBar(response, listResponse);
		buildInfoBar(response, listResponse);
		buildList(response, listResponse, endPoint);
		buildToolbar(response, listResponse);

		return response;
	}

	/**
	 * Encodes a query value with URLEncoder, which turns spaces into + and reserved characters
	 * into %XX escapes. A null value stays null, and if UTF-8 were reported unsupported, the raw
	 * value is returned.
	 */
	private static String encodeQueryValue(final String value) {
		if (value == null) {
			return null;
		}
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Returns the translator's JSON text, or null when it throws IOException. Callers store the
	 * result as inline data without checking it.
	 */
	private String serialize(Object object) {
		try {
			return mJsonTranslator.serialize(object);
		} catch (IOException e) {
		}

		return null;
	}

	/**
	 * Copies page-level fields from the legacy response onto the layout. Cache, error and toast
	 * each pass through their converters, so any one that is missing stays null.
	 */
	private void setMetadata(final PageFrameworkLayoutResponse layoutResponse, final ListResponse listResponse) {
		layoutResponse.setCheckSum(listResponse.getCheckSum());
		layoutResponse.setCache(convertCache(listResponse.getCache()));
		layoutResponse.setErrorObject(convertErrorObject(listResponse.getErrorObject()));
		layoutResponse.setToast(convertToastContainer(listResponse.getToast()));
		layoutResponse.setTitle(listResponse.getPageTitle());
	}

	//endregion

	//region: Singleton
	private MonaListaToPageFrameworkAdapter() {
	}

	/**
	 * INSTANCE is created when the JVM initializes this holder class, which first happens when
	 * getInstance reads it. Because the adapter's constructor is private, no other instance is
	 * made outside this class.
	 */
	public static final class SingletonHelper {
		private static final MonaListaToPageFrameworkAdapter INSTANCE = new MonaListaToPageFrameworkAdapter();

		private SingletonHelper() {
		}
	}

	/**
	 * Every caller gets this same adapter and so shares its single JsonTranslator.
	 */
	public static MonaListaToPageFrameworkAdapter getInstance() {
		return SingletonHelper.INSTANCE;
	}
	//endregion
}
