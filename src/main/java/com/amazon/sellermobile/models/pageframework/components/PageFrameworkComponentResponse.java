/*
 * Base response for page components, read polymorphically by Jackson from a "type" property into
 * one of the listed response subclasses. On top of what BaseResponse carries, it adds a
 * nexusMetricsEnabled flag, nexusProducerId and nexusSchemaId strings, and the list of screen
 * orientations the component supports. That list defaults to portrait only. The nested enum
 * defines the allowed orientation values.
 */
package com.amazon.sellermobile.models.pageframework.components;

import com.amazon.sellermobile.commonframework.base.BaseResponse;
import com.amazon.sellermobile.models.pageframework.components.chart.response.ChartComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.image.response.ImageComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.nativechart.response.NativeChartComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.pager.PagerComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.tab.response.TabComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.text.response.TextComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.tile.response.HorizontalScrollTileComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.toolbar.response.ToolBarComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.tutorial.response.TutorialComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.video.response.VideoComponentResponse;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Collections;
import java.util.List;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

/**
 * The class is concrete and can be built directly. Reading JSON into it still expects the "type"
 * property to choose among the registered subclasses. A new response subclass must be added here
 * to be read polymorphically.
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes(value = {
        @JsonSubTypes.Type(value = HorizontalScrollTileComponentResponse.class),
        @JsonSubTypes.Type(value = ChartComponentResponse.class),
        @JsonSubTypes.Type(value = TabComponentResponse.class),
        @JsonSubTypes.Type(value = TutorialComponentResponse.class),
        @JsonSubTypes.Type(value = TextComponentResponse.class),
        @JsonSubTypes.Type(value = ImageComponentResponse.class),
        @JsonSubTypes.Type(value = CompoundComponentResponse.class),
        @JsonSubTypes.Type(value = PagerComponentResponse.class),
        @JsonSubTypes.Type(value = ToolBarComponentResponse.class),
        @JsonSubTypes.Type(value = VideoComponentResponse.class),
        @JsonSubTypes.Type(value = NativeChartComponentResponse.class),
})
public class PageFrameworkComponentResponse extends BaseResponse {
    private boolean nexusMetricsEnabled;
    private String nexusProducerId;
    private String nexusSchemaId;
    // The default is an immutable one-element list, so calling add or remove on it throws
    // UnsupportedOperationException. Replace the whole list through the setter instead. JSON that
    // contains this field replaces the default.
    private List<OrientationMode> supportedOrientations =
            Collections.singletonList(OrientationMode.PORTRAIT);


    // Jackson writes and reads these by constant name, so "PORTRAIT" and "LANDSCAPE" appear in the
    // JSON. Renaming a constant changes the wire format.
    public enum OrientationMode {
        PORTRAIT,
        LANDSCAPE
    }
}
