/*
 * Shows progress as a horizontal bar of 25 equal image cells drawn over a background image. The
 * constructor runs initViews, which loads the cell and background bitmaps by asset name through
 * BitmapLoader. initViews then creates the 25 cells hidden and places them in a 250 by 15 dp row
 * added to this layout. showSegments reveals cells from the left, one cell for every 4 units of
 * its argument. setProgressValue is separate and does not touch the cells.
 */
package com.dorlavo.momark.util.download;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavo.momark.util.BitmapLoader;
import com.dorlavo.momark.util.DensityUtil;

/**
 * Only a Context constructor exists, so the bar is built in code. Inflating it from layout XML
 * needs a constructor taking an AttributeSet, which this class lacks.
 */
public class ProgressView extends RelativeLayout {
	private Context context;
	/**
	 * The 25 cells in screen order: segment1 is added to the row first, so it is leftmost, and
	 * showSegments fills the bar from it rightward.
	 */
	private ImageView segment1;
	private ImageView segment2;
	private ImageView segment3;
	private ImageView segment4;
	private ImageView segment5;
	private ImageView segment6;
	private ImageView segment7;
	private ImageView segment8;
	private ImageView segment9;
	private ImageView segment10;
	private ImageView segment11;
	private ImageView segment12;
	private ImageView segment13;
	private ImageView segment14;
	private ImageView segment15;
	private ImageView segment16;
	private ImageView segment17;
	private ImageView segment18;
	private ImageView segment19;
	private ImageView segment20;
	private ImageView segment21;
	private ImageView segment22;
	private ImageView segment23;
	private ImageView segment24;
	private ImageView segment25;
	/**
	 * One bitmap backs every cell; each cell wraps it in its own BitmapDrawable.
	 */
	private Bitmap unitBitmap;
	private LinearLayout progressLayout;
	/**
	 * 10 dp in pixels; 25 cells of 10 dp nominally fill the 250 dp row exactly.
	 */
	private float unitWidth;
	private int progress;

	public ProgressView(Context context) {
		super(context);
		this.context = context;

		initViews();
	}

	/**
	 * Called once from the constructor. A second call would make 25 new cells and add a second row
	 * to this layout, replacing the fields so that showSegments drives only the new row.
	 */
	public void initViews() {
		unitBitmap = BitmapLoader.loadAssetBitmap(this.context, "momark_unit.jpg");
		progressLayout = new LinearLayout(this.context);
		// The background image spans the whole row and shows through wherever a cell is hidden.
		progressLayout.setBackgroundDrawable(new BitmapDrawable(
				BitmapLoader.loadAssetBitmap(this.context, "momark_progress.jpg")));
		progressLayout.setOrientation(LinearLayout.HORIZONTAL);
		segment1 = new ImageView(this.context);
		segment2 = new ImageView(this.context);
		segment3 = new ImageView(this.context);
		segment4 = new ImageView(this.context);
		segment5 = new ImageView(this.context);
		segment6 = new ImageView(this.context);
		segment7 = new ImageView(this.context);
		segment8 = new ImageView(this.context);
		segment9 = new ImageView(this.context);
		segment10 = new ImageView(this.context);
		segment11 = new ImageView(this.context);
		segment12 = new ImageView(this.context);
		segment13 = new ImageView(this.context);
		segment14 = new ImageView(this.context);
		segment15 = new ImageView(this.context);
		segment16 = new ImageView(this.context);
		segment17 = new ImageView(this.context);
		segment18 = new ImageView(this.context);
		segment19 = new ImageView(this.context);
		segment20 = new ImageView(this.context);
		segment21 = new ImageView(this.context);
		segment22 = new ImageView(this.context);
		segment23 = new ImageView(this.context);
		segment24 = new ImageView(this.context);
		segment25 = new ImageView(this.context);
		unitWidth = DensityUtil.dipToPx(this.context, 10);
		// Each cell is 10 dp wide and takes the row's full 15 dp height; the same params object is
		// passed to all 25 addView calls.
		LinearLayout.LayoutParams unitLayoutParams = new LinearLayout.LayoutParams(
				(int)unitWidth, LinearLayout.LayoutParams.FILL_PARENT);
		segment1.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment2.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment3.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment4.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment5.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment6.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment7.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment8.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment9.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment10.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment11.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment12.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment13.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment14.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment15.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment16.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment17.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment18.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment19.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment20.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment21.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment22.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment23.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment24.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		segment25.setBackgroundDrawable(new BitmapDrawable(unitBitmap));
		

		// INVISIBLE rather than GONE keeps each hidden cell's 10 dp slot, so showing a cell later
		// never shifts its neighbours.
		segment1.setVisibility(View.INVISIBLE);
		segment2.setVisibility(View.INVISIBLE);
		segment3.setVisibility(View.INVISIBLE);
		segment4.setVisibility(View.INVISIBLE);
		segment5.setVisibility(View.INVISIBLE);
		segment6.setVisibility(View.INVISIBLE);
		segment7.setVisibility(View.INVISIBLE);
		segment8.setVisibility(View.INVISIBLE);
		segment9.setVisibility(View.INVISIBLE);
		segment10.setVisibility(View.INVISIBLE);
		segment11.setVisibility(View.INVISIBLE);
		segment12.setVisibility(View.INVISIBLE);
		segment13.setVisibility(View.INVISIBLE);
		segment14.setVisibility(View.INVISIBLE);
		segment15.setVisibility(View.INVISIBLE);
		segment16.setVisibility(View.INVISIBLE);
		segment17.setVisibility(View.INVISIBLE);
		segment18.setVisibility(View.INVISIBLE);
		segment19.setVisibility(View.INVISIBLE);
		segment20.setVisibility(View.INVISIBLE);
		segment21.setVisibility(View.INVISIBLE);
		segment22.setVisibility(View.INVISIBLE);
		segment23.setVisibility(View.INVISIBLE);
		segment24.setVisibility(View.INVISIBLE);
		segment25.setVisibility(View.INVISIBLE);

		// The order of the addView calls fixes position from left to right, segment1 to segment25.
		progressLayout.addView(segment1, unitLayoutParams);
		progressLayout.addView(segment2, unitLayoutParams);
		progressLayout.addView(segment3, unitLayoutParams);
		progressLayout.addView(segment4, unitLayoutParams);
		progressLayout.addView(segment5, unitLayoutParams);
		progressLayout.addView(segment6, unitLayoutParams);
		progressLayout.addView(segment7, unitLayoutParams);
		progressLayout.addView(segment8, unitLayoutParams);
		progressLayout.addView(segment9, unitLayoutParams);
		progressLayout.addView(segment10, unitLayoutParams);
		progressLayout.addView(segment11, unitLayoutParams);
		progressLayout.addView(segment12, unitLayoutParams);
		progressLayout.addView(segment13, unitLayoutParams);
		progressLayout.addView(segment14, unitLayoutParams);
		progressLayout.addView(segment15, unitLayoutParams);
		progressLayout.addView(segment16, unitLayoutParams);
		progressLayout.addView(segment17, unitLayoutParams);
		progressLayout.addView(segment18, unitLayoutParams);
		progressLayout.addView(segment19, unitLayoutParams);
		progressLayout.addView(segment20, unitLayoutParams);
		progressLayout.addView(segment21, unitLayoutParams);
		progressLayout.addView(segment22, unitLayoutParams);
		progressLayout.addView(segment23, unitLayoutParams);
		progressLayout.addView(segment24, unitLayoutParams);
		progressLayout.addView(segment25, unitLayoutParams);

		// The row is fixed at 250 by 15 dp and is the only child this layout adds.
		LinearLayout.LayoutParams progressParams = new LinearLayout.LayoutParams(
				DensityUtil.dipToPx(this.context, 250), DensityUtil.dipToPx(this.context, 15));
		this.addView(progressLayout, progressParams);
	}

	/**
	 * Each cell stands for 4 units: integer division picks the rightmost cell to show, so 57/4
	 * gives 14. Cells are only made visible here, never hidden, so a later lower value leaves
	 * earlier cells lit.
	 */
	public void showSegments(int progress) {
		switch (progress/4) {
		// The cases have no break, so control falls from the chosen cell down to case 0, showing
		// that cell and every cell to its left. Values 100 to 103 give 25 and light all cells.
		case 25:
			segment25.setVisibility(View.VISIBLE);
		case 24:
			segment24.setVisibility(View.VISIBLE);
		case 23:
			segment23.setVisibility(View.VISIBLE);
		case 22:
			segment22.setVisibility(View.VISIBLE);
		case 21:
			segment21.setVisibility(View.VISIBLE);
		case 20:
			segment20.setVisibility(View.VISIBLE);
		case 19:
			segment19.setVisibility(View.VISIBLE);
		case 18:
			segment18.setVisibility(View.VISIBLE);
		case 17:
			segment17.setVisibility(View.VISIBLE);
		case 16:
			segment16.setVisibility(View.VISIBLE);
		case 15:
			segment15.setVisibility(View.VISIBLE);
		case 14:
			segment14.setVisibility(View.VISIBLE);
		case 13:
			segment13.setVisibility(View.VISIBLE);
		case 12:
			segment12.setVisibility(View.VISIBLE);
		case 11:
			segment11.setVisibility(View.VISIBLE);
		case 10:
			segment10.setVisibility(View.VISIBLE);
		case 9:
			segment9.setVisibility(View.VISIBLE);
		case 8:
			segment8.setVisibility(View.VISIBLE);
		case 7:
			segment7.setVisibility(View.VISIBLE);
		case 6:
			segment6.setVisibility(View.VISIBLE);
		case 5:
			segment5.setVisibility(View.VISIBLE);
		case 4:
			segment4.setVisibility(View.VISIBLE);
		case 3:
			segment3.setVisibility(View.VISIBLE);
		case 2:
			segment2.setVisibility(View.VISIBLE);
		case 1:
			segment1.setVisibility(View.VISIBLE);
		// Values 0 to 3 give 0 and show nothing in the switch; a quotient outside 0 to 25 matches
		// no case at all.
		case 0:
			break;
		}
		// Any positive value shows the first cell, so values 1 to 3 still light one cell, and so
		// does 104 or more.
		if(progress > 0){
			segment1.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Only stores the value; the bar changes only when showSegments is called.
	 */
	public void setProgressValue(int newValue) {
		this.progress = newValue;
	}

}
