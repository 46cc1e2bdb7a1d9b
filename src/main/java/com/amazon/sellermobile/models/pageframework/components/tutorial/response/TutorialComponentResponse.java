/*
 * Holds a tutorial component's response: its slides and a dismiss URL. Lombok generates accessors,
 * both constructors, and equals, hashCode and toString that include the inherited fields, and
 * Jackson writes a "type" property naming the class.
 */
package com.amazon.sellermobile.models.pageframework.components.tutorial.response;

import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.tutorial.TutorialSlide;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.EqualsAndHashCode;
import lombok.NoArgsConstructor;
import lombok.ToString;

@Data
@EqualsAndHashCode(callSuper = true)
@ToString(callSuper = true)
@AllArgsConstructor
@NoArgsConstructor
@JsonTypeInfo(include = JsonTypeInfo.As.PROPERTY, //Include type property
        property = "type", // Property named "type"
        use = JsonTypeInfo.Id.NAME) // Use name based subtyping
public class TutorialComponentResponse extends PageFrameworkComponentResponse {
    /**
     * Slides keep their list order; this is null when built with the no-argument constructor and
     * never set.
     */
    private List<TutorialSlide> slides;
    private String dismissUrl;
}
