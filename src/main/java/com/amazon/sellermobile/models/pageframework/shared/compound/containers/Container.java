/*
 * Base of the compound-page containers: an ordered list of simple components plus how they are
 * laid out. Being abstract, it is read from JSON only as DivContainer or PageSubContainer, chosen
 * by "type". Orientation, floating mode, justification and alignment start with defaults, so a
 * container whose JSON omits them still has values.
 */
package com.amazon.sellermobile.models.pageframework.shared.compound.containers;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkSimpleComponent;
import com.amazon.sellermobile.models.pageframework.shared.Alignment;
import com.amazon.sellermobile.models.pageframework.shared.Justification;
import com.amazon.sellermobile.models.pageframework.shared.Orientation;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

/** A group of components laid out together on a compound page. */
@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@JsonSubTypes({@JsonSubTypes.Type(DivContainer.class), @JsonSubTypes.Type(PageSubContainer.class)})
public abstract class Container {
    private List<PageFrameworkSimpleComponent> components = new ArrayList<>();
    private Orientation orientation = Orientation.VERTICAL;
    private FloatingLayoutMode floatingLayoutMode = FloatingLayoutMode.NONE;
    // never null: the views switch on both
    private Justification justification = Justification.LEFT;
    private Alignment alignment = Alignment.START;
    // Has no default, so it is null unless the JSON or a caller sets it.
    private ContainerProperties containerProps;
}
