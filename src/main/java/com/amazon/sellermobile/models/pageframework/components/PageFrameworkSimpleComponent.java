/*
 * Data model for a page component that Jackson reads and writes polymorphically: the "type" JSON
 * property picks which of the listed subclasses to build. Lombok generates the accessors, equals,
 * hashCode, toString and both constructors. The defaults below hold only for the no-arg
 * constructor, because the all-args constructor overwrites every field. The four metric fields
 * have no public setters and are filled together by setComponentMetadata, which builds metricTag
 * from compType, so set compType first.
 */
package com.amazon.sellermobile.models.pageframework.components;

import com.amazon.sellermobile.models.pageframework.components.searchbar.SearchBarComponent;
import com.amazon.sellermobile.models.pageframework.components.workflow.WorkflowComponent;
import com.amazon.sellermobile.models.pageframework.shared.ComponentLayout;
import com.amazon.sellermobile.models.pageframework.shared.ComponentMargins;
import com.amazon.sellermobile.models.pageframework.shared.ComponentViewProperties;
import com.amazon.sellermobile.models.pageframework.shared.fields.BaseInputCtl;
import com.fasterxml.jackson.annotation.JsonSubTypes;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.Map;

import lombok.AccessLevel;
import lombok.AllArgsConstructor;
import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.Setter;

@JsonSubTypes({
        @JsonSubTypes.Type(value = PageFrameworkComponent.class),
        @JsonSubTypes.Type(value = SearchBarComponent.class),
        @JsonSubTypes.Type(value = BaseInputCtl.class),
        @JsonSubTypes.Type(value = WorkflowComponent.class)
})
@JsonTypeInfo(use = JsonTypeInfo.Id.NAME, include = JsonTypeInfo.As.PROPERTY, property = "type")
@Data
@NoArgsConstructor
@AllArgsConstructor
public class PageFrameworkSimpleComponent {

    //global
    private String compType;
    private boolean enabled = true;
    private String visibility = "visible";
    private boolean critical; //default
    // Each instance builds its own layout and margins objects, so editing one component's layout
    // leaves the others unchanged.
    private ComponentLayout layout = new ComponentLayout("fill", "wrap", new ComponentMargins("5dp", "0dp", "0dp", "0dp"));
    private ComponentViewProperties viewProps = new ComponentViewProperties();
    private String componentId;
    private Map<String, Map<String, Object>> eventParams;
    private Map<String, String> metaData;
    private String presentationClass;
    private String presentationMode = "CHILD";
    private String instantiationMode = "IMMEDIATE";
    //Additional Metric tagging parameters, set only through setComponentMetadata
    @Setter(AccessLevel.NONE)
    private String teamName;
    @Setter(AccessLevel.NONE)
    private String pageName;
    @Setter(AccessLevel.NONE)
    private String componentName;
    @Setter(AccessLevel.NONE)
    private String metricTag;

    public void setComponentMetadata(String teamName, String pageName, String componentName){
        this.teamName = teamName;
        this.pageName = pageName;
        this.componentName = componentName;
        // compType is read at call time and is not tracked afterwards; e.g. ("Inv", "Home",
        // "List") with compType "card" gives "Inv:Home:List:card", a null part shows as "null",
        // and a later setCompType leaves metricTag stale.
        this.metricTag = teamName + ":" + pageName + ":" + componentName + ":" + compType;
    }
}
