/*
 * Handles the social quick-action menu for one Socialize entity given at construction. Index 0
 * shows an AboutDialog kept in activity.aboutDialog. Index 1 likes the entity with the user's like
 * options, passing Facebook and Twitter as networks, and index 2 opens the comment view for the
 * entity. Other indexes do nothing.
 */
package com.belmerix.prospeclite;

import android.widget.Toast;

import com.belmerix.prospeclite.dialogs.AboutDialog;
import com.belmerix.prospeclite.dialogs.QuickActionCallback;
import com.google.android.apps.analytics.easytracking.a;
import com.socialize.CommentUtils;
import com.socialize.LikeUtils;
import com.socialize.api.action.like.LikeOptions;
import com.socialize.entity.Entity;
import com.socialize.networks.SocialNetwork;

final class SocialActionListener implements QuickActionCallback {
	final ProSpecLiteActivity activity;
	private final Entity entity;

	SocialActionListener(ProSpecLiteActivity activity, Entity entity) {
		this.activity = activity;
		this.entity = entity;

	}

	@Override
	public final void onActionSelected(int index) {
		if (index == 0) {
			Toast.makeText(activity, "About", Toast.LENGTH_SHORT).show();
			// A new AboutDialog is built on every tap and replaces any earlier one in the
			// activity's field.
			activity.aboutDialog = new AboutDialog(activity);
			activity.aboutDialog.setTitle("About");
			activity.aboutDialog.show();
			a.a().a("QuickAction", "About Dialog", "");
		} else if (index == 1) {
			a.a().a("QuickAction", "Like", "");
			LikeOptions op = LikeUtils.getUserLikeOptions(activity);
			// The outcome goes to LikeResultListener, which holds this listener as its parent.
			LikeUtils.like(activity, entity, op, new LikeResultListener(this), SocialNetwork.FACEBOOK, SocialNetwork.TWITTER);
		} else if (index == 2) {
			a.a().a("QuickAction", "Comment", "");
			CommentUtils.showCommentView(activity, entity);
		}
	}

}
