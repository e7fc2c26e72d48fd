/*
 * Full-screen landscape viewer that shows one drawable per entry, named "img" plus a number from 1
 * to 365, and on request its "img…_m" companion. The static positionVal picks the entry. On
 * creation it comes from the day of the year, unless GridViewClass.gridViewCalled says a grid
 * choice is pending. setImage turns that number into a resource id through getIdentifier and
 * decodes it into screenImage. Buttons and horizontal swipes move positionVal with wraparound, and
 * taps toggle the button overlay. While kuralMeaningImage holds an "_m" name, touches only reveal
 * the back button until back clears it.
 */
package com.drarira.thirukural;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.util.Calendar;

public class IndexPage extends Activity implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener {
	float posX;
	float current;
	int res;
	int day;
	/**
	 * Static, so the value outlives this activity while the process lives; getId keeps it as set
	 * by a grid choice, and the range used is 1 to 365.
	 */
	static int positionVal;
	ImageView next;
	ImageView previous;
	ImageView screenImage;
	ImageView setasdesktop;
	RelativeLayout relativeLayout;
	ImageView back;
	ImageView imageGridView;
	int imageValue;
	ImageView meaningimageView;
	boolean gridViewCalled=false;
	boolean onclick;
	/**
	 * Normal browsing mode is marked by this being null or the text "null"; onTouch checks for
	 * both, and imageMeaningShow fills it with an "_m" name.
	 */
	String  kuralMeaningImage = new String("null");
	String  meaningImage = new String("img");
	String  key = new String("posVal");
	String  imageDynamically = new String("img");
	boolean move;
	

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.first);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		// Must follow setContentView, since getId looks up views in that layout and then shows the
		// chosen entry.
		getId();
		System.gc();

	}

	@Override
	public void onPause() {
		super.onPause();
		System.gc();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		posX = 0;
		current = 0;
		res = 0;
		day = 0;
		kuralMeaningImage = null;
	    meaningImage = null;
		imageDynamically = null;
		key = null;
		System.gc();
	}



	// Save UI state changes to the savedInstanceState.
	// This bundle will be passed to onCreate if the process is
	// killed and restarted.
	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState) {
		// Only the position is saved; visibility and meaning mode are rebuilt from defaults.
		savedInstanceState.putInt(key, positionVal);
		super.onSaveInstanceState(savedInstanceState);
	}


	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		// Restore UI state from the savedInstanceState.
		positionVal = savedInstanceState.getInt(key);
		// Redraws the restored entry, which also leaves meaning mode's picture behind if one was
		// shown.
		setImage(positionVal);
		super.onRestoreInstanceState(savedInstanceState);
	}

	public void onClick(View v) {

		switch (v.getId()) {

		case R.id.previous:
			Previous();
			break;
		case R.id.next:
			Next();
			break;
		case R.id.meaningimage:
			imageMeaningShow();
			break;
		case R.id.setasdesktop:
			alertForSetAsDesktop();
			break;
		case R.id.imageGridView:
			gridView();
			break;		
		case R.id.back:
			onclick = false;
			// Leaving meaning mode restores the buttons, clears both meaning names so onTouch
			// swipes again, and redraws the plain entry.
			visibleImages();
			back.setVisibility(View.INVISIBLE);
			meaningImage = null;
			kuralMeaningImage = null;
			setImage(positionVal);
			break;

		default:
			break;
		}
		
	}

	private void alertForSetAsDesktop() {
		// The dialog is not cancelable, so only Yes, which calls setDesktop, or No closes it.
		AlertDialog.Builder alt_bld = new AlertDialog.Builder(this);
		alt_bld.setMessage(
				"Do you want set this image as desktop image ?")
				.setCancelable(false)

				.setPositiveButton("Yes",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int id) {

								setDesktop();
							}
						})

						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog, int id) {
										dialog.cancel();
									}
								});
		AlertDialog alert = alt_bld.create();
		alert.setTitle("Set as desktop image");
		alert.show();
		System.gc();
	}

	private void setDesktop() {

		try {

			// Resolves the current entry's resource id again rather than reusing what is on
			// screen, so the meaning image is never set as wallpaper.
			imageValue = setImageDynamically(positionVal);

			DisplayMetrics displaymetrics = new DisplayMetrics();

			getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

			int height = displaymetrics.heightPixels;

			int width = displaymetrics.widthPixels;

			Matrix matrix = new Matrix();

			matrix.postRotate(0);

			Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					imageValue);

			// Context.setWallpaper needs the SET_WALLPAPER permission. A failure is printed and
			// shown to the user.
			setWallpaper(bitmap);
			
		} catch (Exception e) {

			e.printStackTrace();
			Toast.makeText(this, "The desktop image was not set", Toast.LENGTH_SHORT).show();

		} 
	}
	public void imageMeaningShow(){
		visibleBack();
		back.setVisibility(View.VISIBLE);
		meaningImage = "img";
		// For example positionVal 32 builds "img32", and the next step gives "img32_m".
		meaningImage += positionVal;
		kuralMeaningImage = meaningImage
		+ "_m";
		// getIdentifier returns 0 when no drawable of that name exists.
		int res = getResources().getIdentifier(
				kuralMeaningImage, "drawable",
				"com.drarira.thirukural");
		Bitmap bmp = BitmapFactory.decodeResource(
				getResources(), res);
		screenImage.setImageBitmap(bmp);
	}
	public void getId(){
		setasdesktop = ((ImageView) findViewById(R.id.setasdesktop));
		relativeLayout = (RelativeLayout) findViewById(R.id.relative);
		meaningimageView = (ImageView) findViewById(R.id.meaningimage);
		screenImage = (ImageView) findViewById(R.id.ImageView01);
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		imageGridView = (ImageView) findViewById(R.id.imageGridView);
		screenImage = (ImageView) findViewById(R.id.ImageView01);
		back = (ImageView) findViewById(R.id.back);
		meaningimageView.setOnClickListener(this);
		imageGridView.setOnClickListener(this);
		next.setOnClickListener(this);
		previous.setOnClickListener(this);
		setasdesktop.setOnClickListener(this);
		relativeLayout.setOnTouchListener(this);
		back.setOnClickListener(this);
		relativeLayout.setClickable(true);
		inVisibleImages();

		// Reads the flag and clears it, so only the first creation after a grid choice skips the
		// date and keeps positionVal.
		gridViewCalled = GridViewClass.gridViewCalled;
		if (gridViewCalled==false) {
			getCurrentDateAndSetPositionVal();
		} else {
			GridViewClass.gridViewCalled = false;
		}
		setImage(positionVal);
	}

	private void getCurrentDateAndSetPositionVal() {
		Calendar c = Calendar.getInstance();
		// The day of the year becomes the entry shown, e.g. 1 February gives 32, which shows
		// img32. Day 366 of a leap year has no entry of its own and shows the last, img365.
		day = c.get(Calendar.DAY_OF_YEAR);
		positionVal = Math.min(day, 365);
	}




	private void setImage(int positionVal) {

		screenImage = (ImageView) findViewById(R.id.ImageView01);
		imageValue = setImageDynamically(positionVal);
		Bitmap bmp = BitmapFactory.decodeResource(getResources(), imageValue);
		screenImage.setImageBitmap(bmp);

		System.gc();
	}

	/**
	 * Names carry no zero padding: 7 gives "img7", 120 gives "img120". The local string shadows
	 * the field, while the res field is overwritten with each lookup.
	 */
	private int setImageDynamically(int posVal) {

		String imageDynamically = "img";
		imageDynamically += posVal;
		res = getResources().getIdentifier(imageDynamically, "drawable",
				"com.drarira.thirukural");
		return res;
	}


	private void gridView() {
		inVisibleImages();
		imageGridView.setEnabled(false);
		// This activity finishes before the grid starts, so a return from the grid builds a new
		// instance whose getId reads GridViewClass.gridViewCalled.
		finish();

		Intent intent = new Intent(this,GridViewClass.class);
		startActivity(intent);
	}

	private void Previous() {

		kuralMeaningImage=null;
		// The entries form a ring: 1 steps back to 365, and Next takes 365 forward to 1.
		if (positionVal == 1) {

			positionVal = 365;
		} else {
			positionVal--;
		}

		setImage(positionVal);
		System.gc();
	}

	private void Next() {
		kuralMeaningImage=null;
		if (positionVal == 365) {

			positionVal = 1;
		} else {
			positionVal++;
		}
		setImage(positionVal);
		System.gc();
	}


	public boolean onTouch(View v, MotionEvent event) {
		// In meaning mode every touch event only hides the other buttons and shows back; no swipe
		// or toggle is handled.
		if(kuralMeaningImage!=null &&!kuralMeaningImage.equalsIgnoreCase("null")){
	
			if(kuralMeaningImage.contains("_m"))
			{
				inVisibleImages();
				back.setVisibility(View.VISIBLE);
			}
		}else{

			if (event.getAction() == MotionEvent.ACTION_DOWN){

				// The raw screen x at touch-down is the reference for the whole gesture and is not
				// moved during MOVE events.
				posX = event.getRawX();  
				move = false;
			}  

			// Swiping right shows the previous image, swiping left the next one
			if (event.getAction() == MotionEvent.ACTION_MOVE) {  
				current = event.getRawX();  
				if (current > posX){  
					float diff = current - posX;
					// The threshold is 50 pixels. From a down at x=100, a move to 160 gives 60 and
					// turns back one page. If the finger then returns to 130, the gap of 30 resets
					// move, so crossing 150 again turns another page.
					if (diff > 50){
						// One swipe turns one page: later MOVE events of the same swipe see the
						// move flag already set.
						if (!move)
							Previous();
						move = true;
					}
					else 
						move = false;

				} else if(current < posX){  
					float diff = posX - current;
					if (diff > 50){
						if (!move)
							Next();
						move = true;
					}
					else 
						move = false;

				}  
			} 
			// A tap without a swipe toggles the navigation buttons
			if (event.getAction() == MotionEvent.ACTION_UP) {
				// Any page turn in this gesture leaves move true, so lifting after a swipe does
				// not also toggle the buttons.
				if(!move){
					if(onclick){
						onclick=false;
						inVisibleImages();
					}else{
						onclick=true;
						visibleImages();
					}
				}
			}}
		// Returning true for every event, ACTION_DOWN included, is what keeps the MOVE and UP
		// events of the gesture coming to this listener.
		return true;
	}

	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back clears the state, leaving positionVal at 0 so the next creation must take the date,
		// and finishes. False is still returned for every key, including back.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			positionVal = day;
			gridViewCalled = false;
			posX = 0;
			current = 0;
			res = 0;
			day = 0;
			positionVal = 0;
			kuralMeaningImage = null;
			meaningImage = null;
			imageDynamically = null;
			key = null;
			System.gc();
			finish();		                   
	
		}

		return false;
	}

	public void onItemClick(android.widget.AdapterView<?> parent, View view,
			int position, long id) {
		// Re-inflating the layout replaces every view, so getId must run again to look them up and
		// attach listeners. Grid position 0 maps to entry 1. Setting the flag first makes getId
		// keep this position instead of the date, and getId clears it again.
		setContentView(R.layout.first);
		positionVal = position+1;
		onclick=false;
		GridViewClass.gridViewCalled = true;
		visibleImages();
		getId();
		inVisibleImages();
		setImage(positionVal);
		System.gc();

	}
	/**
	 * Three visibility states exist. Here the navigation buttons show with back hidden;
	 * inVisibleImages hides all; visibleBack shows only back.
	 */
	public void visibleImages(){
		next.setVisibility(View.VISIBLE);
		previous.setVisibility(View.VISIBLE);
		imageGridView.setVisibility(View.VISIBLE);
		setasdesktop.setVisibility(View.VISIBLE);
		meaningimageView.setVisibility(View.VISIBLE);
		back.setVisibility(View.INVISIBLE);
	}
	public void inVisibleImages(){
		next.setVisibility(View.INVISIBLE);
		previous.setVisibility(View.INVISIBLE);
		imageGridView.setVisibility(View.INVISIBLE);
		setasdesktop.setVisibility(View.INVISIBLE);
		meaningimageView.setVisibility(View.INVISIBLE);
		back.setVisibility(View.INVISIBLE);
	}
	public void visibleBack(){
		next.setVisibility(View.INVISIBLE);
		previous.setVisibility(View.INVISIBLE);
		imageGridView.setVisibility(View.INVISIBLE);
		setasdesktop.setVisibility(View.INVISIBLE);
		meaningimageView.setVisibility(View.INVISIBLE);
		back.setVisibility(View.VISIBLE);
	}
}
