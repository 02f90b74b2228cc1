/*
 * Base for interstitial helpers that run a caller's action at a point chosen by the subclass's
 * getState: before the ad shows, after it shows, on finish, or on finish or dismiss.
 * showInterstitial stores the action, and runPendingAction fires it and then clears it, so a
 * second trigger for the same call finds nothing. The static fields are shared by every helper,
 * including an audio item captured by the nested receiver.
 */
package com.Telsalor.angels;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class InterstitialHelperBase {
   static AudioItem pendingAudioItem;
   static boolean awaitingAudioItem;
   static Context appContext;
   static android.support.v4.content.c localBroadcaster;
   static InterstitialHelperBase.AudioServiceReceiver audioServiceReceiver;
   boolean ready = true;
   private Runnable pendingAction;

   /**
    * The action is cleared only after run returns, so an action that throws stays pending and a
    * later trigger would run it again.
    */
   private void runPendingAction() {
      if(this.pendingAction != null) {
         this.pendingAction.run();
         this.pendingAction = null;
      }

   }

   public String getDefaultTag() {
      return "developer_forgot_about_this_one";
   }

   protected final void handleDismissed() {
      if(this.getState() == PendingActionMode.ON_FINISH_OR_DISMISS) {
         this.runPendingAction();
      }

      localBroadcaster.a();
   }

   protected final void handleFinished() {
      if(this.getState() == PendingActionMode.ON_FINISH || this.getState() == PendingActionMode.ON_FINISH_OR_DISMISS) {
         this.runPendingAction();
      }

      localBroadcaster.a();
   }

   protected abstract boolean isAdLoaded();

   protected abstract boolean isLoading();

   protected abstract void loadAd();

   protected abstract boolean canShow(Activity activity);

   /**
    * A new call replaces any action still waiting from an earlier call, and that earlier action is
    * dropped without running.
    */
   public final boolean showInterstitial(Runnable action) {
      this.pendingAction = action;
      if(this.getState() == PendingActionMode.BEFORE_SHOW) {
         this.runPendingAction();
         localBroadcaster.a();
      }

      // The action also runs right away when nothing could be shown
      boolean shown = this.tryLoad();
      if(!shown || this.getState() == PendingActionMode.AFTER_SHOW) {
         this.runPendingAction();
         localBroadcaster.a();
      }

      return shown;
   }

   protected abstract int getState();

   protected abstract boolean tryLoad();

   public static class AudioServiceReceiver extends BroadcastReceiver {
      @Override
      public void onReceive(Context context, Intent intent) {
         if(intent != null && "".equals(intent.getAction())) {
            String eventName = intent.getStringExtra("");
            // Enum valueOf throws for a missing or unknown event name, so the extra must hold an
            // exact PlaybackEvent constant name.
            switch(com.Telsalor.angels.PlaybackEvents.PlaybackEvent.valueOf(eventName)) {
            case Paused:
               if(InterstitialHelperBase.awaitingAudioItem) {
                  InterstitialHelperBase.pendingAudioItem = (AudioItem)intent.getParcelableExtra("");
                  InterstitialHelperBase.awaitingAudioItem = false;
               }
               break;
            default:
               break;
            }
         }

      }
   }
}
