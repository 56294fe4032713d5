/*
 * A radio button whose text and hint can be refreshed when the language changes. Each setter
 * records its source: a string id, a string-array resource with an index, or nothing for a literal
 * string. reLoadLanguage replays whichever source is recorded.
 */
package com.dorvevo.magicstrip.widget.international;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatRadioButton;

public class AppRadioButton extends AppCompatRadioButton implements MultiView {
	private int textId;
	private int hintId;
	private int arrResId;
	private int arrResIndex;

	public AppRadioButton(Context context) {
		super(context);
		init(context, null);
	}

	public AppRadioButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	public AppRadioButton(Context context, AttributeSet attrs, int defStyleAttr ) {
		super(context, attrs, defStyleAttr);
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
		// Resets both ids so a language reload does not replace this string.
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
		// A missing resource or an out-of-range array index ends the reload and is printed rather
		// than thrown, so any later step is skipped.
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
