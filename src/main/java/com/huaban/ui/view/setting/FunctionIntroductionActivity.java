/*
 * Runs a swipeable introduction inside MyScrollLayout, with a row of indicator ImageViews tracking
 * the current page. init marks the intro as seen, decodes guide images as backgrounds for five
 * frames and wires the indicators. Page changes reported through OnViewChange and indicator taps,
 * which also snap the layout, both go through setCurPoint. That method shows the enter button on
 * the last page and hides it elsewhere. The button finishes, or first opens
 * ContactMenuMainActivity when started with shouldForward. onDestroy clears the backgrounds and
 * recycles the bitmap.
 */
package com.huaban.ui.view.setting;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import java.io.IOException;
import java.io.InputStream;

import com.huaban.R;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;

public class FunctionIntroductionActivity extends BaseSimpleActivity implements OnViewChangeListener, View.OnClickListener{
	private MyScrollLayout mScrollLayout;
	private ImageView[] mImageViews;
	private int mViewCount;
	/**
	 * Index of the current page; its indicator is kept disabled while all the others are enabled.
	 */
	private int mCurSel;
	/**
	 * Read from the launching intent; true makes the enter button open ContactMenuMainActivity
	 * before finishing.
	 */
	private boolean shouldForward = false;

	private RelativeLayout	frame01;
	private RelativeLayout	frame02;
	private RelativeLayout	frame03;
	private RelativeLayout	frame04;
	private RelativeLayout	frame05;
	private RelativeLayout	frame06;
	private Button comein;
	
	private  BitmapDrawable bd;
	/**
	 * bmp and bd hold only the most recently decoded image, because readBitMap overwrites them on
	 * each call; onDestroy recycles that one.
	 */
	private  Bitmap bmp;
	
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.main_function_introduction);
        shouldForward = this.getIntent().getBooleanExtra("shouldForward", false);
          init();
          btnLinen();
    }

	/**
	 * Writes done=true to the huaban preferences each time init runs.
	 */
	private void savaFrist()
	{	
		SharedPreferences settings = HuabanApplication.getAppContext().getSharedPreferences("huaban",
				MODE_PRIVATE);
		SharedPreferences.Editor editor = settings.edit();
			editor.putBoolean("done", true);
		editor.commit();
	}
	
	public void btnLinen()
	{
		// Only recolors the text on press, release and cancel; returning false lets the click
		// listener still receive the tap.
		comein.setOnTouchListener(new View.OnTouchListener() {
		      @Override
		      public boolean onTouch(View v, MotionEvent me) {
		        switch (me.getAction()) {
		        case MotionEvent.ACTION_DOWN: 
		        	comein.setTextColor(Color.WHITE);
		          break;
		        case MotionEvent.ACTION_UP:
		        	comein.setTextColor(0xFF40B5D8);
		          break;
		        case MotionEvent.ACTION_CANCEL:
		        	comein.setTextColor(0xFF40B5D8);
		          break;
		        }
		        return false;
		      }
		    });
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();

		frame01.setBackgroundDrawable(null);
		frame02.setBackgroundDrawable(null);
		frame03.setBackgroundDrawable(null);
		frame04.setBackgroundDrawable(null);
		frame06.setBackgroundDrawable(null);
		frame01=null;
		frame02=null;
		frame03=null;
		frame04=null;
		frame06=null;
		if (!bmp.isRecycled() )
		{
			bmp.recycle();
			bd=null;
		}
		System.gc();
		
	}
	
	  /**
	   * Decodes the raw resource as RGB_565 with the purgeable and input-shareable options. The
	   * stream is closed even if decoding throws, and an IOException on close is ignored.
	   */
	  public Drawable readBitMap(Context context, int resId)
	    {
		   BitmapFactory.Options opt = new BitmapFactory.Options();
		   opt.inPreferredConfig = Bitmap.Config.RGB_565;
		   opt.inPurgeable = true;
		   opt.inInputShareable = true;
		   InputStream is = context.getResources().openRawResource(resId);
		   try {
			   bmp=BitmapFactory.decodeStream(is,null,opt);
		   } finally {
			   try {
				   is.close();
			   } catch (IOException e) {
			   }
		   }
		   bd= new BitmapDrawable(bmp);

		   return bd;
	    }
	  
	private void init()
	{		
		
		savaFrist();
		frame01 = (RelativeLayout)findViewById(R.id.frame01);
		frame02 = (RelativeLayout)findViewById(R.id.frame02);;
		frame04 = (RelativeLayout)findViewById(R.id.frame04);;
		frame06 = (RelativeLayout)findViewById(R.id.frame06);;
		frame03 = (RelativeLayout)findViewById(R.id.frame03);;

		frame01.setBackgroundDrawable(readBitMap(getApplicationContext(), R.drawable.guide01));
		frame02.setBackgroundDrawable(readBitMap(getApplicationContext(), R.drawable.guide02));
		frame04.setBackgroundDrawable(readBitMap(getApplicationContext(), R.drawable.guide03));
		frame06.setBackgroundDrawable(readBitMap(getApplicationContext(), R.drawable.guide05));
		frame03.setBackgroundDrawable(readBitMap(getApplicationContext(), R.drawable.guide06));

				comein = (Button)findViewById(R.id.button2);
				comein.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View arg0) {
						if(shouldForward) {
							FunctionIntroductionActivity.this.startActivity(new Intent(FunctionIntroductionActivity.this, ContactMenuMainActivity.class));
							FunctionIntroductionActivity.this.finish();
						}else
							FunctionIntroductionActivity.this.finish();
					}
				});

		mScrollLayout = (MyScrollLayout) findViewById(R.id.ScrollLayout);
		RelativeLayout llayout = (RelativeLayout) findViewById(R.id.llayout);
		// The first child of llayout is not an indicator. With six children, for example, there
		// are five indicators at child indices 1 to 5, tagged 0 to 4.
		mViewCount = llayout.getChildCount()-1;
		mImageViews = new ImageView[mViewCount];
		for(int i = 0; i < mViewCount; i++){
			mImageViews[i] = (ImageView) llayout.getChildAt(i+1);
			mImageViews[i].setEnabled(true);
			mImageViews[i].setOnClickListener(this);
			mImageViews[i].setTag(i);
		}
		mCurSel = 0;
		// Page 0 starts as the selection, so its indicator begins disabled.
		mImageViews[mCurSel].setEnabled(false);
		mScrollLayout.SetOnViewChangeListener(this);
	}
	  
	private void setCurPoint(int index){
		// Out-of-range or unchanged indexes are ignored; with five indicators, 5 or -1 does
		// nothing.
		if(index < 0 || index > mViewCount - 1 || mCurSel == index){
			return;
		}
		
		if (index == mViewCount-1)
		{
			comein.setVisibility(View.VISIBLE);
		}
		else
		{
			comein.setVisibility(View.GONE);
		}
		mImageViews[mCurSel].setEnabled(true);
		mImageViews[index].setEnabled(false);
		
		mCurSel = index;		
	}

	@Override
	public void OnViewChange(int view) {
		setCurPoint(view);
	}

	@Override
	public void onClick(View v) {
		// The tag set in init holds the indicator's page index, so the same index both updates the
		// dots and scrolls the layout.
		int pos = (Integer)(v.getTag());
		setCurPoint(pos);
		mScrollLayout.snapToScreen(pos);
	}

	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		boolean flag = false;
		// Switches on the event's own key code; Back only finishes, without the forward the enter
		// button may perform.
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			finish();
			flag = true;
			break;
		default:
			flag = super.onKeyDown(keyCode, event);
			break;
		}
		return flag;
	}	
}
