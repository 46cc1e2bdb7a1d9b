/*
 * Runs form commands: it collects field values from the view's children, validates them, fires
 * validation events and posts the values as a request. Submit and validate both go through
 * getSubmitFieldValues, which sends getValue to each submit field and runs the field's validation
 * groups through ValidationEngine. It also executes their onSuccess or onFail commands and records
 * the combined outcome in formValidationResult. Submit stops if any field failed; otherwise it
 * serializes the values and merged metadata into a POST body for the form target and hands it to
 * the SMPCoreComp component's execRequest command.
 */
package com.amazon.mosaic.android.components.ui.form.infra;

import androidx.annotation.NonNull;

import com.amazon.mosaic.android.components.base.lib.ComponentFactory;
import com.amazon.mosaic.android.components.base.lib.ComponentUtils;
import com.amazon.mosaic.android.components.base.validators.ValidationEngine;
import com.amazon.mosaic.android.components.ui.form.FormComponentView;
import com.amazon.mosaic.android.components.ui.infra.BaseDataSource;
import com.amazon.mosaic.android.components.ui.infra.BasePresenter;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.Event;
import com.amazon.mosaic.common.lib.parser.ParserInterface;
import com.amazon.sellermobile.models.pageframework.components.PageFrameworkComponent;
import com.amazon.sellermobile.models.pageframework.components.compound.CompoundComponentResponse;
import com.amazon.sellermobile.models.pageframework.components.form.FormComponent;
import com.amazon.sellermobile.models.pageframework.shared.CommandEntry;
import com.amazon.sellermobile.models.pageframework.shared.CommandScript;
import com.amazon.sellermobile.models.pageframework.shared.compound.http.RequestObj;
import com.amazon.sellermobile.models.pageframework.shared.fields.BaseInputCtl;
import com.amazon.sellermobile.models.pageframework.validators.ValidationGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FormPresenter extends BasePresenter<FormComponentView, CompoundComponentResponse> {
    /**
     * Names this presenter claims in canExecuteCommand; the switch in executeCommand must stay in
     * step with them.
     */
    private static final Set<String> SUPPORTED_COMMANDS = new HashSet<>();
    /**
     * Static and shared by all instances; setComponentUtils can replace it.
     */
    private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

    static {
        SUPPORTED_COMMANDS.add("submit");
        SUPPORTED_COMMANDS.add("validate");
        SUPPORTED_COMMANDS.add("setSubmitFields");
    }

    /**
     * Overall result of the latest value collection: reset to true when collection starts and
     * ANDed with each validated field's result. It is false before any collection, because a Java
     * boolean field defaults to false.
     */
    private boolean formValidationResult;

    public FormPresenter(@NonNull PageFrameworkComponent componentDef) {
        super(componentDef);
    }

    @Override
    public boolean canExecuteCommand(@NonNull Command command) {
        return SUPPORTED_COMMANDS.contains(command.getName()) || super.canExecuteCommand(command);
    }

    @NonNull
    @Override
    public BaseDataSource<CompoundComponentResponse> createDataSource(@NonNull PageFrameworkComponent componentDef) {
        // Form data is read through FormDataSource, whose CompoundComponentResponse type matches
        // this presenter's type parameter.
        return new FormDataSource(componentDef);
    }

    @Override
    public boolean executeCommand(@NonNull Command command) {
        boolean isSuccess = false;
        switch (command.getName()) {
            case "validate":
                isSuccess = onCommandValidate(command);
                break;
            case "submit":
                isSuccess = onCommandSubmit(command);
                break;
            case "setSubmitFields":
                isSuccess = onCommandSetSubmitFields(command);
                break;
            default:
                isSuccess = super.executeCommand(command);
        }
        return isSuccess;
    }

    @Override
    public boolean shouldLogError(Throwable t) {
        return false;
    }

    /**
     * Builds the properties sent with a submit. The form's metadata is copied first and the
     * command's properties are laid over it, so a command key replaces a metadata key of the same
     * name: metadata {a=1, b=2} with properties {b=3} gives {a=1, b=3}. Either source may be null,
     * and both null gives an empty map.
     */
    private Map<String, String> getMergedProperties(FormComponent formDef, Command command) {
        Map<String, String> mergedProperties = new HashMap<>();
        Map<String, String> metaData = formDef.getMetaData();
        if (metaData != null) {
            mergedProperties.putAll(metaData);
        }

        Map<String, String> properties = (Map<String, String>) command.getParameter("properties");
        if (properties != null) {
            mergedProperties.putAll(properties);
        }

        return mergedProperties;
    }

    /**
     * Collects the submit values and validates them as it goes, so calling it resets and updates
     * formValidationResult. It also runs validator commands and fires one event per validated
     * field, plus one form-level event. It needs an attached view with a definition.
     */
    private Map<String, Object> getSubmitFieldValues() {
        FormComponentView componentView = (FormComponentView) getComponentInterface();
        FormComponent formDef = componentView.getComponentDef();

        Map<String, Object> fieldValues = new HashMap<>();
        Collection<String> submitFields = formDef.getSubmitFields();
        // An absent or empty submit list means every child of the form is collected, keyed by
        // child name.
        if (submitFields == null || submitFields.isEmpty()) {
            submitFields = componentView.getChildren().keySet();
        }
        List<ValidationGroup> validationErrors = new ArrayList<>();
        ValidationEngine vEngine = ValidationEngine.create();
        // Starts true; only a failing validator can make it false.
        formValidationResult = true;

        Command getValueCmd = Command.create("getValue", new HashMap<>());

        Object value = null;
        for (String fieldName : submitFields) {
            ComponentInterface ci = (ComponentInterface) componentView.getChildObject(fieldName);
            // A name with no matching child is skipped and adds neither a value nor a validation
            // result.
            if (ci == null) {
                continue;
            }
            // Reset so that a field which cannot answer getValue is validated against null rather
            // than against the previous field's value.
            value = null;
            // A fresh command for each field, because the child writes its answer into the
            // command's parameters, and a reused command could return the previous field's value.
            getValueCmd = Command.create("getValue", new HashMap<>());
            // A field without getValue support is left out of the submitted map but can still be
            // validated below.
            if (ci.canExecuteCommand(getValueCmd)) {
                // Any component in Mosaic can subscribe to this command as long as their component specifies value parameter
                ci.executeCommand(getValueCmd);
                value = getValueCmd.getParameter("value");
                fieldValues.put(fieldName, value);
            }

            // Trigger validation steps if applicable
            Object fieldModel = ci.getComponentDef();
            // Only BaseInputCtl definitions carry validation groups; any other child is collected
            // without validation.
            if (fieldModel instanceof BaseInputCtl) {
                BaseInputCtl fieldDef = (BaseInputCtl) fieldModel;
                List<ValidationGroup> validators = fieldDef.getValidations();
                if (validators != null && validators.size() > 0) {
                    boolean result = vEngine.validate(value, validators, validationErrors);

                    // Fire validation events as field validation was executed
                    Event validationEvent;
                    Map<String, Object> eventParams = new HashMap<>();
                    eventParams.put("value", value);
                    if (result) {
                        validationEvent = Event.createEvent("validationSucceeded", ci, eventParams);
                    } else {
                        validationEvent = Event.createEvent("validationFailed", ci, eventParams);
                        // On failure, the groups gathered in validationErrors run their onFail
                        // commands, rather than every group in the field's list.
                        validators = validationErrors;
                    }
                    executeValidatorListCommands(validators, result, ci);
                    fireEvent(validationEvent);
                    // Cleared only after the commands run, because validators may point at this
                    // same list; the next field then starts with no errors.
                    validationErrors.clear();

                    // A single failing field makes the form fail: field results true, false, true
                    // give false, and the later fields are still validated.
                    formValidationResult &= result;
                }
            }
        }

        // Also fire a single event for form validation with status
        Event validationEvent;
        // The form-level event carries the form id and all collected values, and its name is
        // chosen by the combined result.
        Map<String, Object> eventParams = new HashMap<>();
        eventParams.put("formId", componentView.getComponentId());
        eventParams.put("values", fieldValues);
        if (formValidationResult) {
            validationEvent = Event.createEvent("validationSucceeded", componentView, eventParams);
        } else {
            validationEvent = Event.createEvent("validationFailed", componentView, eventParams);
        }

        fireEvent(validationEvent);

        return fieldValues;
    }

    /**
     * Runs the group's onSuccess commands when result is true and its onFail commands otherwise,
     * all against the given component. Null groups, null lists and null entries are skipped.
     */
    public void executeValidatorCommands(ValidationGroup validator, boolean result, ComponentInterface ci) {
        if (validator != null) {
            List<CommandEntry> commands;
            if (result) {
                commands = validator.getOnSuccess();
            } else {
                commands = validator.getOnFail();
            }
            if (commands != null) {
                for (CommandEntry commandOrScript : commands) {
                    if (commandOrScript == null) {
                        continue;
                    }
                    // A CommandScript entry goes to executeCommandScript with no extra arguments;
                    // any other entry is run as a single command.
                    if (commandOrScript instanceof CommandScript) {
                        sComponentUtils.executeCommandScript((CommandScript) commandOrScript, ci, null, null);
                    } else {
                        sComponentUtils.executeCommandForEntry(commandOrScript, ci);
                    }
                }
            }
        }
    }

    /**
     * Applies executeValidatorCommands to each group in list order; a null list does nothing.
     */
    public void executeValidatorListCommands(List<ValidationGroup> validators, boolean result, ComponentInterface ci) {
        if (validators != null) {
            for (ValidationGroup validator : validators) {
                executeValidatorCommands(validator, result, ci);
            }
        }
    }

    /**
     * Reflects only the most recent collection run.
     */
    public boolean isFormValidationResult() {
        return formValidationResult;
    }

    /**
     * Replaces the definition's submit fields with the command's values list, which narrows the
     * children read by later collections. An empty list falls back to all children. It returns
     * false when no list is given or the view has no definition.
     */
    public boolean onCommandSetSubmitFields(Command command) {
        List<String> values = (List)command.getParameter("values");
        if (values == null) {
            return false;
        }
        FormComponentView formComponentView = (FormComponentView) getComponentInterface();
        FormComponent formComponent = formComponentView.getComponentDef();
        if (formComponent == null) {
            return false;
        }
        formComponent.setSubmitFields(values);
        return true;
    }
    public boolean onCommandSubmit(Command command) {
        FormComponentView formComponentView = (FormComponentView)getComponentInterface();
        FormComponent formComponent = formComponentView.getComponentDef();

        Object successHandler = command.getParameter("successHandler");
        Object errorHandler = command.getParameter("errorHandler");
        Map<String, Object> callbackParams = new HashMap<>();
        // Handlers are forwarded under the same keys only when present, so execRequest sees
        // exactly what the caller supplied.
        if (successHandler != null) {
            callbackParams.put("successHandler", successHandler);
        }
        if (errorHandler != null) {
            callbackParams.put("errorHandler", errorHandler);
        }

        // Collecting also validates, which sets the formValidationResult checked just below.
        Map<String, Object> fieldValues = getSubmitFieldValues();

        // A validation failure returns before any request is built; the failure events and onFail
        // commands have already run.
        if (! formValidationResult) {
            // no need to proceed further
            return false;
        }

        Map<String, Object> submitValues = new HashMap<>();
        // Body layout: timeStamp in epoch milliseconds, formId, values keyed by field name, and
        // properties only when non-empty.
        submitValues.put("timeStamp", System.currentTimeMillis());
        submitValues.put("formId", formComponentView.getComponentId());
        submitValues.put("values", fieldValues);
        Map<String, String> properties = getMergedProperties(formComponent, command);
        if (!properties.isEmpty()) {
            submitValues.put("properties", properties);
        }

        // The factory's shared object parser turns the map into the POST body.
        ParserInterface parser = ComponentFactory.getInstance().getObjectParser();

        RequestObj reqObj = new RequestObj();
        reqObj.setUrl(formComponent.getTarget());
        reqObj.setMethod("POST");
        reqObj.setPostBody(parser.serialize(submitValues));
        // Optional headers from the command are set as given; otherwise no headers are set here.
        Map<String, String> headers = (Map<String, String>)command.getParameter("httpHeaders");
        if (headers != null) {
            reqObj.setHeaders(headers);
        }
        callbackParams.put("reqObject", reqObj);

        Command execReqCmd = Command.create("execRequest", callbackParams);
        // The request is carried out by the component created under SMPCoreComp; if the factory
        // returns null, the submit fails with false.
        ComponentInterface ci = ComponentFactory.getInstance().create("SMPCoreComp", null, null);
        if (ci == null) {
            return false;
        }
        // The submit's result is whatever execRequest returns.
        return ci.executeCommand(execReqCmd);
    }

    /**
     * Runs a collection only for its side effects (events and validator commands) and reports the
     * combined result; the collected values are discarded.
     */
    public boolean onCommandValidate(Command command) {
        getSubmitFieldValues();
        return formValidationResult;
    }

    /**
     * Overrides the stored result; the next collection resets it to true.
     */
    public void setFormValidationResult(boolean formValidationResult) {
        this.formValidationResult = formValidationResult;
    }

    /**
     * Replaces the shared utilities for every FormPresenter because the field is static;
     * FormComponentView keeps its own reference.
     */
    public static void setComponentUtils(ComponentUtils componentUtils) {
        sComponentUtils = componentUtils;
    }
}
