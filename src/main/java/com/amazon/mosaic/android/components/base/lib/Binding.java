package com.amazon.mosaic.android.components.base.lib;

import com.amazon.mosaic.android.components.ui.infra.BaseComponentView;
import com.amazon.mosaic.common.lib.component.Command;
import com.amazon.mosaic.common.lib.component.ComponentInterface;
import com.amazon.mosaic.common.lib.component.EventSubscriber;

import java.util.HashMap;
import java.util.regex.PatternSyntaxException;

/**
 * Maintains the "link" between a data source component and a UI component.
 */
public class Binding {
   //Own copy of ComponentUtils so that a different one can be set
   private static ComponentUtils sComponentUtils = ComponentUtils.getInstance();

   private String             mBindingKey;
   private ComponentInterface mDataSourceComp;
   private Command            mReadCommand;
   private ComponentInterface mUiComp;
   private Command            mUpdateCommand;

   /**
    * Constructor - configures binding for data store of UI and their commands.
    *
    * @param bindingKey
    *           key that uniquely identifies the binding
    * @param uiComp
    *           UI Component that should subscribe to data store
    * @param dataStoreComp
    *           Component that manages the value associated with this binding
    */
   private Binding(final String bindingKey,
                   final ComponentInterface uiComp,
                   final ComponentInterface dataStoreComp) {
      mBindingKey = bindingKey;
      mUiComp = uiComp;
      mDataSourceComp = dataStoreComp;
      // Must run after the fields are set, because configure reads mDataSourceComp and
      // mBindingKey.
      this.configure();
   }

   /**
    * Configure read/update commands based on the type of the data source
    * component.
    */
   private void configure() {
      // These three branches must match the types accepted by create. A binding of any other type
      // would keep null commands, and read and update would then throw NullPointerException.
      if (mDataSourceComp instanceof ContextComp) {

         mReadCommand = Command.create("getProperty", new HashMap<String, Object>());
         mReadCommand.setParameter("name", mBindingKey);
         mUpdateCommand = Command.create("setProperty", new HashMap<String, Object>());
         mUpdateCommand.setParameter("name", mBindingKey);
      } else if (mDataSourceComp instanceof SettingsComp) {
         mReadCommand = Command.create("getKeyValue", new HashMap<String, Object>());
         mReadCommand.setParameter("key", mBindingKey);
         mUpdateCommand = Command.create("setKeyValue", new HashMap<String, Object>());
         mUpdateCommand.setParameter("key", mBindingKey);
      } else if (mDataSourceComp instanceof BaseComponentView){
         mReadCommand = Command.create("getRuntimeProperty", new HashMap<String, Object>());
         mReadCommand.setParameter("key", mBindingKey);
         mUpdateCommand = Command.create("setRuntimeProperty", new HashMap<String, Object>());
         mUpdateCommand.setParameter("key", mBindingKey);
      }
   }

   /**
    * Overload to allow binding create with binding key
    * @param bindingKey - binding KEy formatted in a way that path & keyname can
    *                      be extracted
    * @param uiComp
    *           UI Component that should subscribe to data store
    * @return Binding instance
    */
   public static Binding create(final String bindingKey,
                                final ComponentInterface uiComp) {
      if (bindingKey == null) {
         return null;
      } else {
         //NOTE the format is path:key
         String componentPath;
         String key;
         try {
            // "a:b:c" gives path "a" and key "b", and later segments are dropped. "path:" splits
            // to one element because trailing empty strings are removed, so the index lookup
            // throws and null is returned. ":key" gives an empty path.
            String[] pathAndKeyDetails = bindingKey.split(":");
            componentPath = pathAndKeyDetails[0];
            key = pathAndKeyDetails[1];
         } catch (PatternSyntaxException pe) {
            return null;
         } catch (IndexOutOfBoundsException ioob) {
            return null;
         }
         // The key comes first, then the path, in the three-argument overload.
         return Binding.create(key, componentPath, uiComp);
      }
   }

   public static void setComponentUtils(final ComponentUtils componentUtils) {
      // Static, so it applies to every later create call, not just one binding.
      sComponentUtils = componentUtils;
   }

   /**
    * static method to create a Binding instance and bind the components
    *
    * @param bindingKey
    *           key that uniquely identifies the binding
    * @param componentPath
    *           path of the data store component
    * @param uiComp
    *           UI Component that should subscribe to data store
    * @return Binding instance
    */
   public static Binding create(final String bindingKey,
                                final String componentPath,
                                final ComponentInterface uiComp) {
      Binding result = null;
      // A blank key, a null path, or a UI component that cannot receive events gives null, and
      // nothing is subscribed.
      if (bindingKey != null && !bindingKey.trim().isEmpty() &&
          componentPath != null && uiComp instanceof EventSubscriber) {
         ComponentInterface dataStoreComp = sComponentUtils.resolveComponentByPath(componentPath,
                                                                                   uiComp);
         // The event name subscribed to depends on the data source type and pairs with the
         // commands chosen in configure.
         if (dataStoreComp instanceof ContextComp) {
            dataStoreComp.addEventSubscriber((EventSubscriber) uiComp, "propertyChanged");
         } else if (dataStoreComp instanceof SettingsComp) {
            dataStoreComp.addEventSubscriber((EventSubscriber) uiComp, "onKeyValueChange");
         } else if (dataStoreComp instanceof BaseComponentView){
            dataStoreComp.addEventSubscriber((EventSubscriber) uiComp, "onRuntimePropertiesChange");
         } else {
            // An unresolved or unsupported data source gives null before any subscription is made.
            return result;
         }
         result = new Binding(bindingKey, uiComp, dataStoreComp);
      }

      return result;
   }

   /**
    *
    * @return the value of binding key
    */
   public String getBindingKey() {
      return mBindingKey;
   }

   /**
    *
    * @return the value of data store component
    */
   public ComponentInterface getDataSourceComp() {
      return mDataSourceComp;
   }

   /**
    *
    * @return the value of read command
    */
   public Command getReadCommand() {
      return mReadCommand;
   }

   /**
    *
    * @return the value of ui component
    */
   public ComponentInterface getUiComp() {
      return mUiComp;
   }

   /**
    *
    * @return the value of update command
    */
   public Command getUpdateCommand() {
      return mUpdateCommand;
   }

   /**
    * Method to check if the key received matches the binding key in the binding object
    *
    * @param key key to compare with the binding key
    * @return true / false depending on binding key match
    */
   public boolean keyMatches(final String key) {
      // Bindings from create never hold a null key, so a null argument returns false.
      return mBindingKey.equals(key);
   }

   /**
    * Method to read the data from the store and returns the value of binding
    * key.
    *
    * @return value read from the data store
    */
   public <T> T  read() {
      T result = null;
      final boolean bSuccess = mDataSourceComp.executeCommand(mReadCommand);
      if (bSuccess) {
         // The value comes back in the parameter named by the binding key, not in "name" or "key".
         // A failed command also returns null, so the caller cannot tell failure from a stored
         // null. The generic cast is unchecked, so a wrong type fails at the caller's assignment.
         result = mReadCommand.getParameter(mBindingKey);
      }
      return result;
   }

   /**
    * Method to write the data to the store.
    *
    * @return true / false depending on success of write
    */
   public <T> boolean update(final T value) {
      // The same command object is reused for every update, so the value from the last call stays
      // set on it.
      mUpdateCommand.setParameter("value", value);
      return mDataSourceComp.executeCommand(mUpdateCommand);
   }
}
