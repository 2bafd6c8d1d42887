/*
 * Plays the bundled op1 video full-screen in landscape, keeping the screen on. Completion, the
 * back key and the close button each finish the activity with the same transition and then call
 * the native videoEnd. Pausing saves the playback position and stops playback, and the next resume
 * reloads the video and seeks back to that position.
 */
package com.talrelor.elfYA;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.VideoView;

import com.talrelor.elfYA.uc.R;

public class VideoActivity extends Activity
{
    private VideoView mVideoView;
    /**
     * -1 means no saved position; onPause stores the current position and onResume seeks back to
     * it once, then resets it to -1.
     */
    private int mPositionWhenPaused = -1;
    
    Button btnClose;
	@Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,   
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        


        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        setContentView(R.layout.videoview);
        
        btnClose = this.findViewById(R.id.button1);
        btnClose.setOnClickListener(new ButtonClickListener());
        
        mVideoView = this.findViewById(R.id.VideoView01);
        mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.op1));
        
        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener()
        {	
			@Override
			public void onCompletion(MediaPlayer mp) {
				overridePendingTransition(R.anim.inanim, R.anim.outanim);
				finish();
				videoEnd();
			}
        });
    }
	
    public void onStart() {
    	mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.op1));
    	mVideoView.start();
    	super.onStart();
    }
    
    protected void onResume() {
    	// onPause calls stopPlayback, so the URI is set again here before playback resumes.
    	mVideoView.setVideoURI(Uri.parse("android.resource://" + getPackageName() + "/" + R.raw.op1));
    	
        if (mPositionWhenPaused >= 0) {
        	mVideoView.seekTo(mPositionWhenPaused);
        	mVideoView.start();
        	mPositionWhenPaused = -1;
        } else {
        	mVideoView.start();
        }
        super.onResume();
    }
    
    public void onPause() {
    	mPositionWhenPaused = mVideoView.getCurrentPosition();
    	mVideoView.stopPlayback();
    	super.onPause();
    }
    
    @Override
    public void onBackPressed() {
    	 System.out.println("按下了back键   onBackPressed()");
    	 overridePendingTransition(R.anim.inanim, R.anim.outanim);
    	 finish();
    	 videoEnd();
    }
    
    private class ButtonClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.button1) {
                finish();
                overridePendingTransition(R.anim.inanim, R.anim.outanim);   
                videoEnd();
            }
            
        }
    }
    
    /**
     * Implemented in native code through JNI; each exit path calls it after finish.
     */
    public native void videoEnd();
    
}
