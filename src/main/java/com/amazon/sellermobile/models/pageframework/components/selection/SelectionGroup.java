package com.amazon.sellermobile.models.pageframework.components.selection;

import static com.fasterxml.jackson.annotation.JsonTypeInfo.As.PROPERTY;
import static com.fasterxml.jackson.annotation.JsonTypeInfo.Id.NAME;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * @groupLabel - a SelectionGroup should have a concise
 * descriptive group label string like "Color"/"Size"
 * @options a SelectionGroup should have options like "Red"/"Green"/"20cm"
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = NAME, include = PROPERTY, property = "type")
public class SelectionGroup extends PageFrameworkSimpleComponent {

    /**
     * Lombok generates accessors for both fields.
     */
    private String groupLabel;
    /**
     * No default is set, so options stays null until assigned; readers should expect null, not an
     * empty list.
     */
    private List<SelectionOption> options;
}
