/*
 * Continues a Facebook share once the share record is created. It takes the Facebook entity URL
 * from the share's propagation info and turns the static snapshot bitmap into JPEG bytes. It then
 * posts the bytes to the user's photos with a caption that carries that URL. The snapshot is
 * cleared as soon as it is encoded, so one snapshot feeds one post.
 */
package com.belmerix.prospeclite;

import android.graphics.Bitmap;
import android.widget.Toast;

import com.socialize.api.action.ShareType;
import com.socialize.entity.PropagationInfo;
import com.socialize.entity.PropagationInfoResponse;
import com.socialize.entity.Share;
import com.socialize.entity.SocializeObject;
import com.socialize.error.SocializeException;
import com.socialize.listener.share.ShareAddListener;
import com.socialize.networks.facebook.FacebookUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class FacebookShareAddListener extends ShareAddListener {
    
    final ImageSaveTask task;
    
    FacebookShareAddListener(final ImageSaveTask task) {
        this.task = task;
    }

    @Override
    public void onCreate(final SocializeObject socializeObject) {
        
        // The cast assumes the library hands a Share to this callback.
        final Share share = (Share) socializeObject;
        
        String appUrl;
        
        PropagationInfoResponse info = share.getPropagationInfoResponse();
        
        PropagationInfo fbInfo = info.getPropagationInfo(ShareType.FACEBOOK);
        appUrl = fbInfo.getEntityUrl();
        
        Toast.makeText(task.activity, "Posting Image to Facebook!", Toast.LENGTH_LONG).show();

        Map<String, Object> data = new HashMap<String, Object>();
        

        try {
            byte[] image = FacebookUtils.getImageForPost(task.activity,
                    ProSpecLiteActivity.snapshotBitmap, Bitmap.CompressFormat.JPEG);
            // Cleared right after encoding so the large bitmap is not held for later; from here on
            // only the encoded bytes in image are used.
            ProSpecLiteActivity.snapshotBitmap = null;

            data.put("photo", image);
            data.put("caption", "Generated spectrogram using ProSpec: " + "https://play.google.com/store/apps/details?id=com.acmelabs.prospeclite" + " "
                    + appUrl);
            
            // Posts to the "me/photos" graph path, and SocialPostListener receives the outcome.
            FacebookUtils.post(task.activity, "me/photos", data,
                    new SocialPostListener(this));
            
        } catch (IOException e) {

        }
        
    }

    @Override
    public void onError(final SocializeException error) {
    }
    
}
