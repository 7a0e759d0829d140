/*
 * A generic list adapter that shows a List<T> by inflating one layout resource per row and handing
 * the binding to a holder subclass. getView inflates a row only when no recycled view is offered.
 * It then asks creatHolder for a holder, calls initView once, and calls setData on every bind.
 * Recycled rows get their holder back from the view's tag. Each mutator replaces or grows the
 * list, then calls notifyDataSetChanged so the list view queries it again.
 */
package com.huaban.ui.view.autocall.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListBaseAdapter<T, E extends ListBaseAdapterViewHolder<T>> extends BaseAdapter {
	
	/**
	 * Stays null until setData, addItem or addAll supplies a list; getCount reports zero rows
	 * while it is null.
	 */
	private List<T> mData;
	private LayoutInflater mInflater;
	private int viewResId;
	private Context mContext;
	
	public ListBaseAdapter(Context pContext, int pViewResId) {
		mContext = pContext;
		mInflater = LayoutInflater.from(pContext);
		viewResId = pViewResId;
	}
	public ListBaseAdapter(Context pContext, int pViewResId, List<T> pData) {
		mContext = pContext;
		mInflater = LayoutInflater.from(pContext);
		// The caller's list is kept rather than copied, so addItem and removeItem change that same
		// list.
		mData = pData;
		viewResId = pViewResId;
	}
	public void setData(List<T> pData){
		mData = pData;
		notifyDataSetChanged();
	}
	
	/**
	 * Called only for newly inflated rows. The holder must set itself as the view's tag, as the
	 * base holder constructor does, or the cast in getView fails on reuse.
	 */
	public abstract E creatHolder(Context pContext, View pConvertView);
	
	public void addItem(T pItem) {
		if(mData == null) {
			mData = new ArrayList<T>();
		}
		mData.add(pItem);
		notifyDataSetChanged();
	}
	
	public void addAll(List<T> pItemList) {
		if(mData == null) {
			mData = new ArrayList<T>();
		}
		mData.addAll(pItemList);
		notifyDataSetChanged();
	}
	
	public void removeItem(T pItem) {
		if(mData != null) {
			mData.remove(pItem);
			notifyDataSetChanged();
		}
	}
	@Override
	public int getCount() {
		return mData == null ? 0 : mData.size();
	}

	@Override
	public T getItem(int position) {
		return mData.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public View getView(int pPosition, View pConvertView, ViewGroup pParent) {
		E holder;
		if(pConvertView == null){
			pConvertView = mInflater.inflate(viewResId, null);
			holder = creatHolder(mContext, pConvertView);
			holder.initView();
		}else{
			// The holder was stored as the tag when the row was first inflated.
			holder = (E) pConvertView.getTag();
		}
		holder.setData(getItem(pPosition), pPosition);
		return holder.getView();
	}
}
