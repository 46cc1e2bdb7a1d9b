/*
 * Supplies expander data by passing the component definition, the CompoundComponentResponse type
 * and a log tag to NetworkDataSource, so the base class decides how data is loaded and parsed into
 * that type.
 */
package com.amazon.mosaic.android.components.ui.expander.infra;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;

public class ExpanderDataSource extends NetworkDataSource<CompoundComponentResponse> {
    private static final String TAG = "ExpanderDataSource";

    public ExpanderDataSource(@NonNull PageFrameworkComponent componentDef) {
        super(componentDef, CompoundComponentResponse.class, TAG);
    }
}
