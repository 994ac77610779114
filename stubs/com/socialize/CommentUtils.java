// Stand-in for the social service, used because no registry serves it: the comment view is
// only logged.
package com.socialize;

import android.app.Activity;
import android.util.Log;

import com.socialize.entity.Entity;

public class CommentUtils {
    public static void showCommentView(Activity context, Entity entity) {
        Log.i("socialize", "showCommentView " + entity);
    }
}
