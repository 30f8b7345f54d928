/*
 * Sets fixed dip-based sizes and margins for a four-part picture-and-text ad row by changing the
 * layout params passed to applyParams in order. The caller must pass at least four
 * RelativeLayout.LayoutParams, or the casts and indexing fail.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlavo.momark.util.DensityUtil;

public class PicTextLayout extends ParamsApplier
{
	private Context context;
	
	public PicTextLayout(Context context)
	{
		this.context = context;
	}
	
	@Override
	public void applyParams(ViewGroup.LayoutParams... params)
	{
		RelativeLayout.LayoutParams lp1 = (RelativeLayout.LayoutParams) params[0];
		lp1.width = DensityUtil.dipToPx(context, 40);
		lp1.height = DensityUtil.dipToPx(context, 40);
		lp1.topMargin = DensityUtil.dipToPx(context, 5);
		lp1.leftMargin = DensityUtil.dipToPx(context, 5);
		
		RelativeLayout.LayoutParams lp2 = (RelativeLayout.LayoutParams) params[1];
		lp2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp2.topMargin = DensityUtil.dipToPx(context, 5);
		// The 50dp left margin is the 5dp inset plus the 40dp first slot plus a 5dp gap, so the
		// text starts just right of it.
		lp2.leftMargin = DensityUtil.dipToPx(context, 50);
		// 60dp on the right leaves room for the 25dp fourth slot and its 10dp right margin, which
		// need 35dp.
		lp2.rightMargin = DensityUtil.dipToPx(context, 60);
		
		RelativeLayout.LayoutParams lp3 = (RelativeLayout.LayoutParams) params[2];
		lp3.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
		lp3.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
		// A 25dp top margin puts this slot 20dp below the second, so both text slots stay within
		// the first slot's 45dp depth (5 + 40).
		lp3.topMargin = DensityUtil.dipToPx(context, 25);
		lp3.leftMargin = DensityUtil.dipToPx(context, 50);
		
		RelativeLayout.LayoutParams lp4 = (RelativeLayout.LayoutParams) params[3];
		lp4.width = DensityUtil.dipToPx(context, 25);
		lp4.height = DensityUtil.dipToPx(context, 25);
		lp4.topMargin = DensityUtil.dipToPx(context, 18);
		lp4.rightMargin = DensityUtil.dipToPx(context, 10);
		
	}
}
