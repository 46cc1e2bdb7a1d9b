/*
 * Describes one tutorial slide. A slide's content comes either from a URL or from an inline page
 * framework layout. It can also carry dismiss commands and dismiss button text. The two
 * convenience constructors each fill one content source and explicitly null the other. The
 * all-arguments constructor can set both.
 */
package com.amazon.sellermobile.models.pageframework.components.tutorial;

import com.amazon.sellermobile.models.pageframework.components.compound.pflayout.PageFrameworkLayoutResponse;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;

/**
 * Data class which holds information about a single tutorial slide
 */
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class TutorialSlide {
    private String slideId;
    private String url;
    private PageFrameworkLayoutResponse inlinePFLayout;
    private List<CommandEntry> dismissCommands;
    private String dismissButtonText;

    /**
     * URL-backed slide. The dismiss commands and dismiss button text stay null. A call with a bare
     * null second argument is ambiguous against the layout constructor and needs a cast.
     */
    public TutorialSlide(String slideId, String url) {
        this.setSlideId(slideId);
        this.setUrl(url);
        this.setInlinePFLayout(null);
    }

    /**
     * Inline-layout slide. The URL is cleared so that only the embedded layout supplies the
     * content.
     */
    public TutorialSlide(String slideId, PageFrameworkLayoutResponse inlinePFLayout) {
        this.setSlideId(slideId);
        this.setUrl(null);
        this.setInlinePFLayout(inlinePFLayout);
    }
}
