/*
 * Hosts the UC SDK initialization started in onCreate; when init returns code 0, Channel_uc opens
 * elfunion and finishes this activity.
 */
package com.talrelor.elfYA;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;

public class ChannelActivity extends Activity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Channel_uc.getInstance().ucSdkInit2(this);
	}



	public int getBackgroundColor() {
		return Color.WHITE;
	}
}
