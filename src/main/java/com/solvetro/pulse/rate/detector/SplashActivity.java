/*
 * Splash screen that reveals a SecretTextView and, at the same time, waits on a background thread
 * before handing off to the next screen. The text starts hidden and is toggled 200 ms after
 * creation, with a reveal lasting 2500 ms. The forwarding wait is also 2500 ms.
 */
package com.solvetro.pulse.rate.detector;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;

public class SplashActivity extends Activity 
{
     CustomPrefferences customPrefferences;
     Thread thread;
     TextView textView;
     @Override
     protected void onCreate(Bundle savedInstanceState)
     {
    	 super.onCreate(savedInstanceState);
    	 setContentView(R.layout.activity_splash);
    	 final SecretTextView  secretTextView=(SecretTextView) findViewById(R.id.textView1);
    	 // The reveal duration matches the thread's sleep, so the text is usually fully shown by
    	 // the time the screen changes.
    	 secretTextView.setmDuration(2500);
    	 secretTextView.setIsVisible(false);
    	 // The Handler is created on the main thread, so toggle runs on the UI thread even though
    	 // it is delayed.
    	 new Handler().postDelayed(new Runnable()
    	 {
			@Override
			public void run() {
				
				secretTextView.toggle();
			}
    		 
    	 },200);
      customPrefferences=new CustomPrefferences(this);
    		 
    	 // After 2500 ms, opens the help screen when getOne() is true and the pulse screen
    	 // otherwise. onDestroy interrupts the sleep, so leaving early opens neither; the finally
    	 // block closes the splash either way.
    	 thread=new Thread()
    	 {

			@Override
			public void run()
			{
				try 
				{								
					sleep(2500);
					if(customPrefferences.getOne()==true)
					{
						startActivity(new Intent(SplashActivity.this,HelpActivity.class));	
					}
					else
					{
						startActivity(new Intent(SplashActivity.this,PulseActivity.class));
					}    
					
				} 
				catch (InterruptedException e) 
				{
					e.printStackTrace();
				}
				finally
				{
				finish();
				overridePendingTransition(R.anim.fade_in,R.anim.fade_out); 
				}
				}
		
    	 };
    	 thread.start();
     }

     @Override
     protected void onDestroy()
     {
    	 super.onDestroy();
    	 // Interrupting ends the sleep early, and the catch then skips starting any screen.
    	 thread.interrupt();
     }
}
