/*
 * Host screen that copies the intent extra "initUrl" into Config.baseUrl and sets a fixed app id,
 * then lays out a white vertical column with an AdView banner above a line of black text.
 */
package com.dorlavo.example;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dorlavo.momark.util.Config;
import com.dorlavo.momark.view.view.AdView;

/**
 * A host app's screen: its own content with the SDK's banner on top.
 */
public class HostActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Config is set before the AdView is built below, so anything the AdView reads from Config
		// when it is created already sees these values; a missing extra leaves baseUrl null.
		Config.baseUrl = getIntent().getStringExtra("initUrl");
		Config.appId = "example-app";
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.setBackgroundColor(Color.WHITE);
		// WRAP_CONTENT height gives the banner only the height it measures, and the text is added
		// below it.
		layout.addView(new AdView(this), new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		TextView content = new TextView(this);
		content.setText("The host app's own content.");
		content.setTextColor(Color.BLACK);
		layout.addView(content);
		setContentView(layout);
	}
}
