/*
 * Shows a dialog with three seek bars for the red, green and blue parts of a colour, previews the
 * mix, and hands the result back on confirm. showDialog builds the dialog and shows it. onCreate
 * then sets the layout, binds the views with ButterKnife, sizes the window and calls initView,
 * which attaches the listeners before loading the starting colour into the bars. Every change to a
 * bar goes through updateColor, which redraws the numbers, their tints and the preview background.
 * Confirm passes a colour built from the three bars to ColorListener and closes the dialog, while
 * cancel only closes it.
 */
package com.dorvevo.magicstrip.mode;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.widget.international.AppTextView;

import java.lang.ref.WeakReference;

public class ColorDialog extends Dialog {
    WeakReference<Activity> mAtyReference;
    ColorListener mListener;
    @BindView(R.id.red_tv)
    AppTextView mRedTv;
    @BindView(R.id.red_progress_bar)
    SeekBar mRedProgressBar;
    @BindView(R.id.green_tv)
    AppTextView mGreenTv;
    @BindView(R.id.green_progress_bar)
    SeekBar mGreenProgressBar;
    @BindView(R.id.blue_tv)
    AppTextView mBlueTv;
    @BindView(R.id.blue_progress_bar)
    SeekBar mBlueProgressBar;
    @BindView(R.id.top_layout)
    RelativeLayout mTopLayout;
    /**
     * Starting colour. Only its red, green and blue parts are read, so its alpha never reaches the
     * bars.
     */
    int mColor;

    public static void showDialog(Activity activity, int color, ColorListener listener) {
        ColorDialog colorDialog = new ColorDialog(activity, color, listener);
        colorDialog.show();
    }

    public ColorDialog(Activity activity, int color, ColorListener listener) {
        super(activity);
        this.mAtyReference = new WeakReference<>(activity);
        this.mListener = listener;
        mColor = color;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // ButterKnife.bind must come after setContentView, because the binding looks up the
        // required views in the window's decor view and fails if they are absent.
        setContentView(R.layout.color_dialog);
        ButterKnife.bind(this);

        initWindowParams();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        initView();
    }

    private void initView() {

        // Each listener rebuilds the colour from its own new progress plus the current values of
        // the other two bars, so the preview follows whichever bar moved.
        mRedProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateColor(progress, mGreenProgressBar.getProgress(), mBlueProgressBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mGreenProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateColor(mRedProgressBar.getProgress(), progress, mBlueProgressBar.getProgress());
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        mBlueProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                updateColor(mRedProgressBar.getProgress(), mGreenProgressBar.getProgress(), progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

        // Example: mColor 0xFF8040C0 gives r=128, g=64, b=192. The listeners are attached before
        // these setProgress calls, so each call may already redraw with partial values. The
        // explicit updateColor afterwards still draws the full state when a bar was already at its
        // value and reported no change.
        int r = Color.red(mColor);
        int g = Color.green(mColor);
        int b = Color.blue(mColor);
        mRedProgressBar.setProgress(r);
        mGreenProgressBar.setProgress(g);
        mBlueProgressBar.setProgress(b);
        updateColor(r, g, b);
    }

    /**
     * The labels read the bars directly rather than the arguments, and the two agree because every
     * caller passes bar values. Each label is tinted with its own channel alone: r=128 tints the
     * red number rgb(128,0,0), while the top layout shows the full mix.
     */
    private void updateColor(int r, int g, int b) {
        int redC = Color.rgb(r, 0, 0);
        int greenC = Color.rgb(0, g, 0);
        int blueC = Color.rgb(0, 0, b);
        int c = Color.rgb(r, g, b);

        mRedTv.setText(String.valueOf(mRedProgressBar.getProgress()));
        mGreenTv.setText(String.valueOf(mGreenProgressBar.getProgress()));
        mBlueTv.setText(String.valueOf(mBlueProgressBar.getProgress()));


        mRedTv.setTextColor(redC);
        mGreenTv.setTextColor(greenC);
        mBlueTv.setTextColor(blueC);

        mTopLayout.setBackgroundColor(c);
    }

    private void initWindowParams() {
        // A transparent window background lets the layout's own background show. The window spans
        // the screen width, wraps its height and sits centred.
        Window dialogWindow = this.getWindow();
        if (null != dialogWindow) {
            dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
            dialogWindow.setGravity(Gravity.CENTER);
            dialogWindow.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick({R.id.cancel_btn, R.id.confirm_btn})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.cancel_btn:
                dismiss();
                break;
            case R.id.confirm_btn:
                // Color.rgb makes the result fully opaque, so bars at 128, 64 and 192 give
                // 0xFF8040C0. With a null listener, confirm only closes the dialog.
                if (mListener != null) {
                    mListener.onColorCreated(Color.rgb(mRedProgressBar.getProgress(), mGreenProgressBar.getProgress(), mBlueProgressBar.getProgress()));
                }
                dismiss();
                break;
        }
    }

    /**
     * Callback that receives the chosen colour as an ARGB int, once for each confirm, before the
     * dialog is dismissed.
     */
    public interface ColorListener {
        void onColorCreated(int color);
    }
}
