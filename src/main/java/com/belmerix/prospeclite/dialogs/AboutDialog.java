/*
 * Builds a full-screen, untitled about screen entirely in code. A scrolling two-column block, with
 * labels on the left and values on the right, sits above a fixed bar holding OK and License
 * buttons. The constructor creates every view, nests them and hands the root to setView. Only then
 * does it fill in texts, paddings, the version name read from the package manager and web links.
 * Clicks from both buttons come back to onClick, which tells them apart by the numeric ids set in
 * the constructor. License opens a second dialog whose OK is handled by TermsCancelListener.
 */
package com.belmerix.prospeclite.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.util.Linkify;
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

public final class AboutDialog extends AlertDialog implements View.OnClickListener {
    /**
     * Kept so onClick can build the terms dialog with the same context this dialog was created
     * with.
     */
    Context context;

    public AboutDialog(Context context) {

        // Passing true makes the dialog cancelable, and the null cancel listener means cancelling
        // needs no callback.
        super(context, true, null);

        this.context = context;

        // Window features have to be requested before any content is installed, which is why this
        // comes ahead of setView further down.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // A transparent background leaves only the views drawn below visible, not the default
        // dialog frame.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // Several of these LayoutParams objects are given to more than one view below. A view
        // keeps the object by reference, so changing one after assignment changes every view that
        // shares it.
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

        // Width fills the parent, and the weight of 1 lets the scroll view take whatever height
        // the button bar leaves in the vertical root. The bar therefore stays at the bottom while
        // the text scrolls.
        linearFmrk = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 1.f);
        linearFwrk = new LinearLayout.LayoutParams(android.view.ViewGroup.LayoutParams.FILL_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);

        LinearLayout rootLayout = new LinearLayout(context);
        rootLayout.setOrientation(LinearLayout.VERTICAL);
        rootLayout.setLayoutParams(linearF);
        // Both buttons share this. The height is a fixed 60 pixels, not dp, and the equal weights
        // split the bar's leftover width evenly between them.
        LinearLayout.LayoutParams buttonParam = new LinearLayout.LayoutParams(
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT, 60, 1.0f);

        // parentView, V, scrollable, has to go in a ScrollView
        ScrollView scrollView = new ScrollView(context);
        scrollView.setLayoutParams(linearFmrk);

        LinearLayout parentV = new LinearLayout(context);
        parentV.setOrientation(LinearLayout.VERTICAL);
        parentV.setLayoutParams(linearParamL0);

        // The two columns sit side by side in this row and have no shared rows. A label lines up
        // with its value only through the text heights and the paddings set later.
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

        ImageView icon = new ImageView(context);
        // 100 dp converted to pixels for the current screen density, so a density of 2.0 gives a
        // 200-pixel square icon.
        int iconHeight = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources()
                        .getDisplayMetrics());
        int iconWidth = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 100, context.getResources()
                        .getDisplayMetrics());

        icon.setLayoutParams(new LinearLayout.LayoutParams(iconWidth,
                iconHeight));

        TextView title = new TextView(context);
        title.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);
        title.setLayoutParams(linearParamL1);


        TextView copyright = new TextView(context);
        copyright.setLayoutParams(linearParamR1);
        copyright.setGravity(Gravity.CENTER_HORIZONTAL
                | Gravity.CENTER_VERTICAL);


        TextView contact = new TextView(context);
        contact.setLayoutParams(linearParam1);

        TextView author = new TextView(context);
        author.setLayoutParams(linearParam1);

        TextView versionT = new TextView(context);
        versionT.setLayoutParams(linearParamL0);

        TextView versionV = new TextView(context);
        versionV.setLayoutParams(linearParamL0);

        TextView supportT = new TextView(context);
        supportT.setLayoutParams(linearParamL0);

        TextView supportV = new TextView(context);
        supportV.setLayoutParams(linearParamL0);

        TextView policyT = new TextView(context);
        policyT.setLayoutParams(linearParamL0);

        TextView policy = new TextView(context);
        policy.setLayoutParams(linearParamL0);

        Button okButton = new Button(context);
        okButton.setLayoutParams(buttonParam);
        // Ids 20 and 21 are plain numbers that onClick compares against, so a change here has to
        // be made there too.
        okButton.setId(20);

        Button licenseButton = new Button(context);
        licenseButton.setLayoutParams(buttonParam);
        licenseButton.setId(21);


        LinearLayout buttonRowLinear = new LinearLayout(context);
        buttonRowLinear.setBackgroundColor(Color.DKGRAY);
        buttonRowLinear.setLayoutParams(linearFwrk);
        buttonRowLinear.setOrientation(LinearLayout.HORIZONTAL);
        buttonRowLinear.addView(okButton);
        buttonRowLinear.addView(licenseButton);

        ParentC1.addView(icon);
        ParentC1.addView(author);
        ParentC1.addView(versionT);
        ParentC1.addView(supportT);
        ParentC1.addView(policyT);

        ParentC2.addView(title);
        ParentC2.addView(copyright);
        ParentC2.addView(contact);
        ParentC2.addView(versionV);
        ParentC2.addView(supportV);
        ParentC2.addView(policy);

        parentRowH.addView(ParentC1);
        parentRowH.addView(ParentC2);

        parentV.addView(parentRowH);

        scrollView.addView(parentV);

        // The scroll view is added first and the button bar second, so the bar is laid out under
        // the scrolling content.
        rootLayout.addView(scrollView);
        rootLayout.addView(buttonRowLinear);

        this.setView(rootLayout);

        // The installed package's info supplies the version name shown in the right column. If the
        // lookup fails, the exception is only printed and info stays null.
        PackageManager pm = context.getPackageManager();
        PackageInfo info = null;
        try {
            info = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e2) {
            e2.printStackTrace();
        }

        int padderH;

        icon.setImageResource(R.drawable.launcher);
        padderH = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 10, context.getResources()
                        .getDisplayMetrics());
        // The 10 dp gap under the icon is converted per density, like the icon size.
        icon.setPadding(0, 0, 0, padderH);

        // These paddings, and the one on the button bar, are raw pixel values, unlike the
        // dp-converted paddings nearby, so their visual size varies with screen density.
        ParentC1.setPadding(20, 5, 5, 20);
        ParentC2.setPadding(10, 5, 5, 20);
        buttonRowLinear.setPadding(5, 5, 5, 5);

        title.setText(R.string.slogan);
        title.setTextSize(18);
        title.setTextColor(Color.GRAY);

        copyright.setText("Copyright 2012 Acme Labs");
        copyright.setTextColor(Color.GRAY);
        copyright.setTextSize(12);
        // The dp-based bottom paddings here and on the author label set the vertical offsets of
        // the two columns. Changing one moves the rows of its column out of step with the other
        // column.
        padderH = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 70, context.getResources()
                        .getDisplayMetrics());
        copyright.setPadding(0, 0, 0, padderH);

        author.setText("Author : ");
        author.setTextColor(Color.GRAY);
        padderH = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 60, context.getResources()
                        .getDisplayMetrics());
        author.setPadding(0, 10, 0, padderH);

        // The trailing newlines add blank lines under the contact text, which also push down every
        // row below it in the right column.
        String contactDetails = "Jordan Reed \n" + "acmelabs.example \n \n";
        contact.setText(contactDetails);
        contact.setTextColor(Color.GRAY);
        contact.setPadding(0, 0, 0, 10);

        versionT.setText("Version :");
        versionT.setTextColor(Color.GRAY);
        versionT.setPadding(0, 0, 0, 0);

        versionV.setText(info.versionName);
        versionV.setTextColor(Color.GRAY);
        versionV.setPadding(0, 0, 0, 0);

        supportT.setText("Support :");
        supportT.setTextColor(Color.GRAY);
        supportT.setPadding(0, 0, 0, 0);

        supportV.setText("acmelabs.example");
        supportV.setTextColor(Color.GRAY);
        supportV.setPadding(0, 0, 0, 0);

        policyT.setText("Privacy :");
        policyT.setTextColor(Color.GRAY);
        policyT.setPadding(0, 0, 0, 0);

        policy.setText("acmelabs.example/privacy-policy");
        policy.setTextColor(Color.GRAY);
        policy.setPadding(0, 0, 0, 0);

        okButton.setText("  OK   ");
        okButton.setOnClickListener(this);

        licenseButton.setText("License");
        licenseButton.setOnClickListener(this);

        // Linkify scans the text already set and turns web addresses into clickable spans, so it
        // has to run after setText. A later setText would replace the linked text.
        Linkify.addLinks(contact, Linkify.WEB_URLS);
        Linkify.addLinks(supportV, Linkify.WEB_URLS);
        Linkify.addLinks(policy, Linkify.WEB_URLS);
    }

    @Override
    public void onClick(View v) {

        // Only ids 20 and 21 are handled; a click reported from any other view does nothing.
        if (v.getId() == 20) // OK
        {
            this.dismiss();
        } else if (v.getId() == 21) // License, shows a term & conditions dialog
        {
            // The terms dialog is a separate window built from the stored context and shown over
            // this one, with its body taken from a string resource.
            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setMessage(R.string.TermsAndConditions)
                    .setTitle("Mobile terms of use")
                    .setCancelable(true)
                    .setPositiveButton("OK", new TermsCancelListener(
                            this));
            AlertDialog alert = builder.create();
            alert.show();

        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back dismisses the dialog directly, and the event is still passed on so the superclass's
        // key handling and return value stay in effect.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            this.dismiss();
        }
        return super.onKeyDown(keyCode, event);
    }

}
