package com.RenvaNo.ChampionsLeague;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import java.util.ArrayList;

/**
 * Rows of an app's name with its icon; com_img holds the path of the downloaded icon.
 */
public class ListAppsAdapter extends ListPicAdapter {

	public ListAppsAdapter(Context context, int resource, ArrayList<ItemArrayComands> items) {
		super(context, resource, items);
	}

	@Override
	void setImage(ImageView img, String com_img) {
		img.setImageBitmap(BitmapFactory.decodeFile(com_img));
	}
}
