/*
 * Opens the store listing named by this class's sublink string resource. Amazon gets a converted
 * path, another store gets a link from IntentHelper, and otherwise a market-scheme URI opens with
 * a Play web fallback. Each successful open is logged as a Market event carrying the first URI
 * tried.
 */
package com.Telsalor.angels;

import android.content.Context;
import android.widget.Toast;

public class Googleplay_1602391865_32ee075999 {
   public void runIntent(Context context) {
      String sublink = context.getApplicationContext().getResources().getString(R.string.Googleplay_1602391865_32ee075999_sublink);
      String link;
      if(IntentHelper.isAmazonStore()) {
         link = IntentHelper.toAmazonPath(sublink);
         if(link.length() > 0) {
            String marketUri = "amzn://apps/" + link;
            IntentHelper.openMarketLink(context, marketUri, "http://www.amazon.com/gp/mas/dl/" + link);
            EventTracker.logEvent("Market", marketUri, null);
         } else {
            Toast.makeText(context, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
         }
      } else if(IntentHelper.isOtherStore()) {
         link = IntentHelper.getOtherStoreLink(context, sublink);
         // Unlike the Amazon branch, a null or empty link ends the call quietly, with no toast and
         // no event.
         if(link != null && !link.equals("")) {
            IntentHelper.openMarketLink(context, link, link);
            EventTracker.logEvent("Market", link, null);
         }
      } else {
         link = "market://" + sublink;
         String webPrefix;
         // Chooses the web fallback by sublink form: details?id=x or developer?id=x goes under the
         // http apps path, dev?id=7 under the https apps path, and anything else, such as
         // search?q=y, under the bare store path.
         if(!sublink.startsWith("details?") && !sublink.startsWith("developer?")) {
            if(sublink.startsWith("dev?")) {
               webPrefix = "https://play.google.com/store/apps/";
            } else {
               webPrefix = "http://play.google.com/store/";
            }
         } else {
            webPrefix = "http://play.google.com/store/apps/";
         }

         IntentHelper.openMarketLink(context, link, webPrefix + sublink);
         EventTracker.logEvent("Market", link, null);
      }

   }
}
