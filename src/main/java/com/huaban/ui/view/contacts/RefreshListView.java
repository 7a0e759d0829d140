/*
 * A ListView whose hidden header row slides down as the user drags from the top of the list,
 * acting as a pull-to-refresh control. Touch events flow from onTouchEvent into the down, move and
 * up handlers, which turn drag distance into header padding and move a four-state machine (normal,
 * pull, release, loading) through switchViewState. Releasing past the header height calls the
 * listener, and the list stays in the loading state until the caller invokes onRefreshComplete.
 * Pulling only starts when setFirstItemIndex has been given 0, and the last refresh time shown is
 * read from shared preferences under a key chosen by setRefreshType.
 */
package com.huaban.ui.view.contacts;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.HuabanApplication;
import com.huaban.ui.view.contacts.intface.ContactMainInterface;

import java.util.Date;

/**
* 自定義View
* 带下拉刷新功能的ListView
* 
*/
public class RefreshListView extends ListView {
	//下拉刷新比例
	private static final int RATIO = 2;
	
	/**
	 * Flips the arrow when the drag passes the release point; the reverse animation flips it back.
	 */
	private RotateAnimation animation;
	private RotateAnimation reverseAnimation;
	
	//是否开始下拉
	private boolean mIsRecord = false;
	//刚开始下拉的Y点
	private int mStartY = 0;
	//当前屏幕第一个显示的item
	private int mFirstItemIndex = -1;
	//刷新液的高、宽
	private int mHeadContentHeight;
	private int mHeadContentWidth;
	//刷新液
	private View mHeadView;
	//刷新指示器图标
	private ImageView mArrowImageView;
	//刷新指示器进度条
	private ProgressBar mHeadProgressBar;
	//刷新文字
	private TextView mRefreshTextview;
	private TextView mLastUpdateTextView;
	private Context mContext;
	/**
	 * Set when a drag goes back from the release state to the pull state, so switchViewState plays
	 * the reverse arrow rotation once.
	 */
	private boolean mBack = false;
	/**
	 * When false, touch events are passed straight to the list and no pull is tracked.
	 */
	public boolean isValidateHeadView=true;
	
	//当前下拉高度
	private int mMoveY = 0;
	//当前刷新顶部视图状态
	private int mViewState = 0;
	
	private IOnRefreshListener mOnRefreshListener;
	public static final int TYPE_CONTACT = 0;
	public static final int TYPE_TASK = 1;
	
	/**
	 * Picks the preference key the last refresh time is read from: task_lastTime for TYPE_TASK,
	 * otherwise local_lastTime.
	 */
	private int refreshType = TYPE_CONTACT;
	
	public RefreshListView(Context context) {
		super(context);
		mContext = context;
		init(context);
	}

	public RefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void setFirstItemIndex(int firstItemIndex) {
		this.mFirstItemIndex = firstItemIndex;
	}
	
	public void setRefreshType(int type)
	{
		refreshType = type;
	}
	
	public void setOnRefreshListener (IOnRefreshListener refreshListener) {
		mOnRefreshListener = refreshListener;
	}
	
	/**
	 * Without a listener the loading state is ended at once, so the header never stays stuck in
	 * loading.
	 */
	private void onRefresh()
	{
		if (mOnRefreshListener != null)
		{
			mOnRefreshListener.OnRefresh();
		} else {
			onRefreshComplete();
		}
	}
	
	/**
	 * Must be called after a refresh, because the move and up handlers ignore gestures while the
	 * state is loading. It hides the header again and shows the stored time, or clears the text
	 * when none is stored (0).
	 */
	public void onRefreshComplete() {
		
		SharedPreferences settings = HuabanApplication.getAppContext().getSharedPreferences(ContactMainInterface.huabanPreferences, 0);
		
		String preKey = "local_lastTime";
		if(refreshType==TYPE_TASK){
			preKey = "task_lastTime";
		}
		long lastRefresh = settings.getLong(preKey, 0);
		String date = "";
		if(lastRefresh!=0){
			date = "最近更新:"+(new Date(lastRefresh)).toLocaleString();
		}
		
		mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
		
		mLastUpdateTextView.setText(date);
		switchViewState(IListViewState.LVS_NORMAL);
	}
	
	private void init(Context context) {
		initHeadView(context);
	}
	
	private void initHeadView(Context context) {
		// The header is inflated without a parent, so it has no size until measureView runs.
		mHeadView = LayoutInflater.from(context).inflate(R.layout.contact_listview_head, null);
		//刷新指示器
		mArrowImageView = (ImageView) mHeadView.findViewById(R.id.head_arrowImageView);
		mArrowImageView.setMinimumWidth(60);
		//刷新指示器进度条
		mHeadProgressBar = (ProgressBar) mHeadView.findViewById(R.id.head_progressBar);
		//刷新文字
		mRefreshTextview = (TextView) mHeadView.findViewById(R.id.head_tipsTextView);
		//刷新时间
		mLastUpdateTextView = (TextView) mHeadView.findViewById(R.id.head_lastUpdatedTextView);
		
		// Measuring now gives the header height before any layout pass, and the hide padding and
		// the pull thresholds depend on that height.
		measureView(mHeadView);
        
        //得到刷新层的高、宽
        mHeadContentHeight = mHeadView.getMeasuredHeight();
        mHeadContentWidth = mHeadView.getMeasuredWidth();
        //隐藏刷新层
        mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
        mHeadView.invalidate();
        // Passing false keeps the header from being selected as a list item.
        addHeaderView(mHeadView, null, false);
        
        // Rotates around the image centre, and fillAfter keeps the arrow at -180 degrees after the
        // animation ends.
        animation = new RotateAnimation(0, -180,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        animation.setInterpolator(new LinearInterpolator());
        animation.setDuration(250);
        animation.setFillAfter(true);

        reverseAnimation = new RotateAnimation(-180, 0,
                RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
        reverseAnimation.setInterpolator(new LinearInterpolator());
        reverseAnimation.setDuration(200);
        reverseAnimation.setFillAfter(true);
	}
	
	/**
	 * Hides the header and turns off pull handling in onTouchEvent; validateHeadView reverses
	 * both.
	 */
	public void invalidateHeadView(){
		if(mHeadView!=null){
			mHeadView.setVisibility(View.GONE);
			isValidateHeadView = false;
		}
	}
	
	public void validateHeadView(){
		if(mHeadView!=null){
			mHeadView.setVisibility(View.VISIBLE);
			isValidateHeadView = true;
		}
	}
	
	/**
	 * Falls back to full width and wrap-content height when the view has no layout params. Unless
	 * the params give a positive height, the height is measured UNSPECIFIED so the view takes its
	 * natural size.
	 */
	private void measureView(View child) {
		ViewGroup.LayoutParams p = child.getLayoutParams();
        if (p == null) {
            p = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0,
                0 + 0, p.width);
        int lpHeight = p.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec.makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        }
        child.measure(childWidthSpec, childHeightSpec);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Pulls are only tracked when a listener is set and the header is enabled; the event
		// always reaches the normal list handling afterwards.
		if (mOnRefreshListener != null && isValidateHeadView) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				doActionDown(ev);
				break;
			case MotionEvent.ACTION_MOVE:
				doActionMove(ev);
				break;
			case MotionEvent.ACTION_CANCEL:
			case MotionEvent.ACTION_UP:
				doActionUp(ev);
				break;
			}
		}	
		return super.onTouchEvent(ev);
	}
	
	/**
	 * A pull start is only recorded when the list is at its top. The stored refresh time is shown
	 * now, so the header text is current before it slides into view.
	 */
	private void doActionDown(MotionEvent ev) {
		if (mIsRecord == false && mFirstItemIndex == 0) {
			//记录刚下拉的Y轴的点
			mStartY = (int) ev.getY();
			mIsRecord = true;
			
			SharedPreferences settings = HuabanApplication.getAppContext().getSharedPreferences(ContactMainInterface.huabanPreferences, 0);
			
			String preKey = "local_lastTime";
			if(refreshType==TYPE_TASK){
				preKey = "task_lastTime";
			}
			long lastRefresh = settings.getLong(preKey, 0);
			if(lastRefresh!=0){
				String date = "最近更新:"+(new Date(lastRefresh)).toLocaleString();
				mLastUpdateTextView.setText(date);
			}
		}
	}
	
	private void doActionMove(MotionEvent ev) {
		mMoveY = (int) ev.getY();
		// Also records the start point during a move, for gestures whose down event came before
		// the list reached its top.
		if (mIsRecord == false && mFirstItemIndex == 0) {
			//记录刚下拉的Y轴的点
			mStartY = (int) ev.getY();
			mIsRecord = true;
		}
		//下拉效果
		if (mIsRecord && mViewState != IListViewState.LVS_LOADING) {
			// (mMoveY - mStartY)下拉的值 / RATIO比例
			int tempY = (mMoveY - mStartY) / RATIO;
			switch (mViewState) {
			case IListViewState.LVS_NORMAL:
				if (tempY > 0) {
					mHeadView.setPadding(0, tempY - mHeadContentHeight, 0, 0);
					switchViewState(IListViewState.LVS_PULL_REFRESH);
				}
				break;
			case IListViewState.LVS_PULL_REFRESH:
				// Keeps the list pinned to its first row while the header is being dragged.
				setSelection(0);
				mHeadView.setPadding(0, tempY - mHeadContentHeight, 0, 0);
				if (tempY < 0) {
					switchViewState(IListViewState.LVS_NORMAL);
				} else if (tempY > mHeadContentHeight) {
					switchViewState(IListViewState.LVS_RELEASE_REFRESH);
				}
				break;
			case IListViewState.LVS_RELEASE_REFRESH:
				setSelection(0);
				mHeadView.setPadding(0, tempY - mHeadContentHeight, 0, 0);
				// Dragging back to between 0 and the header height goes back to pull and plays the
				// reverse arrow rotation.
				if (tempY >= 0 && tempY <= mHeadContentHeight) {
					mBack = true;
					switchViewState(IListViewState.LVS_PULL_REFRESH);
				} else if (tempY < 0) {
					switchViewState(IListViewState.LVS_NORMAL);
				} 
				break;
			}
		}
	}
	
	/**
	 * Releasing in the pull state hides the header again. Releasing in the release state leaves
	 * the header fully visible with zero padding and starts the refresh.
	 */
	private void doActionUp(MotionEvent ev) {
		mIsRecord = false;
		mBack = false;
		
		if (mViewState != IListViewState.LVS_LOADING) {
			switch (mViewState) {
			case IListViewState.LVS_NORMAL:
				break;
				
			case IListViewState.LVS_PULL_REFRESH:
				mHeadView.setPadding(0, -1 * mHeadContentHeight, 0, 0);
				switchViewState(IListViewState.LVS_NORMAL);
				break;
					
			case IListViewState.LVS_RELEASE_REFRESH:
				mHeadView.setPadding(0, 0, 0, 0);
				switchViewState(IListViewState.LVS_LOADING);
				//调用下拉刷新的onRefresh()方法
				onRefresh();
				break;
			}
		}
	}
	
	/**
	 * Updates the arrow, progress bar and tip text for the new state. An unknown state returns
	 * early and leaves mViewState unchanged.
	 */
	private void switchViewState(int state) {
		switch (state) {
		case IListViewState.LVS_NORMAL:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_NORMAL");
			mArrowImageView.clearAnimation();
			mArrowImageView.setImageResource(R.drawable.arrow);
			break;
			
		case IListViewState.LVS_PULL_REFRESH:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_PULL_REFRESH");
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("下拉可以刷新");
			mArrowImageView.clearAnimation();
			// mBack is cleared here, so the reverse rotation plays once for each return from the
			// release state.
			if (mBack) {
				mBack = false;
				mArrowImageView.clearAnimation();
				mArrowImageView.startAnimation(reverseAnimation);
			}
			break;
			
		case IListViewState.LVS_RELEASE_REFRESH:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_RELEASE_REFRESH");
			mHeadProgressBar.setVisibility(View.GONE);
			mArrowImageView.setVisibility(View.VISIBLE);
			mRefreshTextview.setText("放开立即刷新");
			mArrowImageView.clearAnimation();
			mArrowImageView.startAnimation(animation);
			break;
			
		case IListViewState.LVS_LOADING:
			Log.e("!!!!!!!!!!!", "convert to IListViewState.LVS_LOADING");
			mHeadProgressBar.setVisibility(View.VISIBLE);
			mArrowImageView.clearAnimation();
			mArrowImageView.setVisibility(View.GONE);
			mRefreshTextview.setText("刷新中...");
			break;
				
		default:
			return;
		}
		mViewState = state;
	}
	
	//刷新顶部视图状态定义接口
	public interface IListViewState {
		int LVS_NORMAL = 0;
		int LVS_PULL_REFRESH = 1;
		int LVS_RELEASE_REFRESH = 2;
		int LVS_LOADING = 3;
	}
	
	//下拉刷新接口
	public interface IOnRefreshListener {
		public void OnRefresh();
	}
}
