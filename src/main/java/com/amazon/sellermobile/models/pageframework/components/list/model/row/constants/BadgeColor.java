package com.amazon.sellermobile.models.pageframework.components.list.model.row.constants;

import lombok.Generated;

// Hex colour codes for row badges
public final class BadgeColor {
    public static final String ERROR = "#E53935";
    public static final String WARNING = "#EF6C00";
    public static final String BRAND = "#FF9900";
    public static final String INFO = "#1E88E5";
    public static final String SUCCESS = "#43A047";
    public static final String LOW_PRIORITY = "#868C91";
    public static final String TEXT_WHITE = "#FFFFFF";
    @Generated
    private BadgeColor() {}
}
