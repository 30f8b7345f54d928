/*
 * Shows one ad as a content view with a full-size image button stacked above it, and forwards
 * clicks on that button to the current ad view. showLoadingView puts a loading view under the
 * button. refreshPic builds a view from the ad's type (text with picture, GIF or plain picture),
 * adds the button back on top and plays one of five entry animations. The constructor runs
 * setupViews first, so the button and its params exist before either method adds them.
 */
package com.dorlavo.momark.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorlavo.momark.data.AdData;
import com.dorlavo.momark.util.DensityUtil;
import com.dorlavo.momark.util.FileLogger;
import com.dorlavo.momark.util.FocusedTextView;
import com.dorlavo.momark.util.BitmapLoader;
import android.widget.ImageButton;
import com.dorlavo.momark.view.view.AdDownloadOverlay;
import com.dorlavo.momark.view.view.BaseAdView;
import com.dorlavo.momark.view.view.AdView;
import com.dorlavo.momark.util.GifView;
import com.dorlavo.momark.view.view.AdvertiseCustomView;
import com.dorlavo.momark.view.view.LoadingView;
import com.dorlavo.momark.view.view.AdvertiseImageView;
import com.dorlavo.momark.view.view.AdvertiseTextImageView;

public class AdViewManager extends RelativeLayout implements View.OnClickListener
{
private Context context;
	
	private AdView adView;
	
	private BaseAdView contentView;
	private ImageButton overlayButton;
	private Drawable overlayIcon;
	
	private RelativeLayout.LayoutParams overlayParams;
	
	private AdDownloadOverlay container;
	
	private boolean enabled = true;

	/**
	 * Static, so the no-repeat rule for animations holds across all instances; it starts at 0,
	 * which never equals a pick of 1 to 5.
	 */
	private static int lastAnimation;
	
	public AdViewManager(Context context, AdView adView)
	{
		super(context);
		this.context = context;
		this.adView = adView;
		setupViews();
	}
	
	public void setupViews()
	{
		overlayIcon = new BitmapDrawable(BitmapLoader.loadAssetBitmap(context, "momark_dorlavo.png"));
		// Full-size params let the button span the whole layout and sit over the content view.
		overlayParams = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		overlayParams.alignWithParent = true;
		overlayButton = new ImageButton(context);
		overlayButton.setBackgroundDrawable(overlayIcon);
		overlayButton.setOnClickListener(this);
	}
	
	public void showLoadingView()
	{
		contentView = new LoadingView(context);
		contentView.initViews();
		// 添加广告contentView
		if (contentView.getParent() != null)
		{
			((RelativeLayout) contentView.getParent()).removeView(contentView);
		}
		addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT));
		// The button is detached first because addView throws if the view already has a parent.
		if (overlayButton.getParent() != null)
		{
			((RelativeLayout) overlayButton.getParent()).removeView(overlayButton);
		}
		// The loading state swaps in a frame image; refreshPic never resets the background, so the
		// last image set stays.
		overlayButton.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadAssetBitmap(context, "momark_frame.png")));

		addView(overlayButton, overlayParams);
	}
	
	public void refreshPic(final AdData adItem, AdData cacheItem)
	{
		FileLogger.logMessage("viewManager.resfreshPic");
		// Both the incoming ad and its cached copy are set to state 1 before display.
		adItem.adMeta.setState(1);
		
		cacheItem.adMeta.setState(1);
		
		removeAllViews();
		if (contentView != null)
		{
			contentView.removeAllViews();
		}
		container = new AdDownloadOverlay(context);
		// Type 0 builds a text-and-picture view and type 1 a GIF or plain picture; any other type
		// leaves the earlier contentView, which was emptied above.
		switch (adItem.adMeta.getAdType())
		{
			case 0:
				FileLogger.logMessage("viewmanager.refreshpic pictext");
				ImageView picImageView = null;
				ImageView frameImgView = null;
				TextView descView = null;
				ImageView imageNav = null;
				PicTextLayout adRoot = null;
				TextView contentText = null;
				contentText = new FocusedTextView(context);
				contentText.setTextColor(Color.WHITE);
				// The first two entries of the image list supply the title and the description, so
				// the list needs at least two items here.
				contentText.setText((CharSequence) adItem.adMeta.getImages().get(0));
				contentText.setSingleLine(true);
				contentText.getPaint().setFakeBoldText(true);
				contentText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
				// A single line with marquee ellipsizing lets a long title scroll instead of
				// wrapping.
				contentText.setMarqueeRepeatLimit(1000);
				descView = new TextView(context);
				descView.setText((CharSequence) adItem.adMeta.getImages().get(1));
				picImageView = adItem.views.getIconView();
				picImageView.setImageBitmap(adItem.views.getIconBitmap());
				frameImgView = new ImageView(context);
				// The icon reaches the layout as a background copied from the ad's icon view, so
				// that view itself is not added here.
				frameImgView.setBackgroundDrawable(picImageView.getDrawable());
				imageNav = new ImageView(context);
				imageNav.setBackgroundDrawable(new BitmapDrawable(BitmapLoader.loadAssetBitmap(context, "momark_right.png")));
				adRoot = new PicTextLayout(context);
				contentView = new AdvertiseTextImageView(context, adItem);
				contentView.bindViews(frameImgView, contentText, descView,
						imageNav, adRoot);
				picImageView = adItem.views.getBannerView();
				picImageView.setImageBitmap(adItem.views.getBannerBitmap());
				// The banner bitmap becomes the background behind the icon, texts and arrow.
				contentView.setBackgroundDrawable(picImageView.getDrawable());
				contentView.resetFlags();
				break;
			case 1:
				if (adItem.adMeta.isGif())
				{
					FileLogger.logMessage("viewmanager.refreshpic gif");
					GifView data = adItem.views.getGifView();
					contentView = new AdvertiseCustomView(context, adItem);
					contentView.bindViews(new Object[] { data });
					contentView.resetFlags();
				}
				else
				{
					FileLogger.logMessage("viewmanager.refreshpic pic");
					ImageView imageView = new ImageView(context);
					imageView.setImageBitmap(adItem.views.getBannerBitmap());
					ImageView frameImg = new ImageView(context);
					frameImg.setBackgroundDrawable(imageView.getDrawable());
					contentView = new AdvertiseImageView(context, adItem);
					contentView.bindViews(new Object[] { frameImg });
					contentView.resetFlags();
				}
				break;
		}
		// 添加广告contentView
				if (contentView.getParent() != null)
				{
					((RelativeLayout) contentView.getParent()).removeView(contentView);
				}
				// The height is the ad height less one dip in pixels, while the button added next
				// still fills the whole layout.
				addView(contentView, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT,
						adView.getAdHeight() - DensityUtil.dipToPx(context, 1)));
				if (overlayButton.getParent() != null)
				{
					((RelativeLayout) overlayButton.getParent()).removeView(overlayButton);
				}

				addView(overlayButton, overlayParams);
				
				// pick a random entry animation, different from the previous one
				int animation = (int)(Math.random() * 5) + 1;
				// Draws again until the pick differs from the last one, so two refreshes in a row
				// never play the same animation.
				while (AdViewManager.lastAnimation == animation)
				{
					animation = (int)(Math.random() * 5) + 1;
				}
				AdViewManager.lastAnimation = animation;
				
				// Case 1 and the default scale up from the centre; cases 2 to 5 slide in from the
				// left, right, bottom and top. The default is never reached, since the pick is
				// always 1 to 5.
				switch (animation)
				{
					//由无到有
					case 1:
						ScaleAnimation animation1 = new ScaleAnimation(0, 1, 0, 1,
								Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
								0.5f);
						animation1.setDuration(500);
						// Fill-after keeps the view at full scale once the animation ends.
						animation1.setFillAfter(true);
						startAnimation(animation1);
						break;
						//从左到右
					case 2:
						TranslateAnimation animation2 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						animation2.setDuration(500);
						startAnimation(animation2);
						break;
						//从右到左
					case 3:
						TranslateAnimation animation3 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						animation3.setDuration(500);
						startAnimation(animation3);
						break;
						//从下到上
					case 4:
						TranslateAnimation animation4 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						animation4.setDuration(500);
						startAnimation(animation4);
						break;
						//从上到下
					case 5:
						TranslateAnimation animation5 = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
								Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
						animation5.setDuration(500);
						startAnimation(animation5);
						break;
						//默认由无到有
					default:
						Animation animation0 = new ScaleAnimation(0, 1, 0, 1,
								Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
								0.5f);
						animation0.setDuration(500);
						animation0.setFillAfter(true);
						startAnimation(animation0);
						break;
				}
	}
	
	public void onClick(View v)
	{
		// Only the three ad view types react; a LoadingView or a null content view ignores the
		// click.
		if (contentView instanceof AdvertiseTextImageView)
		{
			((AdvertiseTextImageView) contentView).handleClick();
		}
		else if (contentView instanceof AdvertiseImageView)
		{
			((AdvertiseImageView) contentView).handleClick();
		}
		else if (contentView instanceof AdvertiseCustomView)
		{
			((AdvertiseCustomView) contentView).handleClick();
		}
	}
}
