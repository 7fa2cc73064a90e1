/*
 * Builds and shows a result dialog as soon as it is constructed, for a heart beat string supplied
 * by the caller. The id of the tapped row layout picks the action: layoutOne shares a plain-text
 * ACTION_SEND intent, layoutTwo saves an Items record through MyDatabase, and layoutThree
 * dismisses. Share and save need a non-empty name; without one they put an error on the name field
 * and leave the dialog open. Times come from the current clock in 12-hour form, with a two-digit
 * hour and minute and an Am or Pm suffix.
 */
package com.solvetro.pulse.rate.detector;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.Calendar;
import java.util.Locale;

public class ShowDialog implements OnClickListener 
{
	EditText name;
	
	TextView heartBeatTxt;
	String heartBeat;
	Context context;
	Dialog dialog;
	ImageView saveButton,cancelButton,shareButton;
	RelativeLayout layoutOne,layoutTwo,layoutThree;
	Typeface typeface;
	/**
	 * Constructing the object displays the dialog at once, so no separate show call is needed.
	 */
	public ShowDialog(Context context,String heartBeat) 
	{
		
		this.heartBeat=heartBeat;
		this.context=context;
		
		showCustomDialog();
	}

	public void showCustomDialog() 
	{
		
		// The layout is inflated into a fresh Dialog, and this object becomes the click listener
		// for its rows and image views.
		dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.dialog);
		
		heartBeatTxt=(TextView) dialog.findViewById(R.id.heartBeatTxt);
		name=(EditText) dialog.findViewById(R.id.getName);
		Typeface myTypeface = Typeface.createFromAsset(context.getAssets(), "fontface.TTF");
	    heartBeatTxt.setTypeface(myTypeface);
	    // The text size is multiplied by density just as in the settings screen, so 13 becomes 26
	    // sp at density 2.0.
	    heartBeatTxt.setTextSize(13 * context.getResources().getDisplayMetrics().density);
	    heartBeatTxt.setShadowLayer(1.0f, 1.0f, 1.0f, Color.WHITE);
		heartBeatTxt.setText("Your Heart Beat "+heartBeat );
		TextView shareText=(TextView) dialog.findViewById(R.id.shareTxt);
		shareText.setTypeface(myTypeface);
		TextView cancelTxt=(TextView) dialog.findViewById(R.id.cancelTxt);
		cancelTxt.setTypeface(myTypeface);
		TextView saveTxt=(TextView) dialog.findViewById(R.id.saveTxt);
		saveTxt.setTypeface(myTypeface);
		saveButton=(ImageView) dialog.findViewById(R.id.saveButton);
		cancelButton=(ImageView) dialog.findViewById(R.id.cancelButton);
		shareButton=(ImageView) dialog.findViewById(R.id.shareButton);
		layoutOne=(RelativeLayout) dialog.findViewById(R.id.layoutOne);
		layoutOne.setOnClickListener(this);
		layoutTwo=(RelativeLayout) dialog.findViewById(R.id.layoutTwo);
		layoutTwo.setOnClickListener(this);
		layoutThree=(RelativeLayout) dialog.findViewById(R.id.layoutThree);
		layoutThree.setOnClickListener(this);
		saveButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		dialog.show();
		dialog.setCanceledOnTouchOutside(true);
	
	}
	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) 
	{
		
		// The clock is read on each click, even for cancel, so stored and shared times mark the
		// tap rather than when the dialog opened. HOUR runs 0–11, and AM_PM tells the two halves
		// apart.
		Calendar cal =Calendar.getInstance();
		String Month=cal.getDisplayName(Calendar.MONTH, Calendar.SHORT, Locale.US);
		int currentDate=cal.get(Calendar.DATE);
		int Minutes=cal.get(Calendar.MINUTE);
		int Hour=cal.get(Calendar.HOUR);
		int am=cal.get(Calendar.AM_PM);
		String time;
		MyDatabase db=new MyDatabase(context);
		// For example, at 3:07 PM HOUR is 3 and MINUTE is 7, which gives "03:07"; " Pm" is added
		// later.
		time=getHourFormate(Hour)+":"+getMinute_SecondFormate(Minutes);
		switch (v.getId()) 
		{
		
		case R.id.layoutOne:
			if(name.getText().toString().length()>0)
			{ 
				dialog.dismiss();
				 Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				 sharingIntent.setType("text/plain");
				    String shareBody;
				    if(am==Calendar.AM)
				    {
				    	 // The body is the name, the bpm value, the time with its suffix, a blank
				    	 // line, and then a fixed line of text.
				    	 shareBody =name.getText().toString()+"\n"+ heartBeat+" Bpm"+"\n"+time+" Am"+"\n"+"\n" + " "+"Pulse Rate Detector Is Available at: ";
				    }
				    
				    else
				    {
				    	 shareBody =name.getText().toString()+"\n"+ heartBeat+" Bpm"+"\n"+time+" Pm"+"\n"+"\n" + " "+"Pulse Rate Detector Is Available at: ";
				    }
				 sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Heart Beat");
				 sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
				context.startActivity(sharingIntent);
			}
			else
			{
				name.setError("Please Enter Your Name ");
			}
			break;
		case R.id.layoutTwo:
			   if(name.getText().toString().length()>0)
			   {
			 
	          dialog.dismiss();
	        	 // AM_PM is either AM or PM, so exactly one of the two blocks saves a record. The
	        	 // date text takes the form "Mar 5\n03:07 Am", using US short month names.
	        	 if(am==Calendar.AM)
		            {	
		            	Items i=new Items(name.getText().toString(),
		    					(Month+" "+currentDate+"\n"+time+" Am"),(heartBeat+" Bpm"));
		            
		            	db.saveData(i);
		            	
		               
		            	
		            }
	        	 if(am==Calendar.PM)
		            {		
		            	Items item=new Items(name.getText().toString(),
		    					(Month+" "+currentDate+"\n"+time+" Pm"),(heartBeat+" Bpm"));
		            	
		            	db.saveData(item);
		            	
		            
		            	
		            }   
			   }
			   else
			   {
				name.setError("Please Enter Your Name ");
			   }
			break;
		case R.id.layoutThree:
			dialog.dismiss();
			break;
		}

		
	}
	/**
	 * Values 0–9 get a leading zero (7 becomes "07"), 10 and above are returned unchanged, and a
	 * negative input gives an empty string.
	 */
	private String getMinute_SecondFormate(int no) 
	{
		
		String n="";
		if (no < 10 && no>=0)
		{
			n= String.format("0%s",no);
			
		}
		if (no >= 10)
		{		
			n= String.valueOf(no);
		}
	
		
	  return n;
	}
	/**
	 * Hours 1–9 are zero-padded, 10 and 11 are returned as they are, and 0 becomes "12", so noon
	 * and midnight read as 12.
	 */
	private String getHourFormate(int no)
	{
		String n="";
		if (no < 10 && no>=1)
		{
			n= String.format("0%s",no);
		}
		if (no >= 10)
		{		
			n= String.valueOf(no);		
		}
		if(no==0)
		{
			n= String.valueOf(12);
		}
		return n;
	}
}
