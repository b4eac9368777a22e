/*
 * Passes process lifecycle events to AppOpenManager, where only a direct ON_START calls onStart;
 * if a logger is present, it must approve the call first, and a call it declines is skipped.
 */
package com.jn.screenmirroring.screencast;

import androidx.lifecycle.GeneratedAdapter;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MethodCallsLogger;

public class AppOpenManager_LifecycleAdapter implements GeneratedAdapter {
   final AppOpenManager appOpenManager;

   AppOpenManager_LifecycleAdapter(AppOpenManager appOpenManager) {
      this.appOpenManager = appOpenManager;
   }

   @Override
   public void callMethods(LifecycleOwner owner, Lifecycle.Event event, boolean onAny, MethodCallsLogger methodCallsLogger) {
      boolean hasLogger = methodCallsLogger!=null;
      if(!onAny) {
         if(event == Lifecycle.Event.ON_START) {
            if(!hasLogger || methodCallsLogger.approveCall("onStart", 1)) {
               appOpenManager.onStart();
            }
         }
      }
   }
}
