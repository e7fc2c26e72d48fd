/*
 * Robolectric tests that drive IndexPage and GridViewClass through clicks, touch gestures,
 * dialogs, the back key and re-creation. Each check reads back which drawable resource the
 * reader's ImageView01 bitmap was decoded from, and which controls are visible. The small static
 * helpers build activities, resolve resource ids, fire gestures and check visibility for every
 * test. Tests share the static IndexPage.positionVal and set it directly before acting, so
 * expected pages are computed from it rather than from the date.
 */
package com.drarira.thirukural;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.WallpaperManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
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
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class IndexPageTest {
	/**
	 * These controls are toggled together by a tap; back is checked apart because it shows only
	 * while a meaning page is up.
	 */
	static final int[] BUTTONS = {R.id.previous, R.id.next, R.id.meaningimage, R.id.setasdesktop,
			R.id.imageGridView};

	/** Starts the manifest's launcher activity, as the launcher would. */
	static IndexPage launch() {
		Context app = RuntimeEnvironment.getApplication();
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// This fails the test if the manifest's launcher is not IndexPage.
		assertEquals(IndexPage.class.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(IndexPage.class, intent).setup().get();
	}

	/** The committed R's id of a drawable, e.g. drawable("img", 12, "") is R.drawable.img12. */
	static int drawable(String prefix, int n, String suffix) throws Exception {
		// The lookup is by reflection on R.drawable, so a name with no field throws and fails the
		// test. For example, drawable("img", 5, "_t") resolves img5_t.
		return R.drawable.class.getField(prefix + n + suffix).getInt(null);
	}

	static int shown(Activity activity) {
		ImageView page = (ImageView) activity.findViewById(R.id.ImageView01);
		// This casts to BitmapDrawable, so a page set some other way fails here with a
		// ClassCastException.
		return shadowOf(((BitmapDrawable) page.getDrawable()).getBitmap()).getCreatedFromResId();
	}

	static void assertButtons(Activity activity, int buttons, int back) {
		for (int id : BUTTONS) {
			assertEquals(buttons, activity.findViewById(id).getVisibility());
		}
		assertEquals(back, activity.findViewById(R.id.back).getVisibility());
	}

	/** One touch gesture on the page: DOWN at the first x, MOVE at each middle x, UP at the last. */
	static void gesture(Activity activity, float... xs) {
		View relative = activity.findViewById(R.id.relative);
		for (int i = 0; i < xs.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN
					: i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Only x varies and y stays 10. For example, gesture(a, 200, 260, 260) sends DOWN at
			// 200, MOVE at 260 and UP at 260.
			MotionEvent event = MotionEvent.obtain(0, 0, action, xs[i], 10, 0);
			relative.dispatchTouchEvent(event);
			event.recycle();
		}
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
		// On day 366 of a leap year the expected page is capped at 365.
		assertEquals(drawable("img", Math.min(today, 365), ""), shown(page));
		assertButtons(page, View.INVISIBLE, View.INVISIBLE);
	}

	@Test
	public void gridShowsAllThumbnailsAndPickingOneShowsItsPage() throws Exception {
		IndexPage page = launch();
		page.findViewById(R.id.imageGridView).performClick();
		// The grid button finishes the reader and starts GridViewClass with the intent checked
		// below.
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

		// Positions are zero-based, so position 11 is page 12.
		gridView.performItemClick(null, 11, 11);
		assertEquals(12, IndexPage.positionVal);
		assertEquals(R.drawable.img12, shown(grid));
		// After the pick, the same activity shows the reader with its buttons hidden.
		assertButtons(grid, View.INVISIBLE, View.INVISIBLE);
	}

	@Test
	public void tapShowsThenHidesTheButtons() {
		IndexPage page = launch();
		// DOWN and UP at the same x is a tap, and each tap flips the buttons.
		gesture(page, 200, 200);
		assertButtons(page, View.VISIBLE, View.INVISIBLE);
		gesture(page, 200, 200);
		assertButtons(page, View.INVISIBLE, View.INVISIBLE);
	}

	@Test
	public void nextAndPreviousStepAndWrapAround() throws Exception {
		IndexPage page = launch();
		IndexPage.positionVal = 365;
		int[] clicks = {R.id.next, R.id.previous, R.id.previous, R.id.next};
		// Starting at 365, next wraps to 1, previous wraps back to 365, then 364, then next gives
		// 365.
		int[] pages = {1, 365, 364, 365};
		for (int i = 0; i < clicks.length; i++) {
			page.findViewById(clicks[i]).performClick();
			assertEquals(pages[i], IndexPage.positionVal);
			assertEquals(drawable("img", pages[i], ""), shown(page));
		}
	}

	@Test
	public void dragsOfMoreThan50PixelsTurnThePageAndShorterOnesAreTaps() throws Exception {
		IndexPage page = launch();
		IndexPage.positionVal = 100;
		// A 60 px drag to the right goes back one page, 100 to 99; the next gesture, to the left,
		// goes forward again.
		gesture(page, 200, 260, 260);
		assertEquals(drawable("img", 99, ""), shown(page));
		gesture(page, 200, 140, 140);
		assertEquals(drawable("img", 100, ""), shown(page));
		assertButtons(page, View.INVISIBLE, View.INVISIBLE);
		// A drag of exactly 50 px counts as a tap, so it shows the buttons and the page stays 100.
		gesture(page, 200, 250, 250);
		assertEquals(100, IndexPage.positionVal);
		assertButtons(page, View.VISIBLE, View.INVISIBLE);
		// Four moves of 60 px still turn only one page, 100 to 101, and leave the buttons as they
		// were.
		gesture(page, 400, 340, 280, 220, 160, 160);
		assertEquals(101, IndexPage.positionVal);
		assertButtons(page, View.VISIBLE, View.INVISIBLE);
	}

	@Test
	public void meaningStopsSwipesUntilBack() throws Exception {
		IndexPage page = launch();
		IndexPage.positionVal = 100;
		page.findViewById(R.id.meaningimage).performClick();
		// The meaning page of 100 is the "_m" resource; swipes leave it in place until back is
		// pressed.
		assertEquals(drawable("img", 100, "_m"), shown(page));
		assertButtons(page, View.INVISIBLE, View.VISIBLE);
		gesture(page, 200, 260, 260);
		assertEquals(drawable("img", 100, "_m"), shown(page));
		assertButtons(page, View.INVISIBLE, View.VISIBLE);

		page.findViewById(R.id.back).performClick();
		assertEquals(drawable("img", 100, ""), shown(page));
		// Back restores the page and shows the buttons, and swipes work again.
		assertButtons(page, View.VISIBLE, View.INVISIBLE);
		gesture(page, 200, 260, 260);
		assertEquals(drawable("img", 99, ""), shown(page));
	}

	@Test
	public void setAsDesktopAsksAndOnlyYesSetsTheWallpaper() throws Exception {
		IndexPage page = launch();
		WallpaperManager wallpaper = WallpaperManager.getInstance(page);
		page.findViewById(R.id.setasdesktop).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Set as desktop image", shadowOf(dialog).getTitle().toString());
		assertEquals("Do you want set this image as desktop image ?",
				shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		// Pending main-looper work runs here, so the dismissal has finished before it is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM));

		page.findViewById(R.id.setasdesktop).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE)
				.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// The yes button sets the current page's resource as the system wallpaper.
		assertEquals(drawable("img", IndexPage.positionVal, ""),
				shadowOf(shadowOf(wallpaper).getBitmap(WallpaperManager.FLAG_SYSTEM))
						.getCreatedFromResId());
	}

	@Test
	public void backKeyFinishesTheReader() {
		IndexPage page = launch();
		page.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(page.isFinishing());
	}

	@Test
	public void recreationShowsTheSavedPageNotToday() throws Exception {
		// Built without the launcher intent, this still opens on today's page.
		ActivityController<IndexPage> controller = Robolectric.buildActivity(IndexPage.class).setup();
		int today = IndexPage.positionVal;
		// This is the page after today, wrapping 365 to 1, and it is reached by clicking next
		// once.
		int shownBefore = today % 365 + 1;
		controller.get().findViewById(R.id.next).performClick();
		controller.recreate();
		assertEquals(drawable("img", shownBefore, ""), shown(controller.get()));
	}

	@Test
	public void gridRecreatedShowsTheGridOrThePagePickedInIt() throws Exception {
		ActivityController<GridViewClass> controller =
				Robolectric.buildActivity(GridViewClass.class).setup();
		controller.recreate();
		GridView gridView = (GridView) controller.get().findViewById(R.id.gridview);
		assertEquals(365, gridView.getAdapter().getCount());
		// For positionVal 100, picked is 101, at zero-based position 100.
		int picked = IndexPage.positionVal % 365 + 1;
		gridView.performItemClick(null, picked - 1, picked - 1);
		assertEquals(drawable("img", picked, ""), shown(controller.get()));

		controller.recreate();
		// After a pick, re-creation saves gridShown as false, so the reader comes back without the
		// grid.
		assertNull(controller.get().findViewById(R.id.gridview));
		assertEquals(drawable("img", picked, ""), shown(controller.get()));
	}
}
