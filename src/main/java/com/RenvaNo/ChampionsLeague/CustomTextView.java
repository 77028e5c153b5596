package com.RenvaNo.ChampionsLeague;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * The text view that the match rows and the match page use.
 */
public class CustomTextView extends TextView {

	/**
	 * The two-argument constructor is the one layouts use when inflating the view from XML.
	 */
	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
