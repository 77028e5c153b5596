/*
 * Binds each ItemArrayComands to a row inflated from the layout id passed to the constructor.
 * getView sets the name and hands the icon value to setImage, which subclasses override to load
 * the icon another way. Recycled rows are reused as they are, so every field shown is set on each
 * call.
 */
package com.RenvaNo.ChampionsLeague;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Rows of a name with its icon; com_img holds a drawable id written as text.
 */
public class ListPicAdapter extends ArrayAdapter<ItemArrayComands> {
	int resource;

	public ListPicAdapter(Context context, int resource, ArrayList<ItemArrayComands> items) {
		super(context, resource, items);
		this.resource = resource;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = convertView;
		if (v == null) {
			v = LayoutInflater.from(getContext()).inflate(resource, parent, false);
		}
		ItemArrayComands item = getItem(position);
		((TextView) v.findViewById(R.id.comand)).setText(item.com);
		setImage((ImageView) v.findViewById(R.id.com_img), item.com_img);
		return v;
	}

	void setImage(ImageView img, String com_img) {
		// parseInt throws NumberFormatException when com_img is not a decimal number.
		img.setImageResource(Integer.parseInt(com_img));
	}
}
