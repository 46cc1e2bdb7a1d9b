/*
 * Runs the same input component with a multi-line model. The model gives the number of lines, and
 * the field stops its parent from taking touches while its content can scroll. Creation skips the
 * input-type dispatch and always builds this class.
 */
package com.amazon.mosaic.android.components.ui.controls;

import android.content.Context;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;

import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventTargetInterface;
import com.amazon.sellermobile.models.pageframework.shared.fields.MultilineTextInput;

import java.util.Map;

public class MultilineInputTextCtl extends InputTextCtl {

    /**
     * One shared ComponentUtils instance, used to check create parameters.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();
    public MultilineInputTextCtl(final Context context, final MultilineTextInput model, final EventTargetInterface parent) {
        super(context, model, parent);
    }

    /**
     * Same checks as the parent's create: a missing or invalid MultilineTextInput model returns
     * null. A valid model always builds this class.
     */
    public static ComponentInterface create(final String componentType,
                                            final Map<String, Object> missingParams,
                                            final EventTargetInterface parent) {
        MultilineTextInput model = null;
        Object tmp = missingParams.get("model");
        if (tmp != null) {
            model = sComponentUtils.validateCreateParamNullable(tmp, MultilineTextInput.class);
        }
        if (model == null) {
            return null;
        }
        Context context = sComponentUtils.validateCreateParam(missingParams.get("context"), Context.class);

        return new MultilineInputTextCtl(context, model, parent);
    }

    /**
     * Runs inside configureView in the parent constructor. setSingleLine(false) lifts the
     * single-line limits set by the parent, and the line count then comes from the model.
     */
    @Override
    public void configureViewAttribute() {
        super.configureViewAttribute();
        setSingleLine(false);
        int lines = getComponentDef().getLines();
        setLines(lines);

        // Keep the text at the top
        setGravity(Gravity.TOP);
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        // Keep the parent from intercepting touches while this field can scroll
        if (canScrollVertically(-1) || canScrollVertically(1)) {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                v.getParent().requestDisallowInterceptTouchEvent(false);
            } else {
                v.getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
        return super.onTouch(v, event);
    }

    @Override
    public MultilineTextInput getComponentDef() {
        return (MultilineTextInput)super.getComponentDef();
    }
}
