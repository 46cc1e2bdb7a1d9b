/*
 * Carries the fields of one device registration request. The shorter constructors forward to the
 * twelve-argument one, filling the parameters they lack with null and tokenType with 0. That
 * constructor creates extras, items and attributes, while the requestId constructor creates only
 * extras and items and leaves attributes null.
 */
package com.amazon.identity.auth.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class RegistrationRequest {
   public String accessToken;
   public String accountId;
   public String clientId;
   public String deviceSerial;
   public DeviceCapabilities deviceInfo;
   public JSONArray extras;
   public String locale;
   public String marketplace;
   public int tokenType;

   /**
    * authCode, redirectUri and fields below such as signature, sessionId and registered are never
    * set by a constructor and keep their defaults until assigned.
    */
   public String authCode;
   public String redirectUri;

   public Map<String, Map<String, String>> attributes;
   public String deviceType;
   public AnalyticsBridge eventBridge;
   public Map<String, String> metadata;
   public String model;
   public String osVersion;
   public String sessionId;
   public String signature;
   public String softwareVersion;
   public boolean registered;
   public String requestId;
   public List<Challenge> items;
   public String appId;

    public RegistrationRequest(String accountId, String locale, String marketplace, String softwareVersion, String model, String osVersion) {
        // Arguments are forwarded by position, so locale, marketplace, softwareVersion, model and
        // osVersion fill slots five to nine, while appId, accessToken and deviceSerial stay null.
        this(accountId, ((String)null), ((String)null), 0, locale, marketplace, softwareVersion, model, osVersion, ((String)null), ((DeviceCapabilities)null), ((AnalyticsBridge)null));
    }

    public List<Challenge> getItems() {
        // Returns a read-only view that shows later changes to items; adding through it throws
        // UnsupportedOperationException. Every constructor here sets items, so the list is not
        // null after construction.
        return Collections.unmodifiableList(this.items);
    }

    public RegistrationRequest(String requestId) {
        super();
        this.extras = new JSONArray();
        this.requestId = requestId;
        this.items = new ArrayList<Challenge>();
    }

    public RegistrationRequest(String accountId, String appId, String accessToken, int tokenType, String marketplace, String deviceSerial, AnalyticsBridge eventBridge) {
        this(accountId, appId, accessToken, tokenType, ((String)null), marketplace, ((String)null), ((String)null), ((String)null), deviceSerial, ((DeviceCapabilities)null), eventBridge);
    }

    public RegistrationRequest(String accountId, String appId, String accessToken, int tokenType, String locale, String marketplace, String softwareVersion, String model, String osVersion, String deviceSerial, DeviceCapabilities deviceInfo, AnalyticsBridge eventBridge) {
        super();
        this.extras = new JSONArray();
        this.accountId = accountId;
        this.appId = appId;
        this.accessToken = accessToken;
        this.tokenType = tokenType;
        this.locale = locale;
        this.marketplace = marketplace;
        this.softwareVersion = softwareVersion;
        this.model = model;
        this.items = new ArrayList<Challenge>();
        this.attributes = new HashMap<String, Map<String, String>>();
        this.osVersion = osVersion;
        this.deviceSerial = deviceSerial;
        // metadata starts null even though attributes gets a map, so code that reads it must check
        // for null.
        this.metadata = null;
        this.deviceInfo = deviceInfo;
        this.eventBridge = eventBridge;
    }
}
