/*
 * Gives this package its own R with fields that copy the application's generated resource ids, so
 * code here that names R.id.<name> compiles and gets the app's ids. Only ids are exposed, in fixed
 * numbered families. Each nav_arr, sta_icon and ark_row_tappable_area id exists for indices 0 to
 * 19, and each horizontal_tile and horizontal_tile_toprow id for indices 0 to 9. The nested anim
 * and integer classes hold no fields.
 */
package com.amazon.spi.common.android

import com.amazon.vendormobile.android.R as AppR

/**
 * Lower-case nested class names match the layout of an aapt-generated R, so references read
 * R.id.x.
 */
class R {
    // Ids read by name (RowView, MultiLineTextViewTileView): static fields with the ids aapt made for the app's R (res/values/ids.xml)
    class id {
        companion object {
            /**
             * Each line holds one index n with three ids: nav_arr_n, sta_icon_n and
             * ark_row_tappable_area_n. Twenty lines give sixty fields.
             */
            @JvmField val nav_arr_0 = AppR.id.nav_arr_0; @JvmField val sta_icon_0 = AppR.id.sta_icon_0; @JvmField val ark_row_tappable_area_0 = AppR.id.ark_row_tappable_area_0
            @JvmField val nav_arr_1 = AppR.id.nav_arr_1; @JvmField val sta_icon_1 = AppR.id.sta_icon_1; @JvmField val ark_row_tappable_area_1 = AppR.id.ark_row_tappable_area_1
            @JvmField val nav_arr_2 = AppR.id.nav_arr_2; @JvmField val sta_icon_2 = AppR.id.sta_icon_2; @JvmField val ark_row_tappable_area_2 = AppR.id.ark_row_tappable_area_2
            @JvmField val nav_arr_3 = AppR.id.nav_arr_3; @JvmField val sta_icon_3 = AppR.id.sta_icon_3; @JvmField val ark_row_tappable_area_3 = AppR.id.ark_row_tappable_area_3
            @JvmField val nav_arr_4 = AppR.id.nav_arr_4; @JvmField val sta_icon_4 = AppR.id.sta_icon_4; @JvmField val ark_row_tappable_area_4 = AppR.id.ark_row_tappable_area_4
            @JvmField val nav_arr_5 = AppR.id.nav_arr_5; @JvmField val sta_icon_5 = AppR.id.sta_icon_5; @JvmField val ark_row_tappable_area_5 = AppR.id.ark_row_tappable_area_5
            @JvmField val nav_arr_6 = AppR.id.nav_arr_6; @JvmField val sta_icon_6 = AppR.id.sta_icon_6; @JvmField val ark_row_tappable_area_6 = AppR.id.ark_row_tappable_area_6
            @JvmField val nav_arr_7 = AppR.id.nav_arr_7; @JvmField val sta_icon_7 = AppR.id.sta_icon_7; @JvmField val ark_row_tappable_area_7 = AppR.id.ark_row_tappable_area_7
            @JvmField val nav_arr_8 = AppR.id.nav_arr_8; @JvmField val sta_icon_8 = AppR.id.sta_icon_8; @JvmField val ark_row_tappable_area_8 = AppR.id.ark_row_tappable_area_8
            /**
             * Index 19 is the last row family, so a name built for index 20 or above has no field
             * to find.
             */
            @JvmField val nav_arr_9 = AppR.id.nav_arr_9; @JvmField val sta_icon_9 = AppR.id.sta_icon_9; @JvmField val ark_row_tappable_area_9 = AppR.id.ark_row_tappable_area_9
            @JvmField val nav_arr_10 = AppR.id.nav_arr_10; @JvmField val sta_icon_10 = AppR.id.sta_icon_10; @JvmField val ark_row_tappable_area_10 = AppR.id.ark_row_tappable_area_10
            @JvmField val nav_arr_11 = AppR.id.nav_arr_11; @JvmField val sta_icon_11 = AppR.id.sta_icon_11; @JvmField val ark_row_tappable_area_11 = AppR.id.ark_row_tappable_area_11
            @JvmField val nav_arr_12 = AppR.id.nav_arr_12; @JvmField val sta_icon_12 = AppR.id.sta_icon_12; @JvmField val ark_row_tappable_area_12 = AppR.id.ark_row_tappable_area_12
            @JvmField val nav_arr_13 = AppR.id.nav_arr_13; @JvmField val sta_icon_13 = AppR.id.sta_icon_13; @JvmField val ark_row_tappable_area_13 = AppR.id.ark_row_tappable_area_13
            @JvmField val nav_arr_14 = AppR.id.nav_arr_14; @JvmField val sta_icon_14 = AppR.id.sta_icon_14; @JvmField val ark_row_tappable_area_14 = AppR.id.ark_row_tappable_area_14
            @JvmField val nav_arr_15 = AppR.id.nav_arr_15; @JvmField val sta_icon_15 = AppR.id.sta_icon_15; @JvmField val ark_row_tappable_area_15 = AppR.id.ark_row_tappable_area_15
            @JvmField val nav_arr_16 = AppR.id.nav_arr_16; @JvmField val sta_icon_16 = AppR.id.sta_icon_16; @JvmField val ark_row_tappable_area_16 = AppR.id.ark_row_tappable_area_16
            @JvmField val nav_arr_17 = AppR.id.nav_arr_17; @JvmField val sta_icon_17 = AppR.id.sta_icon_17; @JvmField val ark_row_tappable_area_17 = AppR.id.ark_row_tappable_area_17
            @JvmField val nav_arr_18 = AppR.id.nav_arr_18; @JvmField val sta_icon_18 = AppR.id.sta_icon_18; @JvmField val ark_row_tappable_area_18 = AppR.id.ark_row_tappable_area_18
            @JvmField val nav_arr_19 = AppR.id.nav_arr_19; @JvmField val sta_icon_19 = AppR.id.sta_icon_19; @JvmField val ark_row_tappable_area_19 = AppR.id.ark_row_tappable_area_19
            /**
             * Tile ids come in pairs per index: the tile and its top row, for indices 0 to 9,
             * which makes twenty fields.
             */
            @JvmField val horizontal_tile_0 = AppR.id.horizontal_tile_0; @JvmField val horizontal_tile_toprow_0 = AppR.id.horizontal_tile_toprow_0
            @JvmField val horizontal_tile_1 = AppR.id.horizontal_tile_1; @JvmField val horizontal_tile_toprow_1 = AppR.id.horizontal_tile_toprow_1
            @JvmField val horizontal_tile_2 = AppR.id.horizontal_tile_2; @JvmField val horizontal_tile_toprow_2 = AppR.id.horizontal_tile_toprow_2
            @JvmField val horizontal_tile_3 = AppR.id.horizontal_tile_3; @JvmField val horizontal_tile_toprow_3 = AppR.id.horizontal_tile_toprow_3
            @JvmField val horizontal_tile_4 = AppR.id.horizontal_tile_4; @JvmField val horizontal_tile_toprow_4 = AppR.id.horizontal_tile_toprow_4
            @JvmField val horizontal_tile_5 = AppR.id.horizontal_tile_5; @JvmField val horizontal_tile_toprow_5 = AppR.id.horizontal_tile_toprow_5
            @JvmField val horizontal_tile_6 = AppR.id.horizontal_tile_6; @JvmField val horizontal_tile_toprow_6 = AppR.id.horizontal_tile_toprow_6
            @JvmField val horizontal_tile_7 = AppR.id.horizontal_tile_7; @JvmField val horizontal_tile_toprow_7 = AppR.id.horizontal_tile_toprow_7
            @JvmField val horizontal_tile_8 = AppR.id.horizontal_tile_8; @JvmField val horizontal_tile_toprow_8 = AppR.id.horizontal_tile_toprow_8
            @JvmField val horizontal_tile_9 = AppR.id.horizontal_tile_9; @JvmField val horizontal_tile_toprow_9 = AppR.id.horizontal_tile_toprow_9
        }
    }
    /**
     * These classes declare names only and carry no ids.
     */
    class anim
    class integer
}
