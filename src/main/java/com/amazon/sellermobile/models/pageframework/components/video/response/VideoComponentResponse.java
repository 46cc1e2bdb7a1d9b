/*
 * Holds the settings for showing a video: video and caption URLs, a resize mode and several
 * boolean flags. Lombok generates accessors, both constructors and equality that includes
 * inherited fields, and Jackson adds a "type" property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.components.video.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.video.ResizeMode;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true, includeFieldNames = true)
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, //Include type property
        property = "type", // Property named "type"
        use = JsonTypeInfo.Id.NAME) // Use name based subtyping
public class VideoComponentResponse extends PageFrameworkComponentResponse {
    private String videoUrl;
    private String captionUrl;
    /**
     * The boolean flags default to false under the no-argument constructor, while the URLs and the
     * resize mode default to null.
     */
    private boolean autoPlay;
    private boolean fullScreenMode;
    private boolean showSoftMute;
    private boolean showSkipButtons;
    private ResizeMode resizeMode;
    private boolean landscapeMode;
}
