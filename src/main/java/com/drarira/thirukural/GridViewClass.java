package com.drarira.thirukural;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

/**
 * The grid of all 365 pages as thumbnails. Picking one runs IndexPage.onItemClick, which shows
 * that page in the reader.
 */
public class GridViewClass extends IndexPage {
	/** Set when an entry is picked, so that IndexPage.getId keeps that position. */
	static boolean gridViewCalled = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ThumbnailAdapter());
		gridview.setOnItemClickListener(this);
	}

	private class ThumbnailAdapter extends BaseAdapter {
		public int getCount() {
			return 365;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView = (ImageView) convertView;
			if (imageView == null) {
				imageView = new ImageView(GridViewClass.this);
				imageView.setLayoutParams(new GridView.LayoutParams(85, 85));
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}
			// Entry k shows the thumbnail of page k + 1, e.g. entry 0 shows "img1_t".
			imageView.setImageResource(getResources().getIdentifier(
					"img" + (position + 1) + "_t", "drawable", "com.drarira.thirukural"));
			return imageView;
		}
	}
}
