package com.amazon.sellermobile.models.pageframework.components.image.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

/**
 * An {@link PageFrameworkComponentResponse} for image components
 */
@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(
        include = JsonTypeInfo.As.PROPERTY,
        property = "type",
        use = JsonTypeInfo.Id.NAME
)
public class ImageComponentResponse extends PageFrameworkComponentResponse {

    /**
     * small image URL
     */
    private String urlSmall;

    /**
     * large image URL
     */
    private String urlLarge;
}
