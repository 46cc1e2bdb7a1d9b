/*
 * Action button that adds a webview URL to the label, URL and icon kept by ActionButton; equality
 * and toString also include the parent's fields.
 */
package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
public class WebviewInputActionButton extends ActionButton {
    private String webviewUrl;
    /**
     * Each parameter is bound by its JSON name; a missing "icon" arrives as 0 because it is a
     * primitive int.
     */
    public WebviewInputActionButton(
            @JsonProperty("label") String label,
            @JsonProperty("url") String url,
            @JsonProperty("webviewUrl") String webviewUrl,
            @JsonProperty("icon") int icon
    ) {
        super(label, url, icon);
        this.webviewUrl = webviewUrl;
    }

}
