/*
 * Creates a DownloadButtonView bound to the given parent, expand layout and AdData, then adds it
 * to the parent filling both dimensions; getView hands back the view from the latest attach.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.RelativeLayout;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.view.view.DownloadButtonView;

public final class
ViewAttacher
{
    
    /**
     * Null until attach runs; each attach replaces it with a new view.
     */
    private DownloadButtonView view;
    private RelativeLayout.LayoutParams layoutParams;
    private AdData listener;
    
    /**
     * 创建下载按钮Widget，绑定到parent与expand上，并以MATCH_PARENT添加到parent中。
     * 
     * @param context
     * @param parent
     *      必须是一个RelativeLayout。
     * @param expand
     * @param listener
     */
    public final void
    attach(
        Context context
        ,ViewParent parent
        ,RelativeLayout expand
        ,AdData listener
    )
    {
        this.layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.listener = listener;
        
        // The cast throws ClassCastException when parent is not a RelativeLayout, before anything
        // is added.
        this.view = new DownloadButtonView(context).bind(
                (RelativeLayout)parent, expand,this.listener);
        
        ((RelativeLayout)parent).addView(this.view, this.layoutParams);
    }

    public final DownloadButtonView
    getView() 
    {
        return this.view;
    }

}
