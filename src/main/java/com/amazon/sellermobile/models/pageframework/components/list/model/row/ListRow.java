/*
 * Describes one list row as a plain data holder whose accessors, equality and toString come from
 * Lombok. Jackson writes its type name into a "type" property. The row groups badge, header, body,
 * decoration and footer containers with a click URL, string metadata, an id and margins.
 */
package com.amazon.sellermobile.models.pageframework.components.list.model.row;

import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BadgesContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.BodyContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.DecoratorContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.FooterContainer;
import com.amazon.sellermobile.models.pageframework.components.list.model.row.containers.HeaderContainer;
import com.amazon.sellermobile.models.pageframework.shared.Margins;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.Data;

@Data
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class ListRow {
    private BadgesContainer rowBadges;
    private HeaderContainer rowHeader;
    /**
     * Body and decorations start as empty containers, so a new row returns them non-null, while
     * badges, header and footer stay null until set.
     */
    private BodyContainer rowBody = new BodyContainer();
    private DecoratorContainer rowDecorations = new DecoratorContainer();
    private FooterContainer rowFooter;
    private String clickUrl;
    private Map<String, String> metaData;
    private String rowId;
    private Margins margins;
}
