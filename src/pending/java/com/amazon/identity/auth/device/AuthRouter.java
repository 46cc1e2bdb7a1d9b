/*
 * Forwards each BaseAccountDataManager call to one of two delegates and returns the delegate's
 * result unchanged. When the context's feature set enables IsolateApplication, calls go to the
 * AccountDataManager instance. Otherwise they go to a delegate fixed in the constructor:
 * PlatformDataManager when the "com.amazon.fv" or "com.amazon.canary" check finds an entry, else
 * ThirdPartyDataManager. The feature is re-read on each call through activeDelegate, so successive
 * calls may reach different delegates.
 */
package com.amazon.identity.auth.device;

import android.accounts.Account;

import com.amazon.identity.auth.device.features.Feature;

import java.util.List;
import java.util.Set;

// 根据 IsolateApplication 特性，把调用转发给隔离的 BaseAccountDataManager 或按设备类型选出的 BaseAccountDataManager。
public class AuthRouter extends BaseAccountDataManager {
   public static AuthRouter instance;
   public final AppContextProvider context;
   public BaseAccountDataManager isolatedDelegate;
   public BaseAccountDataManager delegate;
   public final boolean isolatedMode;


   public AuthRouter(AppContextProvider context) {
      ErrorReporter.log("com.amazon.identity.auth.device.gw");
      this.context = context;
      // Built unconditionally, even if the feature is off now, so activeDelegate can switch to it
      // at any later call.
      this.isolatedDelegate = AccountDataManager.getInstance(this.context);
      boolean onFv;
      // True only if the platform check passes and findEntry returns non-null; a failed check
      // skips findEntry.
      if(PlatformChecks.isAvailable("com.amazon.fv", context)) {
         Set<String> names = NameRegistry.NAMES;
         onFv = ContextChecks.findEntry(context, false) != null;
      } else {
         onFv = false;
      }

      if(!onFv) {
         boolean onCanary;
         if(PlatformChecks.isAvailable("com.amazon.canary", context)) {
            Set<String> names = NameRegistry.NAMES;
            onCanary = ContextChecks.findEntry(context, false) != null;
         } else {
            onCanary = false;
         }

         if(!onCanary) {
            // Only on the third-party path: a non-null isolation config value throws, so no router
            // is constructed.
            if(ContextChecks.getIsolationConfig(context).mValue != null) {
               ErrorReporter.log("com.amazon.identity.auth.device.gw");
               throw new IllegalStateException("Runtime isolated mode currently only supported on 3P devices. Please remove runtime isolated entry in manifest if your app is running on 1P devices.");
            }
            ErrorReporter.log("com.amazon.identity.auth.device.gw");
            this.delegate = ThirdPartyDataManager.getInstance(context);
            // Set true only on the third-party branch; the early return skips the platform
            // assignment below.
            this.isolatedMode = true;
            return;
         }
      }

      ErrorReporter.log("com.amazon.identity.auth.device.gw");
      // Reached when either check found an entry; for example, the fv check fails but the canary
      // check succeeds.
      this.delegate = PlatformDataManager.getInstance(context);
      this.isolatedMode = false;
   }

   @Override
   public void initialize() {
      // Initializes only the currently active delegate; the other one is not initialized by this
      // call.
      this.activeDelegate().initialize();
   }

   @Override
   public boolean checkAccess(String key, AccountData data, BaseAccountDataManager.Callback2 callback) {
      return this.activeDelegate().checkAccess(key, data, callback);
   }

   @Override
   public boolean checkAccessScoped(String key, AccountData data, BaseAccountDataManager.Callback2 callback, List<String> list) {
      return this.activeDelegate().checkAccessScoped(key, data, callback, list);
   }

   @Override
   public void register(AccountData data) {
      this.activeDelegate().register(data);
   }

   @Override
   public String getValue(String key, String name) {
      return this.activeDelegate().getValue(key, name);
   }

   @Override
   public void putValue(String key, String value) {
      this.activeDelegate().putValue(key, value);
   }

   @Override
   public void storeSetting(String key, String name, String value) {
      this.activeDelegate().storeSetting(key, name, value);
   }

   // 始终作用于按设备类型选出的实例
   @Override
   public void flush() {
      this.delegate.flush();
   }

   @Override
   public void remove(String key) {
      this.activeDelegate().remove(key);
   }

   @Override
   public Set<String> getKeys() {
      return this.activeDelegate().getKeys();
   }

   @Override
   public Set<String> getAccounts() {
      return this.activeDelegate().getAccounts();
   }

   @Override
   public void setup() {
      this.activeDelegate().setup();
   }

   @Override
   public String getSetting(String key, String name) {
      return this.activeDelegate().getSetting(key, name);
   }

   @Override
   public void setValue(String key, String name, String value) {
      this.activeDelegate().setValue(key, name, value);
   }

   @Override
   public void addEntry(String key, String name, String value) {
      this.activeDelegate().addEntry(key, name, value);
   }

   @Override
   public Account findAccount(String key) {
      return this.activeDelegate().findAccount(key);
   }

   @Override
   public Set<String> listKeys(String key) {
      return this.activeDelegate().listKeys(key);
   }

   @Override
   public Set<String> listNames(String key) {
      return this.activeDelegate().listNames(key);
   }

   @Override
   public String lookup(String key, String name) {
      return this.activeDelegate().lookup(key, name);
   }

   public final BaseAccountDataManager activeDelegate() {
      // Evaluated per call with no caching, so toggling IsolateApplication takes effect on the
      // next forwarded call.
      return this.context.getFeatureSet().isEnabled(Feature.IsolateApplication)?this.isolatedDelegate:this.delegate;
   }
}
