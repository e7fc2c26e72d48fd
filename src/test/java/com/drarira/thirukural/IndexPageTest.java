package com.drarira.thirukural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import java.util.Calendar;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class IndexPageTest {
	static final int[] BUTTONS = {R.id.previous, R.id.next, R.id.meaningimage, R.id.setasdesktop,
			R.id.imageGridView};

	/** Starts the manifest's launcher activity, as the launcher would. */
	static IndexPage launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertEquals(IndexPage.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IndexPage.class, intent).setup().get();
	}

	/** The committed R's id of a drawable, e.g. drawable("img", 12, "") is R.drawable.img12. */
	static int drawable(String prefix, int n, String suffix) throws Exception {
		return R.drawable.class.getField(prefix + n + suffix).getInt(null);
	}

	static int shown(Activity activity) {
		ImageView page = (ImageView) activity.findViewById(R.id.ImageView01);
		return shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	static void assertButtons(Activity activity, int buttons, int back) {
		for (int id : BUTTONS) {
			assertEquals(buttons, activity.findViewById(id).getVisibility());
		}
		assertEquals(back, activity.findViewById(R.id.back).getVisibility());
	}

	@Test
	public void launchShowsTodaysPageFullScreenWithButtonsHidden() throws Exception {
		IndexPage page = launch();
		assertTrue(page.getWindow().hasFeature(Window.FEATURE_NO_TITLE));
		assertTrue((page.getWindow().getAttributes().flags
				& WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
		assertEquals(R.id.relative, ((android.view.ViewGroup) page.findViewById(android.R.id.content))
				.getChildAt(0).getId());
		int today = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		assertEquals(drawable("img", today, ""), shown(page));
		assertButtons(page, View.INVISIBLE, View.INVISIBLE);
	}

	@Test
	public void gridShowsAllThumbnailsAndPickingOneShowsItsPage() throws Exception {
		IndexPage page = launch();
		page.findViewById(R.id.imageGridView).performClick();
		assertTrue(page.isFinishing());
		Intent intent = shadowOf(page).getNextStartedActivity();
		assertEquals(GridViewClass.class.getName(), intent.getComponent().getClassName());

		GridViewClass grid = Robolectric.buildActivity(GridViewClass.class, intent).setup().get();
		GridView gridView = (GridView) grid.findViewById(R.id.gridview);
		assertEquals(365, gridView.getAdapter().getCount());
		for (int k = 0; k < 365; k++) {
			ImageView thumbnail = (ImageView) gridView.getAdapter().getView(k, null, gridView);
			assertEquals(drawable("img", k + 1, "_t"),
					shadowOf(thumbnail.getDrawable()).getCreatedFromResId());
		}

		gridView.performItemClick(null, 11, 11);
		assertEquals(12, IndexPage.positionVal);
		assertEquals(R.drawable.img12, shown(grid));
		assertButtons(grid, View.INVISIBLE, View.INVISIBLE);
	}
}
