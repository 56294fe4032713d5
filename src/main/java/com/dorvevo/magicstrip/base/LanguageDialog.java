/*
 * Shows a bottom-anchored, cancelable list of eleven fixed language names, highlights the row at
 * the caller's current index, and reports the row the user taps through a listener. showDialog
 * builds and shows the dialog. onCreate then inflates the layout, binds the list and cancel views,
 * styles the window and fills an adapter with one Item per entry of languages. A tapped row sends
 * its position to onLanguageSelected and closes the dialog, while the cancel view closes it
 * without calling the listener.
 */
package com.dorvevo.magicstrip.base;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvevo.magicstrip.MagicStrip;
import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.adapter.BaseAdapter;
import com.dorvevo.magicstrip.widget.international.AppTextView;

import java.util.ArrayList;
import java.util.List;

public class LanguageDialog extends Dialog implements AdapterView.OnItemClickListener {

    @BindView(R.id.lv)
    ListView mLv;

    LanguageListener mListener;
    LanguageAdapter mAdapter;
    /**
     * The order here defines what a selection means: the listener receives the index into this
     * array, so tapping the third row reports 2.
     */
    int[] languages = new int[]{R.string.english_strs, R.string.spanish,
            R.string.portuguese, R.string.germany, R.string.russia,
            R.string.france, R.string.italy,
            R.string.korean, R.string.japan, R.string.chinese_simplify, R.string.chinese_tradition
    };

    /**
     * Always replaced by the constructor; any value outside 0 to 10, such as -1, matches no row,
     * so nothing is highlighted.
     */
    int currentLanguageIndex = -1;

    public LanguageDialog(Context context, int currentIndex, LanguageListener listener) {
        super(context);
        mListener = listener;
        this.currentLanguageIndex = currentIndex;
    }

    public static void showDialog(Context context, int currentIndex, LanguageListener listener) {
        LanguageDialog dialog = new LanguageDialog(context, currentIndex, listener);
        dialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before content is set, so this must
        // stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.language_dialog);
        // Binding must follow setContentView, otherwise the list and cancel views cannot be found
        // yet.
        ButterKnife.bind(this);
        initWindowParams();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        mAdapter = new LanguageAdapter(getContext());
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(this);

        List<Item> items = new ArrayList<>();
        for (int i = 0; i < languages.length; i++) {
            items.add(new Item(i, languages[i]));
        }
        mAdapter.addData(items);
        mAdapter.setIndex(currentLanguageIndex);
        mAdapter.notifyDataSetChanged();
    }

    private void initWindowParams() {
        Window window = this.getWindow();
        if (window != null) {
            // A transparent window background leaves only the layout's own drawing visible.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.AnimBottom);
            // Full screen width, with height fitting the list and cancel view.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @OnClick(R.id.cancel_tv)
    public void onViewClicked() {
        dismiss();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // With no listener, a tap just closes the dialog.
        if (mListener != null) {
            mListener.onLanguageSelected(position);
        }
        dismiss();
    }

    static class LanguageAdapter extends BaseAdapter<Item> {
        private int currentSelectedIndex = -1;

        public LanguageAdapter(Context context) {
            super(context);
        }

        public LanguageAdapter(Context context, List<Item> data) {
            super(context, data);
        }

        /**
         * Stores the highlighted position and redraws the list at once.
         */
        public void setIndex(int index) {
            currentSelectedIndex = index;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A row is inflated and given a holder as its tag only when the ListView offers no
            // recycled view; otherwise the stored holder is reused, which avoids repeated view
            // lookups.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.language_item, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            // Both branches set a colour because a recycled row may still carry the highlight from
            // the position it showed before.
            if(position==currentSelectedIndex){
                holder.languageTv.setBackgroundColor(MagicStrip.getInstance().color(R.color.color_f4f4f4));
            }else{
                holder.languageTv.setBackgroundColor(MagicStrip.getInstance().color(R.color.color_ffffff));
            }

            Item item = getItem(position);

            // name holds a string resource id, not text, so it is set by id.
            holder.languageTv.setTextById(item.name);
            return convertView;
        }

        static class ViewHolder {
            @BindView(R.id.language_tv)
            AppTextView languageTv;

            ViewHolder(View view) {
                ButterKnife.bind(this, view);
            }
        }
    }

    /**
     * Pairs a position with the string resource of its language name; only name is read by the
     * adapter.
     */
    static class Item {
        public int index;
        public int name;

        public Item(int index, int name) {
            this.index = index;
            this.name = name;
        }
    }

    public interface LanguageListener {
        /**
         * Receives the zero-based position of the tapped row.
         */
        public void onLanguageSelected(int index);
    }
}
