package com.dorvevo.magicstrip.widget.international;

import android.view.View;
import android.view.ViewGroup;

public class ViewUtil {

	/**
	 * Walks the tree under root and reloads the text of every MultiView after a language change.
	 */
	public static void updateViewLanguage(View root) {
		if (root instanceof MultiView) {
			((MultiView) root).reLoadLanguage();
		}
		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				updateViewLanguage(group.getChildAt(i));
			}
		}
	}
}
