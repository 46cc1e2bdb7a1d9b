/*
 * An InputText offering an ordered list of PickerItem choices with read-only, auto-open and
 * show-selected flags; the constructor runs init to set compType to "Picker".
 */
package com.amazon.sellermobile.models.pageframework.shared.fields;

import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class Picker extends InputText {
    private List<PickerItem> items = new ArrayList<>();
    private boolean readOnly;
    /**
     * An int, so it reads as 0 when the JSON omits it.
     */
    private int selected;
    private boolean autoOpen;
    // 0 shows the item's value in the field, 1 its row id
    private int valueField;
    private boolean showSelected;

    public Picker() {
        init();
    }

    @Override
    public void init() {
        setCompType("Picker");
    }
}
