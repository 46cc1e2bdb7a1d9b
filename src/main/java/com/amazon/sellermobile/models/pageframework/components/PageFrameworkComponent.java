/*
 * Abstract base for page components that Jackson reads and writes polymorphically, choosing the
 * concrete subclass from a "type" property. A component carries either a url, with post body and
 * header fields beside it, or inline data, and the two constructor families match those sources.
 * Every constructor sets presentation mode CHILD and instantiation mode IMMEDIATE and starts with
 * a null component id, which the four-argument overloads then overwrite. Inline data may be stored
 * base64-encoded and is decoded when read through its getter.
 */
package com.amazon.sellermobile.models.pageframework.components;

import com.amazon.sellermobile.models.pageframework.components.actionbar.ActionBarComponent;
import com.amazon.sellermobile.models.pageframework.components.bottomnavigationbar.BottomNavigationBarComponent;
import com.amazon.sellermobile.models.pageframework.components.chart.ChartComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponent;
import com.amazon.sellermobile.models.pageframework.components.dialog.DialogComponent;
import com.amazon.sellermobile.models.pageframework.components.form.FormComponent;
import com.amazon.sellermobile.models.pageframework.components.image.ImageComponent;
import com.amazon.sellermobile.models.pageframework.components.list.ListComponent;
import com.amazon.sellermobile.models.pageframework.components.nativechart.NativeChartComponent;
import com.amazon.sellermobile.models.pageframework.components.pager.PagerComponent;
import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent;
import com.amazon.sellermobile.models.pageframework.components.selection.Selection;
import com.amazon.sellermobile.models.pageframework.components.tab.TabComponent;
import com.amazon.sellermobile.models.pageframework.components.text.TextComponent;
import com.amazon.sellermobile.models.pageframework.components.tile.HorizontalScrollTileComponent;
import com.amazon.sellermobile.models.pageframework.components.toolbar.ToolBarComponent;
import com.amazon.sellermobile.models.pageframework.components.tutorial.TutorialComponent;
import com.amazon.sellermobile.models.pageframework.components.video.VideoComponent;
import com.amazon.sellermobile.models.pageframework.components.web.WebComponent;
import com.amazon.sellermobile.models.pageframework.shared.ComponentHeader;
import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Map;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * Reading JSON into this abstract type needs a "type" property naming one of the listed
 * subclasses, because Jackson has no other class to fall back on. A new component subclass must be
 * registered in this list to be read this way.
 */
@Data
@NoArgsConstructor
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
@JsonSubTypes(value = {
        @JsonSubTypes.Type(value = HorizontalScrollTileComponent.class),
        @JsonSubTypes.Type(value = ChartComponent.class),
        @JsonSubTypes.Type(value = ListComponent.class),
        @JsonSubTypes.Type(value = TabComponent.class),
        @JsonSubTypes.Type(value = TutorialComponent.class),
        @JsonSubTypes.Type(value = TextComponent.class),
        @JsonSubTypes.Type(value = ImageComponent.class),
        @JsonSubTypes.Type(value = WebComponent.class),
        @JsonSubTypes.Type(value = CompoundComponent.class),
        @JsonSubTypes.Type(value = ToolBarComponent.class),
        @JsonSubTypes.Type(value = DialogComponent.class),
        @JsonSubTypes.Type(value = PagerComponent.class),
        @JsonSubTypes.Type(value = SearchBarComponent.class),
        @JsonSubTypes.Type(value = FormComponent.class),
        @JsonSubTypes.Type(value = VideoComponent.class),
        @JsonSubTypes.Type(value = NativeChartComponent.class),
        @JsonSubTypes.Type(value = ActionBarComponent.class),
        @JsonSubTypes.Type(value = BottomNavigationBarComponent.class),
        @JsonSubTypes.Type(value = Selection.class)
})
public abstract class PageFrameworkComponent extends PageFrameworkSimpleComponent {
    private String url;
    private String postBody;
    private Map<String, String> httpHeaders;
    // Only the exact, case-sensitive value "base64" makes getInlineData decode. Any other value,
    // or null, leaves the data as stored.
    private String inlineDataType;
    // Raw stored payload. With inlineDataType "base64" it holds encoded text, so read the decoded
    // form through getInlineData.
    private String inlineData;
    private String componentSize;
    private ComponentHeader header;

    // Url-sourced component: inline data stays null and the component id is cleared. Use the
    // four-argument overload to set an id.
    public PageFrameworkComponent(String url, boolean critical, String componentSize) {
        super();
        setUrl(url);
        setCritical(critical);
        setComponentSize(componentSize);
        setComponentId(null);
        setPresentationMode("CHILD");
        setInstantiationMode("IMMEDIATE");
    }

    public PageFrameworkComponent(String url, boolean critical, String componentSize, String componentId) {
        this(url, critical, componentSize);
        // Delegating first applies the shared defaults. The null id set there is then replaced by
        // the given one.
        setComponentId(componentId);
    }

    // Registered as Jackson's creator for the hierarchy. It sets the same defaults as the url
    // form, but leaves url null and takes its content as inline data.
    @JsonCreator
    public PageFrameworkComponent(boolean critical, String inlineData, String componentSize) {
        super();
        setCritical(critical);
        setInlineData(inlineData);
        setComponentSize(componentSize);
        setComponentId(null);
        setPresentationMode("CHILD");
        setInstantiationMode("IMMEDIATE");
    }

    public PageFrameworkComponent(boolean critical, String inlineData, String componentSize, String componentId) {
        this(critical, inlineData, componentSize);
        setComponentId(componentId);
    }

    // Replaces the Lombok getter so callers get decoded text when the type is base64. Decoding is
    // redone on every call, and the stored field is not changed.
    public String getInlineData() {
        if ("base64".equals(inlineDataType) && inlineData != null) {
            // Example: inlineDataType "base64" and inlineData "aGk=" decode to bytes and then to
            // the UTF-8 string "hi". Malformed base64 makes the decoder throw
            // IllegalArgumentException.
            return new String(Base64.getDecoder().decode(inlineData), StandardCharsets.UTF_8);
        }
        return inlineData;
    }
}
