/*
 * Implements an on-screen numeric keypad for search screens: digit, delete, clear and hide buttons
 * edit one shared string, inputValue, and every change is pushed to the searchInputText button
 * through searchComplete. Subclasses call initNumberView after their layout is set, which finds
 * the views and wires the listeners. The digit images feed inputNumberOnclickListener, and the
 * delete button clears on a long press or removes one character on a click. Subclasses must assign
 * searchInputText before any key is used, since searchComplete writes to it without a null check.
 */
package com.huaban.ui.view;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.huaban.R;

public abstract class SearchEditViewActivity extends BaseSimpleActivity{
	
	private LinearLayout numberView0,numberView1,numberView2,numberView3,numberView4,numberView5,numberView6,
			numberView7,numberView8,numberView9;
	private LinearLayout hideInputView,deleteView;
	private ImageView numberImage0,numberImage1,numberImage2,numberImage3,numberImage4,numberImage5,numberImage6,
			numberImage7,numberImage8,numberImage9;
	private ImageView hideInputImage,deleteImage;
	protected LinearLayout inputLinearLayout;
	protected String inputValue = "";
	protected Button searchInputText;
	protected ImageView clearView;
	/**
	 * Must run after the content view is set, because every lookup reads the inflated layout;
	 * hideInputView, deleteView and the ten digit images are used below without null checks, so
	 * the layout has to contain them.
	 */
	protected void initNumberView(){
		inputLinearLayout = (LinearLayout)findViewById(R.id.input_linearlayout);
		
		numberView0 = (LinearLayout)findViewById(R.id.num0);
		numberView1 = (LinearLayout)findViewById(R.id.num1);
		numberView2 = (LinearLayout)findViewById(R.id.num2);
		numberView3 = (LinearLayout)findViewById(R.id.num3);
		numberView4 = (LinearLayout)findViewById(R.id.num4);
		numberView5 = (LinearLayout)findViewById(R.id.num5);
		numberView6 = (LinearLayout)findViewById(R.id.num6);
		numberView7 = (LinearLayout)findViewById(R.id.num7);
		numberView8 = (LinearLayout)findViewById(R.id.num8);
		numberView9 = (LinearLayout)findViewById(R.id.num9);
		
		numberImage0 = (ImageView)findViewById(R.id.num0_image);
		numberImage1 = (ImageView)findViewById(R.id.num1_image);
		numberImage2 = (ImageView)findViewById(R.id.num2_image);
		numberImage3 = (ImageView)findViewById(R.id.num3_image);
		numberImage4 = (ImageView)findViewById(R.id.num4_image);
		numberImage5 = (ImageView)findViewById(R.id.num5_image);
		numberImage6 = (ImageView)findViewById(R.id.num6_image);
		numberImage7 = (ImageView)findViewById(R.id.num7_image);
		numberImage8 = (ImageView)findViewById(R.id.num8_image);
		numberImage9 = (ImageView)findViewById(R.id.num9_image);
		
		hideInputView =(LinearLayout)findViewById(R.id.hide_inputview);
		hideInputImage= (ImageView)findViewById(R.id.hide_inputview_image);
		
		deleteView =(LinearLayout)findViewById(R.id.deleteview);
		deleteImage = (ImageView)findViewById(R.id.deleteview_imageView);
		
		//清空内容
		clearView =(ImageView)findViewById(R.id.searchclear);
		
		hideInputView.setOnTouchListener(hideInputViewListener);
		deleteView.setOnClickListener(deleteViewClickListener);
		deleteView.setOnLongClickListener(deleteVieLongwClickListener);
		//清空内容
		if(clearView!=null){
			clearView.setOnClickListener(clearViewClickListener);
			clearView.setVisibility(View.INVISIBLE);
		}
		
		setOnTouchListener();
	}
	
	/**
	 * Returning true only when text was cleared means a long press on an empty field is not
	 * consumed, while a consumed long press stops the normal click from also deleting a character.
	 */
	private View.OnLongClickListener deleteVieLongwClickListener = new View.OnLongClickListener() {
		
		@Override
		public boolean onLongClick(View view) {
			boolean result = false;
			if(inputValue != null && inputValue.length() > 0){
				inputValue = "";
				searchComplete();
				result = true;
			}
			return result;
		}
	};
	
	private View.OnClickListener clearViewClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			if(inputValue != null && inputValue.length() > 0){
				inputValue="";
				searchComplete();
			}
		}
	};
	
	private View.OnClickListener deleteViewClickListener =new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			// An empty value is left alone, so the substring call never gets a negative end; for
			// example "1234" becomes "123".
			if(inputValue != null && inputValue.length() >0){
				inputValue = inputValue.substring(0, inputValue.length()-1);
				searchComplete();
			}
		}
	};
	
	/**
	 * Returning true consumes every event, so this view keeps receiving the UP or CANCEL that
	 * follows its DOWN. DOWN shows the pressed images, UP restores them and collapses the keypad
	 * with GONE, and CANCEL only restores them without hiding anything.
	 */
	private View.OnTouchListener hideInputViewListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v,  MotionEvent ev) {
			switch(ev.getAction()){
			case MotionEvent.ACTION_DOWN:
				hideInputView.setBackgroundResource(R.drawable.number_bg_selected);
				hideInputImage.setBackgroundResource(R.drawable.number_hidden_input_selected);
				break;
			case MotionEvent.ACTION_UP:
				hideInputView.setBackgroundResource(R.drawable.number_bg);
				hideInputImage.setBackgroundResource(R.drawable.number_hidden_input);
				inputLinearLayout.setVisibility(View.GONE);
				break;
			case MotionEvent.ACTION_CANCEL:
				hideInputView.setBackgroundResource(R.drawable.number_bg);
				hideInputImage.setBackgroundResource(R.drawable.number_hidden_input);
				break;
			}
			return true;
		}

	};
	
	/**
	 * The switch matches the image ids, since the listener is registered on the images and not on
	 * their LinearLayouts. An unmatched id leaves number empty, so nothing is appended, but
	 * searchComplete still runs.
	 */
	private View.OnClickListener inputNumberOnclickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view){
			String number ="";
			switch(view.getId()){
			case R.id.num1_image:
				number ="1";
				view =numberView1;
				view =numberImage1;
				break;
			case R.id.num2_image:
				number ="2";
				view =numberView2;
				view =numberImage2;
				break;
			case R.id.num3_image:
				number ="3";
				view =numberView3;
				view =numberImage3;
				break;
			case R.id.num4_image:
				number ="4";
				view =numberView4;
				view =numberImage4;
				break;
			case R.id.num5_image:
				number ="5";
				view =numberView5;
				view =numberImage5;
				break;
			case R.id.num6_image:
				number ="6";
				view =numberView6;
				view =numberImage6;
				break;
			case R.id.num7_image:
				number ="7";
				view =numberView7;
				view =numberImage7;
				break;
			case R.id.num8_image:
				number ="8";
				view =numberView8;
				view =numberImage8;
				break;
			case R.id.num9_image:
				number ="9";
				view =numberView9;
				view =numberImage9;
				break;
			case R.id.num0_image:
				number ="0";
				view =numberView0;
				view =numberImage0;
				break;
			}
			// Caps the value at 20 digits; at the cap a press appends nothing but still refreshes
			// the text. For example "123" plus a press on 4 gives "1234".
			if (inputValue.length() < 20) {
				inputValue += number;
			}
//			回调上层方法，告诉上层方法，这边输入已经结束，
//			然后将inputvalue 中的值当做上层方法的参数，进行处理
			searchComplete();
		}
	};
	
	private void setOnTouchListener(){
		numberImage0.setOnClickListener(inputNumberOnclickListener);
		numberImage1.setOnClickListener(inputNumberOnclickListener);
		numberImage2.setOnClickListener(inputNumberOnclickListener);
		numberImage3.setOnClickListener(inputNumberOnclickListener);
		numberImage4.setOnClickListener(inputNumberOnclickListener);
		numberImage5.setOnClickListener(inputNumberOnclickListener);
		numberImage6.setOnClickListener(inputNumberOnclickListener);
		numberImage7.setOnClickListener(inputNumberOnclickListener);
		numberImage8.setOnClickListener(inputNumberOnclickListener);
		numberImage9.setOnClickListener(inputNumberOnclickListener);
	}
	
	/**
	 * Each edit path ends here, so the button always shows the current inputValue.
	 */
	public void searchComplete(){
		searchInputText.setText(inputValue);
	}
}
