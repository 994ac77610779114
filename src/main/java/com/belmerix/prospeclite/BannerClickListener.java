/*
 * Handles taps on the ad banner ticker. It makes a tracking call, reads the id of the view the
 * banner is currently showing, and opens a matching store, developer or social page through an
 * ACTION_VIEW intent started from the activity. For most ids the banner is then dismissed, but ids
 * 25 and 24 leave it showing. An id that matches no branch opens nothing.
 */
package com.belmerix.prospeclite;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.belmerix.prospeclite.CustomWidgets.AdBanner;

final class BannerClickListener implements android.view.View.OnClickListener {
	/**
	 * Supplies the current view whose id picks the branch, and is dismissed after some of the
	 * launches.
	 */
	private final AdBanner banner;
	final ProSpecLiteActivity activity;
	
	BannerClickListener(final ProSpecLiteActivity activity, final AdBanner banner) {
		this.activity = activity;
		this.banner = banner;
	}
    
	@Override
	public void onClick(final View v) {
		
		// Runs before the id checks, so it fires on every click, even one whose id matches no
		// branch.
		com.google.android.apps.analytics.easytracking.a.a().a("ButtonClicks", "Add banner Click", "");
		
		String noAdsUrl = activity.getResources().getString(R.string.no_ads_url);

		// The ticker's banners are told apart by their view ids
		if (banner.getCurrentView().getId() == 22) {

			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=AcmeLabs"));
            // NO_HISTORY keeps the launched page out of the activity stack once the user leaves
            // it, and CLEAR_WHEN_TASK_RESET drops it when the task is reset from the launcher.
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
		
            banner.dismiss();
            
		}else if (banner.getCurrentView().getId() == 21) {

			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/developer?id=AcmeLabs"));
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                    Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
            activity.startActivity(intent);
		
            banner.dismiss();
            
		}else if (banner.getCurrentView().getId() == 25) {

			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.acmelabs.prospec"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
            
		}else if (banner.getCurrentView().getId() == 23) {

			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.enhancementDemo"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
				
			banner.dismiss();
			    
		}else if (banner.getCurrentView().getId() == 24) {

			final Uri uri =  Uri.parse("http://www.facebook.com/acmelabs");
	         
	          final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	          intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
	                  Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
	          activity.startActivity(intent);
	          
		}else if (banner.getCurrentView().getId() == 26) {
			
			final Intent intent = new Intent(android.content.Intent.ACTION_VIEW,
					Uri.parse("market://details?id=com.speakerverify"));
			intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
					Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
			activity.startActivity(intent);
				
            banner.dismiss();
            }

        
	} 
	
}
