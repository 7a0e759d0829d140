/*
 * Shows one ranking entry as three text columns: rank, user name and total dialed calls. The top
 * three ranks are drawn in their own colors.
 */
package com.huaban.ui.view.kb.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.KbRankInfo;
import com.huaban.ui.view.autocall.adapter.ListBaseAdapterViewHolder;

public class KbRankingAdapterViewHolder extends ListBaseAdapterViewHolder<KbRankInfo>{
	private Context mContext;
	private Handler mHandler;
	private TextView rankingTV;
	private TextView usernameTV;
	private TextView calltotalsTV;


	public KbRankingAdapterViewHolder(Context mContext, View convertView, Handler handler) {
		super(convertView);
		this.mContext = mContext;
		this.mHandler = handler;
	}

	@Override
	public void initView() {
		this.rankingTV = (TextView) parent.findViewById(R.id.ranking_tv);
		this.usernameTV = (TextView) parent.findViewById(R.id.user_name_tv);
		this.calltotalsTV = (TextView) parent.findViewById(R.id.call_totals_tv);
	}

	@Override
	public void setData(KbRankInfo pData, int position) {
		// A rank of zero or less, or a negative total, means there is nothing to show, so all
		// three columns are blanked. Their text colors are left as they were.
		if(pData.rank <= 0 || pData.totalDialedNum < 0){
			this.rankingTV.setText("");
			this.usernameTV.setText("");
			this.calltotalsTV.setText("");
		}
		else{
			// Ranks 1, 2 and 3 each use one color across all three columns. For example, rank 2
			// uses rgb(176, 151, 119).
			if(pData.rank == 1){
				this.rankingTV.setTextColor(Color.rgb(227, 116, 31));
				this.usernameTV.setTextColor(Color.rgb(227, 116, 31));
				this.calltotalsTV.setTextColor(Color.rgb(227, 116, 31));
			}
			else if(pData.rank == 2){
				this.rankingTV.setTextColor(Color.rgb(176, 151, 119));
				this.usernameTV.setTextColor(Color.rgb(176, 151, 119));
				this.calltotalsTV.setTextColor(Color.rgb(176, 151, 119));
			}
			else if(pData.rank == 3){
				this.rankingTV.setTextColor(Color.rgb(115, 22, 131));
				this.usernameTV.setTextColor(Color.rgb(115, 22, 131));
				this.calltotalsTV.setTextColor(Color.rgb(115, 22, 131));
			}
			else{
				// Any other rank is set back to black explicitly, because a color set on these
				// views for an earlier entry would otherwise stay.
				this.rankingTV.setTextColor(Color.rgb(0, 0, 0));
				this.usernameTV.setTextColor(Color.rgb(0, 0, 0));
				this.calltotalsTV.setTextColor(Color.rgb(0, 0, 0));
			}
			// Numbers pass through String.valueOf so that setText gets text rather than an int,
			// which it would treat as a resource id.
			this.rankingTV.setText(String.valueOf(pData.rank));
			this.usernameTV.setText(pData.userName);
			this.calltotalsTV.setText(String.valueOf(pData.totalDialedNum));
		}
	}
}
