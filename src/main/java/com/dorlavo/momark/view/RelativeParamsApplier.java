/*
 * Sizes and places four child views of a RelativeLayout by writing fixed widths, heights and
 * margins into their layout parameters, using the context kept from construction for each
 * DensityUtil.dipToPx call.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorlavo.momark.util.DensityUtil;

public final class
RelativeParamsApplier
    extends ParamsApplier
{
    
    private Context context;

    public
    RelativeParamsApplier(
        Context context
    )
    {
        this.context = context;
    }
    
    @Override
    public final void
    applyParams(
        ViewGroup.LayoutParams... params
    )
    {

        // Callers must pass at least four RelativeLayout.LayoutParams in this order; fewer raises
        // ArrayIndexOutOfBoundsException and another type raises ClassCastException. Only size and
        // margin fields change, so any alignment rules already set stay.
        RelativeLayout.LayoutParams p0 = (RelativeLayout.LayoutParams)params[0];
        p0.width = DensityUtil.dipToPx(this.context,40);
        p0.height = DensityUtil.dipToPx(this.context,40);
        p0.topMargin = DensityUtil.dipToPx(this.context,5);
        p0.leftMargin = DensityUtil.dipToPx(this.context,5);
        
        RelativeLayout.LayoutParams p1 = (RelativeLayout.LayoutParams)params[1];
        p1.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p1.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p1.topMargin = DensityUtil.dipToPx(this.context,5);
        // The left margin of 50 clears the first view: its 5 margin plus its 40 width plus a 5
        // gap.
        p1.leftMargin = DensityUtil.dipToPx(this.context,50);
        // A right margin of 60 leaves room for the fourth view, which takes 25 plus its own 10
        // margin.
        p1.rightMargin = DensityUtil.dipToPx(this.context,60);
        
        RelativeLayout.LayoutParams p2 = (RelativeLayout.LayoutParams)params[2];
        p2.width = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p2.height = RelativeLayout.LayoutParams.WRAP_CONTENT;
        p2.topMargin = DensityUtil.dipToPx(this.context,25);
        p2.leftMargin = DensityUtil.dipToPx(this.context,50);
        
        RelativeLayout.LayoutParams p3 = (RelativeLayout.LayoutParams)params[3];
        p3.width = DensityUtil.dipToPx(this.context,25);
        p3.height = DensityUtil.dipToPx(this.context,25);
        p3.topMargin = DensityUtil.dipToPx(this.context,18);
        p3.rightMargin = DensityUtil.dipToPx(this.context,10);
    }
    
}
