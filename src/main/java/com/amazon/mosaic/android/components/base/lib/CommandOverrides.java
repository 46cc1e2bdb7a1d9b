package com.amazon.mosaic.android.components.base.lib;

import com.amazon.mosaic.common.lib.component.Command;

import java.util.HashMap;
import java.util.Map;

/**
 * This class is used to centralize the definitions of command parameter
 * overrides. These parameter overrides can be used to modify parameters when
 * commands are executed.
 */
public class CommandOverrides {

   /**
    * Built on the first overrideForCommand call without locking. First calls on separate threads
    * may each build a map, with the same contents.
    */
   private static Map<String, Map<String, Object>> overrides;

   private CommandOverrides() {
   }

   /**
    * Build the map of parameter overrides
    */
   private static Map<String, Map<String, Object>> getMetricOverrides() {
      // One parameters map is shared by all six command names, so changing it for one command
      // changes it for all.
      HashMap<String, Object> parameters = new HashMap<String, Object>();
      parameters.put("resetStartMetric", true);
      Map<String, Map<String, Object>> commandOverrides
         = new HashMap<String, Map<String, Object>>();
      commandOverrides.put("refresh", parameters);
      commandOverrides.put("update", parameters);
      commandOverrides.put("executeSearch", parameters);
      commandOverrides.put("sort", parameters);
      commandOverrides.put("filter", parameters);
      commandOverrides.put("resetTimerInitialEvent", parameters);
      return commandOverrides;
   }

   /**
    * Apply any overrides for a given command.
    */
   public static Command overrideForCommand(Command command) {
      if (command == null) {
         return null;
      }

      // Lazy load the overrides map
      if (overrides == null) {
         overrides = getMetricOverrides();
      }

      // Only apply overrides registered for this command name
      String commandName = command.getName();
      // Null, empty and unregistered names leave the command unchanged.
      if (commandName != null && !commandName.isEmpty()
         && overrides.containsKey(commandName)) {
         Map<String, Object> commandParams = command.getParameters();
         // Changes the command's own parameters in place, and override values replace any existing
         // value under the same key. The same command object is returned.
         commandParams.putAll(overrides.get(commandName));
      }

      return command;
   }

}
