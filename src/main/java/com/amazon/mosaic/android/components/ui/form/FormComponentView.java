/*
 * Builds the view for a form: a compound component view typed with a FormComponent definition,
 * whose commands are handled by a FormPresenter. The static create factory takes the Android
 * context and the optional form model from the params map and wires the new view to its parent.
 * The view sizes itself to wrap its content and overrides progressStart so that it shows nothing.
 */
package com.amazon.mosaic.android.components.ui.form;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.ui.compound.CompoundComponentView;
import com.amazon.mosaic.android.components.ui.form.infra.FormPresenter;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.form.FormComponent;

import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class FormComponentView extends CompoundComponentView<CompoundComponentResponse, FormComponent> {
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();
    /**
     * Shared utility instance used to check the creation parameters.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    static {
        SUPPORTED_COMMANDS.add("submit");
    }

    public FormComponentView(@NonNull Context context, @Nullable FormComponent componentDef, @Nullable EventTargetInterface parent) {
        super(context, componentDef, parent);
    }

    /**
     * Factory entry point: the context entry goes through the required check, while the model goes
     * through the nullable check, so a missing model yields a view with a null definition.
     */
    public static ComponentInterface create(@NonNull String componentId, @Nullable Map<String, Object> params, @NonNull EventTargetInterface parent) {
        Context context = sComponentUtils.validateCreateParam(params.get("context"), Context.class);
        FormComponent formDef = sComponentUtils.validateCreateParamNullable(params.get("model"), FormComponent.class);

        ComponentInterface ci = new FormComponentView(context, formDef, parent);
        return ci;
    }

    @Override
    public BasePresenter createPresenter() {
        // Builds a new FormPresenter from the current definition on each call; that presenter
        // handles submit, validate and setSubmitFields.
        return new FormPresenter(getComponentDef());
    }

    @Override
    public int getComponentViewHeight() {
        // WRAP_CONTENT lets the form's height follow its fields instead of a fixed size.
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void progressStart() {
        // Forms show no progress indicator
    }
}
