package com.amazon.sellermobile.list.model.row.elements;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonTypeInfo;

import java.util.ArrayList;
import java.util.List;

import lombok.Data;

@Data
@JsonTypeInfo(
        use = JsonTypeInfo.Id.NAME,
        include = JsonTypeInfo.As.PROPERTY,
        property = "type")
public class Badge {
    private String color;
    private IconTextField enhancedIcon;
    private List<TextField> textFields;

    @JsonCreator
    public Badge() {
        setColor("#868C91");
        setTextFields(new ArrayList<>());
    }

    /**
     * Mutates the caller's list, so texts must be non-null and accept inserts. For example, [a, b]
     * becomes [icon 114, a, b], and the loop then recolors all three entries, including the new
     * icon. The badge keeps that same list.
     */
    public static Badge getErrorBadge(List<TextField> texts) {
        texts.add(0, new IconTextField(114));
        for (TextField text : texts) {
            text.setColor("#FFFFFF");
        }
        return new Badge("#E53935", texts);
    }

    public static Badge getInfoBadge(List<TextField> texts) {
        texts.add(0, new IconTextField(163));
        for (TextField text : texts) {
            text.setColor("#FFFFFF");
        }
        return new Badge("#1E88E5", texts);
    }

    /**
     * Unlike the other factories, this adds no icon field, so the list keeps its length and only
     * its colors change.
     */
    public static Badge getLowPriorityBadge(List<TextField> texts) {
        for (TextField text : texts) {
            text.setColor("#FFFFFF");
        }
        return new Badge("#868C91", texts);
    }

    public static Badge getSuccessBadge(List<TextField> texts) {
        texts.add(0, new IconTextField(116));
        for (TextField text : texts) {
            text.setColor("#FFFFFF");
        }
        return new Badge("#43A047", texts);
    }

    public static Badge getWarningBadge(List<TextField> texts) {
        texts.add(0, new IconTextField(152));
        for (TextField text : texts) {
            text.setColor("#FFFFFF");
        }
        return new Badge("#EF6C00", texts);
    }

    /**
     * Relies on textFields being non-null, which both constructors set up unless a caller later
     * replaces the list.
     */
    public void addTextField(TextField textField) {
        this.textFields.add(textField);
    }

    private Badge(String color, List<TextField> texts) {
        setColor(color);
        setTextFields(texts);
    }
}
