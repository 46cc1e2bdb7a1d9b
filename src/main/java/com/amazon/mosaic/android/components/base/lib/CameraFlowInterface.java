package com.amazon.mosaic.android.components.base.lib;

import com.amazon.sellermobile.cameraflow.models.CameraFlowError;
import com.amazon.sellermobile.cameraflow.models.SMPCameraFlowConfig;

import java.util.HashMap;
import java.util.Map;

/**
 * Camera flow interface giving access to Camera. CM flow.
 */
public interface CameraFlowInterface {

   /**
    * Shared SMP invokeCameraFlow method that can be used to reuse the same
    * cameraFlow execute by different components.
    *
    * @param cameraConfigMap contains parameters which are used for to start the camera view
    * @param resultHandler ResultHandler which manages the results from camera flow.
    */
   void startSMPCameraFlow(Map<String, Object> cameraConfigMap,
                                  ResultHandler<CameraFlowResult, CameraFlowError, Void> resultHandler);

   /**
    * Pojo object for the results to be returned.
    */
   class CameraFlowResult {

      /**
       * Null until setCameraFlowResultMap is called.
       */
      private HashMap<SMPCameraFlowConfig.ReturnType, Object> resultMap;

      public HashMap<SMPCameraFlowConfig.ReturnType, Object> getCameraFlowResultMap() {
         return resultMap;
      }

      /**
       * Stores the caller's map itself. The getter returns that same map, so a change on either
       * side shows in both.
       */
      public void setCameraFlowResultMap(HashMap<SMPCameraFlowConfig.ReturnType, Object> cameraResultMap) {
         resultMap = cameraResultMap;
      }

   }
}
