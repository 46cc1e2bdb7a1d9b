package com.amazon.sellercentral.horizonte.mobile.common;

import java.util.HashMap;

/**
 * Helper for filling a text-to-icon map.
 */
public final class TextIconMapHelper {

    /**
     * Puts the four given id and icon pairs into the map.
     *
     * @param textResId1 The id of the first entry.
     * @param textIconMap The map of ids to icons.
     * @param icon1 The icon of the first entry.
     * @param textResId2 The id of the second entry.
     * @param icon2 The icon of the second entry.
     * @param textResId3 The id of the third entry.
     * @param icon3 The icon of the third entry.
     * @param textResId4 The id of the fourth entry.
     * @param icon4 The icon of the fourth entry.
     */
    public static void putFourEntries(int textResId1, HashMap<Integer, String> textIconMap, String icon1,
                                      int textResId2, String icon2, int textResId3,
                                      String icon3, int textResId4, String icon4) {
        // Entries are put in argument order, so a repeated id keeps the later icon: if textResId1
        // equals textResId3, icon3 stays. A null map throws NullPointerException before any entry
        // is put.
        textIconMap.put(textResId1, icon1);
        textIconMap.put(textResId2, icon2);
        textIconMap.put(textResId3, icon3);
        textIconMap.put(textResId4, icon4);
    }
}
