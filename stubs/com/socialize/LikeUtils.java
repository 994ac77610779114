// Stand-in for the social service, used because no registry serves it: no network.
package com.socialize;

import android.app.Activity;
import android.util.Log;

import com.socialize.api.action.like.LikeOptions;
import com.socialize.entity.Entity;
import com.socialize.listener.like.LikeAddListener;
import com.socialize.networks.SocialNetwork;

import java.util.Arrays;

/**
 * like passes the entity itself to onCreate before returning and never calls onError or onCancel.
 */
public class LikeUtils {
    public static LikeOptions getUserLikeOptions(Activity context) {
        Log.i("socialize", "getUserLikeOptions " + context);
        return new LikeOptions();
    }

    public static void like(Activity context, Entity entity, LikeOptions options,
            LikeAddListener listener, SocialNetwork... networks) {
        Log.i("socialize", "like " + entity + " " + Arrays.toString(networks));
        listener.onCreate(entity);
    }
}
