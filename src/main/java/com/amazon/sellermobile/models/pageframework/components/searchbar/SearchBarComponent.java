/*
 * Describes a search bar: its input field, search data, scanner options, predictive search model,
 * a tap action item and a border. The constructor calls init, which sets the component type and
 * the tap action's icon, so each new instance starts with those defaults. Lombok generates a
 * getter and setter for each field.
 */
package com.amazon.sellermobile.models.pageframework.components.searchbar;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.shared.Border;
import com.amazon.sellermobile.models.pageframework.shared.controls.TapActionItem;
import com.amazon.sellermobile.models.pageframework.shared.fields.InputText;
import com.amazon.sellermobile.models.pageframework.shared.search.PredictiveSearchModel;
import com.amazon.sellermobile.models.pageframework.shared.search.SearchData;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import lombok.EqualsAndHashCode;
import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class SearchBarComponent extends PageFrameworkSimpleComponent {

    /**
     * Public string constants that are not read anywhere in this class.
     */
    public static final String SHOW_GUIDED_VISUAL_SEARCH_UI = "SHOW_GUIDED_VISUAL_SEARCH_UI";
    public static final String SCAN_PARAM_VISUAL_SEARCH_ENABLED = "visualSearchEnabled";
    public static final String SCAN_PARAM_CONT_SCANNING_ENABLED = "contiousScanningEnabled";

    @Getter
    @Setter
    private InputText inputField;

    @Getter
    @Setter
    private List<SearchData> searchDataList = new ArrayList<>();

    @Getter @Setter private boolean showScanButton;
    @Getter @Setter private boolean fromScanner;

    @Getter @Setter private PredictiveSearchModel predictiveSearchModel;
    /**
     * Starts as an empty map rather than null, so entries can be added without a null check,
     * though the setter can still replace it with null.
     */
    @Getter
    @Setter
    private Map<String, Object> scanningParameters = new HashMap<>();

    @Getter @Setter private boolean hideRightIconWhileTyping = true;

    @Getter @Setter private boolean iconWithVerticalSeparator = false;

    /**
     * Created here so that init can set its icon during construction without a null check.
     */
    @Getter @Setter private TapActionItem tapActionItem = new TapActionItem();
    @Getter @Setter private Border border = new Border(1, 0);

    public SearchBarComponent() {
        init();
    }

    /**
     * Because this method is public, calling it again on an existing instance resets the type and
     * the tap action's icon.
     */
    public void init() {
        setCompType("SearchBarComponent");
        configureDefaultTapActionItem();
    }

    private void configureDefaultTapActionItem() {
        this.tapActionItem.setIcon(329);
    }
}
