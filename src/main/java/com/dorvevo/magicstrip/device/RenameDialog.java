/*
 * Shows a dialog with no title bar, a name field and two buttons, made through the static show
 * helper or the constructor followed by show. The text is trimmed before the check, so a name of
 * spaces only counts as empty and leaves the dialog open.
 */
package com.dorvevo.magicstrip.device;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;

import com.dorvevo.magicstrip.R;

/**
 * Asks for a new name of a strip. Confirming a name that is not empty hands the old and the new
 * name to the listener, which closes the dialog; cancel only closes it.
 */
public class RenameDialog extends Dialog {
    private final String mOldName;
    private final RenameListener mListener;

    /**
     * Builds and shows in one step; the returned dialog lets the caller dismiss it, which the
     * listener has to do because confirm does not.
     */
    public static RenameDialog show(Activity activity, String oldName, RenameListener listener) {
        RenameDialog dialog = new RenameDialog(activity, oldName, listener);
        dialog.show();
        return dialog;
    }

    public RenameDialog(Activity activity, String oldName, RenameListener listener) {
        super(activity);
        mOldName = oldName;
        mListener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, or the window refuses the feature request and throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.rename_dialog);
        // Looked up after setContentView; before it the view does not exist yet.
        final EditText nameEt = findViewById(R.id.name_et);
        findViewById(R.id.cancel_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.confirm_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String newName = nameEt.getText().toString().trim();
                if (!TextUtils.isEmpty(newName)) {
                    mListener.onRename(mOldName, newName);
                }
            }
        });
    }

    public interface RenameListener {
        void onRename(String oldName, String newName);
    }
}
