/*
 * Lays an ad download overlay across a RelativeLayout parent. attach builds full-size layout
 * params, creates and sets up the overlay for the given host and ad, adds it to the parent and
 * keeps it for getContainer.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.view.View;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.view.view.AdDownloadOverlay;

public class AdAttacher
{
	private RelativeLayout.LayoutParams frameParams;

	private AdData ad;
	
	private AdDownloadOverlay container;
	
	public void attach(Context context, ViewParent parent, RelativeLayout host, AdData ad)
	{
		// The parent must be a RelativeLayout, or these casts throw ClassCastException.
		initFrameParams(context, (RelativeLayout) parent);
		this.ad = ad;
		
		container = new AdDownloadOverlay(context).setup((RelativeLayout) parent, host, ad);
		
		((RelativeLayout)parent).addView(container, frameParams);
	}
	
	public void initFrameParams(Context context, View parent)
	{
		frameParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
	}
	
	public AdDownloadOverlay getContainer()
	{
		return container;
	}
}
