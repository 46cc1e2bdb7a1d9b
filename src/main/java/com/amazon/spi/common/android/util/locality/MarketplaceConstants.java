package com.amazon.spi.common.android.util.locality;

public class MarketplaceConstants {

    // MarketplaceConstants.Locales.X reads the locales of the MarketplaceConstants$Locales class; a nested class
    // named Locales would have that class's binary name
    public static final MarketplaceConstants$Locales Locales = new MarketplaceConstants$Locales();
}
