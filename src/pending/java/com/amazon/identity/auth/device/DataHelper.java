/*
 * Serves three unrelated roles chosen by constructor, reusing the same three Object fields with
 * different types for each role. The table-name constructor collects column names and definitions,
 * which toString renders as a CREATE TABLE statement. The Context/RequestPolicy/Tracer constructor
 * stores those values for execute, which runs an HTTP request only if RequestExecutor accepts it
 * under the policy. The DataSource/Context constructor caches the device type and serial number,
 * answers those two keys itself and defers every other key to the wrapped source. Each method
 * works only on an instance built by its own constructor, because it casts the fields to that
 * role's types.
 */
package com.amazon.identity.auth.device;

import android.content.Context;

import com.amazon.identity.auth.device.api.DeviceDataStoreException;
import com.amazon.identity.kcpsdk.auth.ParseErrorException;
import com.google.android.material.R$id;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class DataHelper implements DataSource, DataAccessor {
    // Role of this instance: 0 wraps a data source, 1 executes requests, 2 builds a CREATE TABLE statement
    public final int classId;
    /**
     * Holds the table name in role 2, the RequestPolicy in role 1 and the fallback DataSource in
     * role 0.
     */
    public Object source;
    /**
     * Holds the list of definitions in role 2, the Tracer in role 1 and the cached serial-number
     * DataValue, or null, in role 0.
     */
    public Object columnDefinitions;
    /**
     * Holds the list of column names in role 2, the Context in role 1 and the cached device-type
     * DataValue, or null, in role 0.
     */
    public Object columnNames;

    public DataHelper(String tableName) {
        this.classId = 2;
        this.columnNames = new ArrayList<>();
        this.columnDefinitions = new ArrayList<>();
        this.source = tableName;
    }

    public DataHelper(Context context, RequestPolicy user, Tracer tracer) {
        this.classId = 1;
        this.source = null;
        this.source = user;
        this.columnNames = context;
        this.columnDefinitions = tracer;
    }

    public Object execute(HttpRequest request, ResponseConsumer responseConsumer) throws IOException, ParseErrorException {
        Context context = (Context) this.columnNames;
        RequestPolicy user = (RequestPolicy) this.source;
        Tracer tracer = (Tracer) this.columnDefinitions;
        // A request that the policy rejects is logged and yields null instead of a response, so
        // callers must handle null.
        if (!RequestExecutor.isTrusted(request, user)) {
            request.getUrl();
            ErrorReporter.log("com.amazon.identity.auth.device.jy");
            return null;
        }
        ErrorReporter.log("com.amazon.identity.auth.device.jy");
        String.format("URL: %s", request.getUrl());
        // An accepted request is handed to RequestExecutor with the stored context and tracer, and
        // its result is returned as is.
        return RequestExecutor.execute(context, request, responseConsumer, tracer);
    }

    public DataHelper(DataSource defaultDataSource, Context context) {
        this.classId = 0;
        String deviceSerialNumber = null;
        this.source = null;
        this.columnNames = null;
        this.columnDefinitions = null;
        this.source = defaultDataSource;
        // Device type and serial number are read only once, here, so later changes on the device
        // are not seen by getValue.
        String deviceType = DeviceTypeHelper.getDeviceType(context);
        if (deviceType != null) {
            this.columnNames = new DataValue(deviceType, true);
        }
        deviceSerialNumber = SerialNumberHelper.getSerialNumber(context);
        if (deviceSerialNumber != null) {
            this.columnDefinitions = new DataValue(deviceSerialNumber, true);
        }
    }

    @Override // com.amazon.identity.auth.device.DataSource
    public DataValue getValue(String key) throws DeviceDataStoreException {
        // Example: getValue("DeviceType") returns the cached value when one was found at
        // construction; if none was found, or for any other key, the wrapped source answers.
        if ((DataValue) this.columnNames != null && "DeviceType".equals(key)) {
            return (DataValue) this.columnNames;
        }
        if ((DataValue) this.columnDefinitions != null && "Device Serial Number".equals(key)) {
            return (DataValue) this.columnDefinitions;
        }
        return ((DataSource) this.source).getValue(key);
    }

    /**
     * Adds a raw definition without recording a column name, and returns this for chaining.
     */
    public DataHelper addDefinition(String definition) {
        ((List) this.columnDefinitions).add(definition);
        return this;
    }

    public DataHelper addColumn(String name, String type) {
        ((List) this.columnNames).add(name);
        ((List) this.columnDefinitions).add(name + " " + type);
        return this;
    }

    @Override
    public String toString() {
        switch (this.classId) {
            case 2:
                // Only role 2 has its own form: the definitions list and the ", " separator are
                // passed to R$id.a, and its result fills the parentheses after the table name.
                return String.format("CREATE TABLE %s (%s);", (String) this.source, R$id.a(", ", (List) this.columnDefinitions));
            // Roles 0 and 1 fall back to Object's default string.
            default:
                return super.toString();
        }
    }
}
