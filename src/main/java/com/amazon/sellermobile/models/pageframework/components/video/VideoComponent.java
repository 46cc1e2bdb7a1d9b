/*
 * Marks a page framework component as a video by setting its component type to "VideoComponent" on
 * construction; equality and toString also cover inherited state.
 */
package com.amazon.sellermobile.models.pageframework.components.video;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;

import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
public class VideoComponent extends PageFrameworkComponent {
    public VideoComponent() { init(); }
    private void init() {
        setCompType("VideoComponent");
    }
}
