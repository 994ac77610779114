/*
 * Builds in code a full-screen, untitled, non-cancelable prompt offering the full version. A
 * scrolling area with an icon row and a bold message sits above a fixed bar with Buy and Not yet
 * buttons. Callers can replace the message through setMessageText and put a picture behind the
 * icon view through applyIconBackground. Both buttons report to onClick, which tells them apart by
 * the numeric ids set in the constructor. Buy opens a store page and leaves the dialog showing,
 * while Not yet or the back key dismisses it.
 */
package com.belmerix.prospeclite.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.belmerix.prospeclite.R;

public final class UpgradeDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Stored so onClick can start the store activity from the same context.
     */
    Context c;
    /**
     * Kept as fields, unlike the other views, so the public methods can change them after
     * construction.
     */
    TextView messageView;
    ImageView iconView;

    public UpgradeDialog(Context context) {

        // The false argument makes the dialog non-cancelable, so the back key closes it only
        // through onKeyDown below.
        super(context, false, null);

        c = context;

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // Color 0 is fully transparent, so only the views below are drawn, not the default dialog
        // frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // Several of these LayoutParams objects are shared by more than one view below, so
        // changing one after assignment affects every view holding it.
        LinearLayout.LayoutParams linearParam1, linearParamL0, linearParamL1,
                linearParamR1, linearF, linearFmrk, linearFwrk;

        linearParamL0 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT); // width,
        // height
        linearParam1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.f); // width,
        // height
        linearParamL1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0.08f); // width,
        // height
        linearParamR1 = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 0.1f); // width,
        // height

        linearF = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.FILL_PARENT);

        // The weight of 1 lets the scroll view take the height the button bar leaves, keeping the
        // bar at the bottom of the vertical root.
        linearFmrk = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
        linearFwrk = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(linearF);
        // Both buttons share this: a fixed 60-pixel height, and equal weights that split the bar's
        // leftover width evenly.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 60, 1.0f);

        // parentView, V, scrollable, has to go in a ScrollView
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(linearFmrk);

        LinearLayout parentV = new LinearLayout(context);
        parentV.setOrientation(LinearLayout.VERTICAL);
        parentV.setLayoutParams(linearFwrk);

        LinearLayout parentRowH = new LinearLayout(context);
        parentRowH.setOrientation(LinearLayout.HORIZONTAL);
        parentRowH.setLayoutParams(linearParamL0);

        LinearLayout ParentC1 = new LinearLayout(context);
        ParentC1.setLayoutParams(linearParam1);
        ParentC1.setOrientation(LinearLayout.VERTICAL);

        LinearLayout ParentC2 = new LinearLayout(context);
        ParentC2.setLayoutParams(linearParam1);
        ParentC2.setOrientation(LinearLayout.VERTICAL);

        LinearLayout parentButtonRowH = new LinearLayout(context);
        parentButtonRowH.setLayoutParams(linearParam1);
        parentButtonRowH.setOrientation(LinearLayout.HORIZONTAL);

        iconView = new ImageView(context);
        // Fills the width; the picture is applied later as a background by applyIconBackground.
        iconView.setLayoutParams(linearFwrk);

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        title.setLayoutParams(linearParamL1);


        TextView copyright = new TextView(context);
        copyright.setLayoutParams(linearParamR1);
        copyright.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);

        TextView extra1 = new TextView(context);
        extra1.setLayoutParams(linearParam1);

        messageView = new TextView(context);
        messageView.setLayoutParams(linearParam1);
        messageView.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);

        Button okButton = new Button(context);
        okButton.setLayoutParams(buttonParam);
        // onClick matches these numbers, so id 20 means Buy and id 21 means Not yet once the texts
        // are set below.
        okButton.setId(20);

        Button licenseButton = new Button(context);
        licenseButton.setLayoutParams(buttonParam);
        licenseButton.setId(21);


        LinearLayout buttonRowLinear = new LinearLayout(context);
        LinearLayout centerLinear = new LinearLayout(context);
        centerLinear.setLayoutParams(linearFwrk);
        centerLinear.setOrientation(LinearLayout.VERTICAL);

        buttonRowLinear.setBackgroundColor(Color.DKGRAY);
        buttonRowLinear.setLayoutParams(linearFwrk);
        buttonRowLinear.setOrientation(LinearLayout.HORIZONTAL);
        buttonRowLinear.addView(okButton);
        buttonRowLinear.addView(licenseButton);

        // Only the icon goes into the left column. parentV then stacks that row, the message and
        // the extra text vertically.
        ParentC1.addView(iconView);

        parentRowH.addView(ParentC1);


        parentV.addView(parentRowH);
        parentV.addView(messageView);
        parentV.addView(extra1);

        scrollView.addView(parentV);

        rootLayout.addView(scrollView);
        rootLayout.addView(buttonRowLinear);

        this.setView(rootLayout);

        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }

        int padderH;

        // 10 dp converted for the screen density, so a density of 2.0 gives 20 pixels of space
        // under the icon.
        padderH = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources().getDisplayMetrics());
        iconView.setPadding(0, 0, 0, padderH);

        // Raw pixel paddings, not dp, so their visual size varies with screen density.
        ParentC1.setPadding(20, 5, 5, 20);
        ParentC2.setPadding(10, 5, 5, 20);
        buttonRowLinear.setPadding(5, 5, 5, 5);

        title.setText(R.string.slogan);
        title.setTextSize(18);
        title.setTextColor(Color.GRAY);

        copyright.setText("Copyright 2012 Acme Labs");
        copyright.setTextColor(Color.GRAY);
        copyright.setTextSize(12);

        // Default text until setMessageText replaces it.
        messageView.setText("Interested in the full version?");
        messageView.setTypeface(null, Typeface.BOLD);
        messageView.setTextColor(Color.GRAY);
        messageView.setTextSize(18);

        extra1.setTextColor(Color.GRAY);
        extra1.setPadding(0, 0, 0, 0);

        parentV.setPadding(20, 0, 10, 10);

        // okButton carries Buy with id 20, and licenseButton carries Not yet with id 21.
        okButton.setText("  Buy  ");
        okButton.setOnClickListener(this);

        licenseButton.setText("Not yet");
        licenseButton.setOnClickListener(this);
    }

    /**
     * Set as a background rather than an image, so the picture is stretched to the icon view's
     * bounds.
     */
    public void applyIconBackground() {
        iconView.setBackgroundResource(R.drawable.screenshot);
    }

    /**
     * The message view already exists from the constructor, so this works before or after the
     * dialog is shown.
     */
    public void setMessageText(String message) {
        messageView.setText(message);
    }

    @Override
    public void onClick(View v) {
        String log = "Click v = " + v;

        if (v.getId() == 20) // Buy
        {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.belmerix.prospec"));
            // NO_HISTORY keeps the launched activity off the back stack once the user leaves it,
            // and CLEAR_WHEN_TASK_RESET clears it when the task is reset.
            marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);

            // Buy does not dismiss this dialog, so it is still showing when the user comes back.
            c.startActivity(marketIntent);
        } else if (v.getId() == 21) // Do not upgrade
        {
            this.dismiss();
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses directly, because the non-cancelable superclass would not close the
        // dialog on its own; the event is still passed on for the superclass's return value.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }
}
