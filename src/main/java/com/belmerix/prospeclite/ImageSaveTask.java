/*
 * Builds a snapshot of the spectrogram and then shares, saves or opens it according to the static
 * snapIndex. On a background thread it crops the gauge bitmap above its bottom band and stamps a
 * caption. It scales the result into the static snapshotBitmap, then either starts a Facebook
 * share or writes a PNG. The returned path or "Saving Failed" string drives onPostExecute on the
 * UI thread, which toasts, opens the image in a viewer, or offers it through a send chooser. Both
 * phases read snapIndex, so it picks the branch in each.
 */
package com.belmerix.prospeclite;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.Toast;

import com.socialize.ShareUtils;
import com.socialize.api.action.share.ShareOptions;
import com.socialize.entity.Entity;
import com.socialize.networks.SocialNetwork;

import java.io.File;
import java.io.FileOutputStream;

final class ImageSaveTask extends AsyncTask<String, Void, Object> {
    
    final ProSpecLiteActivity activity;
    
    ImageSaveTask(final ProSpecLiteActivity activity) {
        this.activity = activity;
    }
    
    /**
     * Returns null for the share path or a negative snapIndex, the file path after a successful
     * save, and "Saving Failed" when writing throws.
     */
    private String createImage(final String... input) {
        FileOutputStream out;
        String result = null;
        
        final Bitmap bm = SpecGuage.getBitmap();
        final int bottomBand = SpecGuage.getBottomBand();
        final int facebookheight = 276;
        // The ratio is the bitmap width over itself, so for any nonzero width the scaled image is
        // 760 pixels wide, and the height below is 276 + 24 = 300.
        final int facebookwidth = (int) (((float) bm.getWidth() / bm
                .getWidth()) * 760);
        
        // Keeps the full width and the rows from the top down to 15 pixels into the bottom band;
        // for example, a 480-pixel-high bitmap with an 80-pixel band keeps 480 - 80 + 15 = 415
        // rows.
        final Bitmap finalSnapShotImage = Bitmap.createBitmap(bm, 0, 0,
                bm.getWidth(), bm.getHeight() - bottomBand + 15);
        final Canvas cvs = new Canvas(finalSnapShotImage);
        
        final Paint logPaint = new Paint();
        logPaint.setColor(Color.LTGRAY);
        logPaint.setStyle(Paint.Style.STROKE);
        logPaint.setStrokeWidth(2);
        logPaint.setTextSize(17);
        logPaint.setAntiAlias(true);
        // The baseline sits 25 pixels above the crop's bottom edge, which is 10 pixels above where
        // the kept 15-pixel strip of the bottom band begins.
        cvs.drawText("ProSpec- Realtime Spectrogram Viewer", 15,
                finalSnapShotImage.getHeight() - 25, logPaint);
        
        logPaint.setAntiAlias(false);
        
        // Held statically so FacebookShareAddListener can encode it later for the share; the save
        // branch clears it itself after compressing.
        ProSpecLiteActivity.snapshotBitmap = Bitmap.createScaledBitmap(finalSnapShotImage,
                facebookwidth, facebookheight + 24, true);
        
        // Index 0 shares the snapshot on Facebook; higher indexes save it as a PNG.
        if (ProSpecLiteActivity.snapIndex == 0) {
            // Sharing only happens when facebookLinked is set; in that path result stays null.
            if (ProSpecLiteActivity.facebookLinked) {
                final ShareOptions shareOptions = ShareUtils.getUserShareOptions(activity);
                
            	final Entity entity = Entity.newInstance("https://play.google.com/store/apps/details?id=com.acmelabs.prospeclite", "ProSpec Spectrogram");
                
            	// The photo post itself happens later in FacebookShareAddListener.onCreate, which
            	// reads snapshotBitmap.
            	ShareUtils.registerShare(activity, entity, shareOptions, new FacebookShareAddListener(this), SocialNetwork.FACEBOOK);
            }
        }
        
        else if (ProSpecLiteActivity.snapIndex > 0) {
            String path = null;
            // Indexes 1 and 4 always write to the fixed prospec.png in the recording folder; other
            // indexes use the caller's path in input[0].
            if ((ProSpecLiteActivity.snapIndex == 1) || (ProSpecLiteActivity.snapIndex == 4))
                path = SpecSettings.getRecordingFolder() + "/prospec" + ".png";
            else
                path = input[0];
            
            try {
                // Creates the file or overwrites an existing one; a missing folder or bad path
                // throws here and is reported as "Saving Failed".
                out = new FileOutputStream(path);
                
                // The quality value of 100 has no effect for PNG, which is lossless.
                ProSpecLiteActivity.snapshotBitmap
                        .compress(Bitmap.CompressFormat.PNG, 100, out);
                
                ProSpecLiteActivity.snapshotBitmap = null;
                
                result = path;
            } catch (final Exception e) {
                e.printStackTrace();
                result = "Saving Failed";
            }
            
        }
        
        return result;
    }
    
    @Override
    protected Object doInBackground(final String... paths) {
        return createImage(paths);
    }
    
    @Override
    protected void onPostExecute(final Object result) {
        super.onPostExecute(result);
        try {
            
            // A null result from the share path makes equals throw; the outer catch absorbs it.
            
            if (!result.equals("Saving Failed")) {
                
                // Index 2 only reports where the file went, since the caller chose the path.
                if (ProSpecLiteActivity.snapIndex == 2)
                    Toast.makeText(activity, "Saved to: " + result,
                            Toast.LENGTH_LONG).show();
                else if (ProSpecLiteActivity.snapIndex == 1) {
                    Toast.makeText(activity, "Saved to: " + result,
                            Toast.LENGTH_LONG).show();
                    
                    final Intent intent = new Intent();
                    intent.setAction(android.content.Intent.ACTION_VIEW);
                    // Opens the file by appDataPath, which matches the recording folder set when the
                    // folder was created.
                    final File file = new File(ProSpecLiteActivity.appDataPath + "/prospec" + ".png");
                    // Any installed app that views images can take the file URI; if none exists,
                    // startActivity throws and the inner catch shows "Not supported".
                    intent.setDataAndType(Uri.fromFile(file), "image/*");
                    try {
                        activity.startActivity(intent);
                    } catch (final Exception e) {
                        Toast.makeText(activity, "Not supported",
                                Toast.LENGTH_LONG).show();
                    }
                    Toast.makeText(activity, "view", Toast.LENGTH_SHORT).show();
                    
                } else if (ProSpecLiteActivity.snapIndex == 4) {
                    Toast.makeText(
                            activity,
                            "Saved to: " + ProSpecLiteActivity.appDataPath
                                    + "/prospec.png", Toast.LENGTH_LONG).show();
                    // Runs before configText is read into the body below, so the body carries
                    // whatever this call leaves there.
                    ProSpecLiteActivity.buildConfigText();
                    
                    final Uri uri = Uri.fromFile(new File(ProSpecLiteActivity.appDataPath + "/prospec.png"));
                    final String subject = "ProSpec Spectrogram";
                    
                    final String body = subject + "\n\n"
                            + ProSpecLiteActivity.configText
                            + "\n\n\nhttp://www.acmelabs.example";
                    // ACTION_SEND with EXTRA_STREAM attaches the PNG, and the chooser lets the
                    // user pick any app that accepts image/png.
                    final Intent emailIntent = new Intent(
                            android.content.Intent.ACTION_SEND);
                    emailIntent.setType("image/png");
                    emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
                            "ProSpec - Spectrogram");
                    emailIntent.putExtra(android.content.Intent.EXTRA_TEXT,
                            body);
                    emailIntent.putExtra(android.content.Intent.EXTRA_STREAM,
                            uri);
                    activity.startActivity(Intent.createChooser(emailIntent,
                            "Share spectrogram"));
                }
                
            }
        }
        
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPreExecute() {
    }
    
}
