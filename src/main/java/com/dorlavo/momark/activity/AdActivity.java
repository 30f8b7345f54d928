/*
 * Hosts three ad screens in one activity, picked by the "myActivity" intent extra: a circle flow
 * of images, a download view or a browser view. Each start method builds an intent for AdActivity
 * that carries that extra and the view's arguments. onCreate then reads the extra and has
 * getViewActivity build the matching view. The circle flow's data does not travel in the intent:
 * startCircleViewActivity parks it in a static field, and the new instance reads it from there.
 */
package com.dorlavo.momark.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dorlavo.momark.view.view.BrowserView;
import com.dorlavo.momark.view.view.CircleFlowView;
import com.dorlavo.momark.view.view.DownloadView;

import java.util.List;

public class AdActivity extends Activity {

	/**
	 * These three fields are static, so onCreate in the new instance reads what
	 * startCircleViewActivity stored; each onCreate replaces both layouts.
	 */
	private static RelativeLayout rootLayout;//全部内容的大布局
	private static LinearLayout linearLayout;//Circleviewflow的布局
	private static List circleData;//Circleviewflow图文数据源
	private String url;//WebActivity要打开的URL
	private RelativeLayout.LayoutParams rootParams;//大布局填充屏幕
	private LinearLayout.LayoutParams linearParams;//Circlviewflow的布局属性

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		rootLayout = new RelativeLayout(this);
		linearLayout = new LinearLayout(this);
		rootParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		// Every launch must carry the myActivity extra, or equals throws on null. A value that
		// matches no branch leaves the activity with no content view.
		if (getIntent().getStringExtra("myActivity").equals(
				"CircleViewFlowExample")) {
			// requestWindowFeature has to run before setContentView, so it comes first in this
			// branch.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			linearLayout.addView(getViewActivity(1));
			linearParams = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT);
			setContentView(linearLayout, linearParams);
		} else if (getIntent().getStringExtra("myActivity").equals(
				"DownActivity")) {
			rootLayout.addView(getViewActivity(2));
			setContentView(rootLayout, rootParams);
		} else if (getIntent().getStringExtra("myActivity").equals(
				"WebActivity")) {
			rootLayout.addView(getViewActivity(3));
			setContentView(rootLayout, rootParams);
		}

	}

	/**
	 * Codes 1, 2 and 3 give the circle flow, download and browser views, in that order. Any other
	 * code returns null.
	 */
	public View getViewActivity(int code) {
		switch (code) {
		case 1:
			return new CircleFlowView(this, circleData).getView();
		case 2:
			// isDowFile travels as the string "true" or "false" and is read with getStringExtra,
			// so the sender and this reader must both keep it a string. A missing isBack defaults
			// to false.
			return new DownloadView(this, getIntent().getStringExtra(
					"isDowFile"), getIntent().getBooleanExtra("isBack", false),
					getIntent().getStringExtra("urlDown")).getView();
		case 3:
			url = getIntent().getExtras().getString("url");
			return new BrowserView(this, url).getRoot();
		}
		return null;
	}

	/**
	 * The list goes into the static circleData rather than the intent, so a later call replaces
	 * the data for any instance that reads it afterwards.
	 */
	public void startCircleViewActivity(Context context, List objects) {
		Intent intent = new Intent(context, AdActivity.class);
		circleData = objects;
		intent.putExtra("myActivity", "CircleViewFlowExample");
		context.startActivity(intent);
	}

	public void startDownActivity(Context context, boolean isDownFile,
			String urlDown) {
		// When isDownFile is false, context is cast to AdActivity and finished before its
		// replacement starts with isBack true, so callers must pass an AdActivity here.
		if (isDownFile) {
			Intent intent = new Intent(context, AdActivity.class);
			intent.putExtra("myActivity", "DownActivity");
			intent.putExtra("isDowFile", "true");
			intent.putExtra("isBack", false);
			intent.putExtra("urlDown", urlDown);
			context.startActivity(intent);

		} else {
			((AdActivity) context).finish();
			Intent intent = new Intent(context, AdActivity.class);
			intent.putExtra("myActivity", "DownActivity");
			intent.putExtra("isDowFile", "false");
			intent.putExtra("urlDown", urlDown);
			intent.putExtra("isBack", true);
			context.startActivity(intent);
		}
	}

	public void startWebActivity(Context context, String url) {
		Intent intent = new Intent(context, AdActivity.class);
		intent.putExtra("url", url);
		intent.putExtra("myActivity", "WebActivity");
		context.startActivity(intent);
	}
}
