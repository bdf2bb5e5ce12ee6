/*
 * A title entry whose text MenuView wraps and draws with the title paint.
 */
package com.meituan.android.widget.menu;

public class TextItem implements MenuItem2 {
	
	private String text;

	public String getText() {
		return text;
	}
}
