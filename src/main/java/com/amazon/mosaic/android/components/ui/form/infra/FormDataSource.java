/*
 * Supplies form data by passing the component definition, the CompoundComponentResponse type and a
 * log tag to NetworkDataSource, which then handles the loading and parsing.
 */
package com.amazon.mosaic.android.components.ui.form.infra;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.ui.infra.NetworkDataSource;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;

public class FormDataSource extends NetworkDataSource<CompoundComponentResponse> {
    private static final String TAG = "FormDataSource";

    public FormDataSource(@NonNull PageFrameworkComponent componentDef) {
        super(componentDef, CompoundComponentResponse.class, TAG);
    }
}
