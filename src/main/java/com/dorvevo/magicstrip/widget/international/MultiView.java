/*
 * Contract shared by the widgets whose text is re-resolved per language; ANDROIDXML is the Android
 * attribute namespace.
 */
package com.dorvevo.magicstrip.widget.international;

public interface MultiView {
	String ANDROIDXML = "http://schemas.android.com/apk/res/android";
	public void setTextById(int textId);
	public void setTextWithString(String string);
	public void setTextByArrayAndIndex(int textId, int index);
	public void reLoadLanguage();
}
