// Stand-in for the social service, used because no registry serves it: no network, link and
// post report success at once.
package com.socialize.networks.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.socialize.api.SocializeSession;
import com.socialize.listener.SocializeAuthListener;
import com.socialize.networks.SocialNetwork;
import com.socialize.networks.SocialNetworkPostListener;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

/**
 * link reports success at once with an empty session and no login, and post hands an empty JSON
 * object to onAfterPost before returning.
 */
public class FacebookUtils {
    public static void link(Activity context, SocializeAuthListener listener) {
        Log.i("socialize", "link " + context);
        listener.onAuthSuccess(new SocializeSession());
    }

    public static byte[] getImageForPost(Activity context, Bitmap image, Bitmap.CompressFormat format)
            throws IOException {
        Log.i("socialize", "getImageForPost " + image.getWidth() + "x" + image.getHeight() + " " + format);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        image.compress(format, 100, out);
        return out.toByteArray();
    }

    public static void post(Activity context, String graphPath, Map<String, Object> data,
            SocialNetworkPostListener listener) {
        Log.i("socialize", "post " + graphPath + " " + data.keySet() + " caption: " + data.get("caption"));
        listener.onAfterPost(context, SocialNetwork.FACEBOOK, new JSONObject());
    }
}
