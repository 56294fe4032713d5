/*
 * A text view that remembers where its text came from (a string resource, an item of a string
 * array) and its hint resource, so reLoadLanguage can set them again from the current resources
 * after a language change. setTextWithString clears the remembered text ids, so reLoadLanguage
 * then leaves a plain string alone.
 */
package com.dorvevo.magicstrip.widget.international;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class AppTextView extends AppCompatTextView implements MultiView {
	private int textId;
	private int hintId;
	private int arrResId;
	private int arrResIndex;

	public AppTextView(Context context) {
		super(context);
		init(context, null);
	}

	public AppTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppTextView(Context context, AttributeSet attrs, int defStyleAttr ) {
		super(context, attrs, defStyleAttr);
		init(context, attrs);
	}
	private void init(Context context,AttributeSet attrs) {
		if (attrs != null) {
			// Attribute values that reference a resource read as "@" followed by the id, so the
			// first character is dropped before conversion.
			String textAttr = attrs.getAttributeValue(MultiView.ANDROIDXML, "text");
			if (textAttr != null && textAttr.length() >= 2) {
				textId = StringUtil.string2int(textAttr.substring(1, textAttr.length()));
			}
			String hintAttr = attrs.getAttributeValue(MultiView.ANDROIDXML, "hint");
			if (hintAttr != null && hintAttr.length() >= 2) {
				hintId = StringUtil.string2int(hintAttr.substring(1, hintAttr.length()));
			}
		}
	}
	@Override
	public void setTextById(int textId) {
		this.textId = textId;
		this.setText(textId);
	}
	@Override
	public void setTextWithString(String string) {
		this.textId = 0;
		this.arrResId = 0;
		this.setText(string);
	}
	public void setTextByArrayAndIndex(int arrResId, int arrResIndex) {
		this.textId = 0;
		this.arrResId = arrResId;
		this.arrResIndex = arrResIndex;
		String[] items = getContext().getResources().getStringArray(arrResId);
		this.setText(items[arrResIndex]);
	}
	@Override
	public void reLoadLanguage() {
		// A failure here, such as an index outside the reloaded array, is caught and logged, and
		// the old text stays.
		try {
			// setTextById does not clear arrResId, so this order makes a set textId win.
			if (textId > 0) {
				setText(textId);
			}else if (arrResId > 0){
				String[] items = getContext().getResources().getStringArray(arrResId);
				this.setText(items[arrResIndex]);
			}
			
			if (hintId > 0) {
				this.setHint(hintId);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
