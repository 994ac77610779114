/*
 * Shows the analysis settings in a full-screen, untitled popup inflated from a layout resource and
 * seeded from the values currently held in SpecSettings. Durations are kept here in whole
 * milliseconds while SpecSettings takes seconds, so reads multiply by 1000 and writes divide by
 * 1000. Changes are written to SpecSettings as they happen, so OK and close only dismiss, with
 * nothing to commit or roll back. The window and FFT pickers open single-choice lists whose
 * listeners record the choice both in the static index fields and in SpecSettings.
 */
package com.belmerix.prospeclite.dialogs;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belmerix.prospeclite.R;
import com.belmerix.prospeclite.SpecSettings;

public final class AnalysisSettingsDialog extends AlertDialog implements View.OnClickListener, View.OnTouchListener, SeekBar.OnSeekBarChangeListener {

    public Handler callbackHandler;
    public Button windowButton, fftButton, resetButton, okButton, closeButton;
    public Button decreaseDurationButton, increaseDurationButton;
    public Button decreaseStepButton, increaseStepButton;
    /**
     * Static, so the chosen positions are shared by every instance and kept between openings. The
     * choice listeners write them through an instance reference, which still reaches the static
     * field.
     */
    static int windowIndex = 0;
    static int fftIndex = 0;
    private int frameDuration;
    private TextView durationLabel;

    /**
     * Bounds of the frame duration slider in milliseconds; the slider itself runs from 0 to their
     * difference.
     */
    private int maxDuration = 100;
    private int minDuration = 10;
    private SeekBar durationSlider;
    private int stepSize;
    private int fftSize;
    private int maxStep = 50;
    private int minStep = 6;

    private Handler handler = new Handler();
    public Context context;
    private boolean durationDragging = false;
    private boolean stepDragging = false;

    public AnalysisSettingsDialog(Context contextIn) {
        super(contextIn, R.style.Theme_PopUpDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        callbackHandler = null;
        context = contextIn;

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The int cast truncates, so a stored 0.0255 s becomes 25 ms.
        frameDuration = (int) (1000 * SpecSettings.getFrameDuration());
        stepSize = (int) (1000 * SpecSettings.getStepDuration());

        fftSize = SpecSettings.getFftSize();
        fftIndex = fftSize;
        windowIndex = SpecSettings.getWindowType();

        LayoutInflater inflater = (LayoutInflater) this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.analyzer_modal, null);
        this.setView(v);

        ((TextView) v.findViewById(R.id.minLabel)).setText(Integer.toString(minDuration));
        ((TextView) v.findViewById(R.id.maxLabel)).setText(Integer.toString(maxDuration));
        ((TextView) v.findViewById(R.id.strLabel)).setText("Frame duration:");

        RelativeLayout durLayout = (RelativeLayout) v.findViewById(R.id.durLayout);

        decreaseDurationButton = (Button) v.findViewById(R.id.decDurButton);
        increaseDurationButton = (Button) v.findViewById(R.id.incDurButton);

        // The duration buttons, the slider and the window, FFT and reset buttons all start
        // disabled, and only OK and close are given a click listener in this constructor.
        decreaseDurationButton.setEnabled(false);
        increaseDurationButton.setEnabled(false);

        durationSlider = (SeekBar) v.findViewById(R.id.sbslider);
        // A SeekBar has no minimum, so the range is shifted down by minDuration. 10 to 100 ms maps
        // to progress 0 to 90, and a 29 ms frame sits at progress 19.
        durationSlider.setMax(maxDuration - minDuration);
        durationSlider.setProgress(frameDuration - minDuration);
        // The listener is attached only after the initial progress is set, so that setProgress
        // cannot reach onProgressChanged while durationLabel is still unassigned.
        durationSlider.setOnSeekBarChangeListener(this);
        durationSlider.setEnabled(false);

        int padder = decreaseDurationButton.getWidth();
        padder = 0;
        durLayout.setPadding(padder, 0, padder + 50, 0);

        durationLabel = (TextView) v.findViewById(R.id.sbvalue);
        durationLabel.setText(Integer.toString(frameDuration) + "ms");

        okButton = (Button) v.findViewById(R.id.okButton);
        closeButton = (Button) v.findViewById(R.id.closeButton);

        windowButton = (Button) v.findViewById(R.id.pickWindowBtn);
        windowButton.setEnabled(false);
        fftButton = (Button) v.findViewById(R.id.pickFftBtn);
        fftButton.setEnabled(false);

        resetButton = (Button) v.findViewById(R.id.resetBtn);
        resetButton.setEnabled(false);

        okButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);

        context = contextIn;
    }

    @Override
    public final void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    public void onClick(View v) {
        // OK and close behave alike: every setting was already saved as it changed, so both just
        // close the dialog.
        if (v == okButton) {
            dismiss();
        } else if (v == closeButton) {
            dismiss();
        } else if (v == windowButton) {
            // The list preselects the stored windowIndex, and WindowChoiceListener saves whichever
            // position is tapped.
            String[] items = context.getResources().getStringArray(R.array.windowNames);

            AlertDialog.Builder wb = new AlertDialog.Builder(context);
            wb.setTitle("Choose analysis window");
            wb.setSingleChoiceItems(items, windowIndex, new WindowChoiceListener(this));
            AlertDialog alert = wb.create();
            alert.show();

        } else if (v == fftButton) {
            String[] items = context.getResources().getStringArray(R.array.fftNames);

            AlertDialog.Builder fb = new AlertDialog.Builder(context);
            fb.setTitle("Choose fft length");
            // The list preselects fftIndex, and FftChoiceListener turns the tapped position into
            // an FFT length.
            fb.setSingleChoiceItems(items, fftIndex, new FftChoiceListener(this));
            AlertDialog alert = fb.create();
            alert.show();

        } else if (v == resetButton) {
            frameDuration = 29;
            stepSize = 12;
            windowIndex = 0;
            fftIndex = 1;
            SpecSettings.setFftSize(1);
            SpecSettings.setWindowType(windowIndex);
            durationSlider.setProgress(frameDuration);
        } else if (v == decreaseDurationButton) {
            if (frameDuration < minDuration) {
                frameDuration = minDuration;
            } else {
                frameDuration -= minDuration;
                frameDuration--;
            }

            durationSlider.setProgress(frameDuration);
            SpecSettings.setFrameDuration((float) frameDuration / 1000);

        } else if (v == increaseDurationButton) {
            if (frameDuration >= maxDuration) {
                frameDuration = maxDuration;
            } else {
                frameDuration -= minDuration;
                frameDuration++;
            }

            durationSlider.setProgress(frameDuration);
            SpecSettings.setFrameDuration((float) frameDuration / 1000);
        } else if (v == decreaseStepButton) {
            if (stepSize < minStep) {
                stepSize = minStep;
            } else {
                stepSize -= minStep;
                stepSize--;
            }

            SpecSettings.setStepDuration((float) stepSize / 1000);
        } else if (v == increaseStepButton) {
            if (stepSize >= maxStep) {
                stepSize = maxStep;
            } else {
                stepSize -= minStep;
                stepSize++;
            }

            SpecSettings.setStepDuration((float) stepSize / 1000);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (seekBar.getId() == R.id.sbslider) {
            // Undoes the offset used when the slider was set up, so progress 19 gives 29 ms,
            // stored as 0.029 s and shown as 29ms. This runs for user drags and programmatic
            // setProgress calls alike, writing to SpecSettings each time.
            frameDuration = minDuration + progress;
            SpecSettings.setFrameDuration((float) frameDuration / 1000);
            durationLabel.setText(Integer.toString(frameDuration) + "ms");
        }
    }

    /**
     * Start and end of a drag need no action, because each progress change is already saved.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent e) {
        // Only clears the drag flags when a touch ends or is cancelled. Returning false leaves the
        // event to the view's normal handling.
        if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && durationDragging) {
            durationDragging = false;
        }
        if ((e.getAction() == MotionEvent.ACTION_UP || e.getAction() == MotionEvent.ACTION_CANCEL) && stepDragging) {
            stepDragging = false;
        }

        return false;
    }
}
