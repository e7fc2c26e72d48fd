/*
 * Shows a thumbnail grid of every page inside IndexPage, so the page-reading and click handling
 * are inherited and only the grid layout is added here. onSaveInstanceState records whether the
 * grid is the current layout, and onPostCreate reads that flag after the superclass has rebuilt
 * the reader. The flag decides whether the grid is laid out again.
 */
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

	/**
	 * The grid is laid out after IndexPage.onRestoreInstanceState, which needs the reader's views,
	 * and only where the grid showed before re-creation: once an entry is picked, this is the reader.
	 */
	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
		// A null bundle means a fresh start, so the grid always shows; otherwise it shows only
		// when the saved flag is true.
		if (savedInstanceState != null && !savedInstanceState.getBoolean("gridShown")) {
			return;
		}
		setContentView(R.layout.main);
		GridView gridview = (GridView) findViewById(R.id.gridview);
		gridview.setAdapter(new ThumbnailAdapter());
		// The listener is the inherited IndexPage handler.
		gridview.setOnItemClickListener(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// After a pick the content is the reader, so the lookup finds no grid and false is saved.
		savedInstanceState.putBoolean("gridShown", findViewById(R.id.gridview) != null);
		super.onSaveInstanceState(savedInstanceState);
	}

	private class ThumbnailAdapter extends BaseAdapter {
		public int getCount() {
			return 365;
		}

		public Object getItem(int position) {
			return null;
		}

		public long getItemId(int position) {
			// The id equals the position, so a click on entry 11 passes 11 as both.
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled view already has its size and scale type, so only its image is replaced.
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
