/*
 * Shows the played-music history as a full-width dialog at the bottom of the screen and reports
 * the item the user taps. The list passed to showDialog is held until onCreate, where it fills a
 * HistoryMusicAdapter. If that list is empty, a placeholder layout replaces the ListView. Tapping
 * a row highlights it and forwards the item to the listener, and the close text dismisses the
 * dialog.
 */
package com.dorvevo.magicstrip.music;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevo.magicstrip.R;

import java.util.List;

public class HistoryMusicDialog extends Dialog implements AdapterView.OnItemClickListener {
    @BindView(R.id.lv)
    ListView mLv;
    HistoryMusicAdapter mAdapter;
    List<LocalMusicManager.MusicItem> mHistoryMusicItems;
    @BindView(R.id.no_history_layout)
    LinearLayout mNoHistoryLayout;
    HistoryMusicPlayListener mListener;

    public static void showDialog(Activity context, List<LocalMusicManager.MusicItem> historyMusicItems, HistoryMusicPlayListener listener) {
        HistoryMusicDialog dialog = new HistoryMusicDialog(context, historyMusicItems, listener);
        dialog.show();
    }

    public HistoryMusicDialog(Activity context, List<LocalMusicManager.MusicItem> historyMusicItems, HistoryMusicPlayListener listener) {
        super(context);
        // requestWindowFeature must run before any content view is set, which the constructor
        // guarantees because onCreate sets the content later.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mHistoryMusicItems = historyMusicItems;
        this.mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_music_dialog);
        // Binding looks views up in the content, so it has to follow setContentView.
        ButterKnife.bind(this);

        initWindowParams();
        setCancelable(true);
        setCanceledOnTouchOutside(true);

        mAdapter = new HistoryMusicAdapter(getContext());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);

        mAdapter.addData(mHistoryMusicItems);
        // List or placeholder visibility is decided once here, from the items given at
        // construction.
        if (!mAdapter.isEmpty()) {
            mLv.setVisibility(View.VISIBLE);
            mNoHistoryLayout.setVisibility(View.GONE);
        } else {
            mLv.setVisibility(View.GONE);
            mNoHistoryLayout.setVisibility(View.VISIBLE);
        }
    }

    private void initWindowParams() {
        Window window = getWindow();
        if (window != null) {
            // A transparent window background, bottom gravity and a MATCH_PARENT by WRAP_CONTENT
            // layout make the dialog a full-width sheet sized to its content.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.close_tv)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LocalMusicManager.MusicItem item = mAdapter.getItem(position);
        // The row is highlighted before the listener runs, and the dialog stays open after the
        // click.
        mAdapter.setSelected(position);
        if (mListener != null) {
            mListener.onMusicPlayClicked(item);
        }
    }

    public interface HistoryMusicPlayListener {
        void onMusicPlayClicked(LocalMusicManager.MusicItem item);
    }
}
