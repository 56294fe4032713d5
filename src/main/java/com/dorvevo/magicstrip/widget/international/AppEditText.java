/*
 * An editable text field that records the source of its text and hint (resource ids from layout
 * attributes or code, or a string-array resource and index). reLoadLanguage re-reads them from
 * resources when the language changes. Literal strings set in code are not tracked.
 */
package com.dorvevo.magicstrip.widget.international;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class AppEditText extends AppCompatEditText implements MultiView {
	private int textId;
	private int hintId;
	private int arrResId;
	private int arrResIndex;

	public AppEditText(Context context) {
		super(context);
		init(context, null);
	}

	public AppEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context, attrs);
	}
	private void init(Context context,AttributeSet attrs) {
		if (attrs != null) {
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
		// Clearing both ids stops reLoadLanguage from overwriting this literal string.
		this.textId = 0;
		this.arrResId = 0;
		this.setText(string);
	}
	/**
	 * The index must fall inside the array; the pair is kept so a reload fetches the same item in
	 * the new language.
	 */
	public void setTextByArrayAndIndex(int arrResId, int arrResIndex) {
		this.textId = 0;
		this.arrResId = arrResId;
		this.arrResIndex = arrResIndex;
		String[] items = getContext().getResources().getStringArray(arrResId);
		this.setText(items[arrResIndex]);
	}
	@Override
	public void reLoadLanguage() {
		try {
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
