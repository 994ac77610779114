// Stand-in for the social service, used because no registry serves it: no network, the share
// is made here from the entity.
package com.socialize;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.socialize.api.action.share.ShareOptions;
import com.socialize.entity.Entity;
import com.socialize.entity.PropagationInfo;
import com.socialize.entity.PropagationInfoResponse;
import com.socialize.entity.Share;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.SocialNetwork;

import java.util.Arrays;

public class ShareUtils {
    public static ShareOptions getUserShareOptions(Activity context) {
        Log.i("socialize", "getUserShareOptions " + context);
        return new ShareOptions();
    }

    public static void registerShare(Activity context, Entity entity, ShareOptions options,
            final ShareAddListener listener, SocialNetwork... networks) {
        Log.i("socialize", "registerShare " + entity + " " + Arrays.toString(networks));
        final Share share = new Share(new PropagationInfoResponse(new PropagationInfo(entity.getKey())));
        // The result arrives on the main thread, as the service's callbacks do.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                listener.onCreate(share);
            }
        });
    }
}
