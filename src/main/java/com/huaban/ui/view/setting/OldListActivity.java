/*
 * Shows a scrolling version-history screen. initListData fills one map per release with a heading
 * and body text. A SimpleAdapter binds each map's two keys to the two text views of the row
 * layout, and the list height is then set from its children. Pressing back opens the main contact
 * menu activity instead of the default back handling.
 */
package com.huaban.ui.view.setting;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.ui.view.BaseSimpleActivity;
import com.huaban.ui.view.ContactMenuMainActivity;
import com.huaban.util.ListViewUtil;

import java.util.ArrayList;
import java.util.HashMap;

public class OldListActivity  extends BaseSimpleActivity{
	/**
	 * Custom list type from the same package. It gets the adapter and is then resized by
	 * ListViewUtil.
	 */
	OldListView listView;
	private TextView showHead;
	SimpleAdapter spAdapter ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.oldlist_main);
		
		listView = (OldListView) findViewById(R.id.lv_bbjs);

		// initListData fills this list in place before the adapter is built, so the adapter has
		// every row from the start. Rows appear in insertion order.
		ArrayList<HashMap<String,Object>> listItem = new ArrayList<HashMap<String,Object>>();
		initListData(listItem);
		// The from and to arrays pair by index: ItemHead goes to tv_head and ItemMain goes to
		// tv_main. If a key is missing from a map, SimpleAdapter shows that view as empty text.
		spAdapter = new SimpleAdapter(this,listItem,R.layout.oldlist_item,new String[]{"ItemHead","ItemMain"},new int[]{R.id.tv_head,R.id.tv_main});
		listView.setAdapter(spAdapter);
		
		// Sizing runs only after setAdapter, so the rows to be measured are already attached.
		ListViewUtil util = new ListViewUtil();
		util.setListViewHeightBasedOnChildren(listView);
		
		showHead = (TextView) findViewById(R.id.showHead);
			showHead.setText("历史版本");
	}

	private void initListData(ArrayList<HashMap<String, Object>> listItem) {
		HashMap<String, Object> map00ne = new HashMap<>();
		map00ne.put("ItemHead", "V2.3.0.12");
		map00ne.put("ItemMain", getString(R.string.oldlist_text_list_12));
		listItem.add(map00ne);

		HashMap<String, Object> map0nee = new HashMap<>();
		map0nee.put("ItemHead", "V2.3.0.11");
		map0nee.put("ItemMain", getString(R.string.oldlist_text_list_11));
		listItem.add(map0nee);

		HashMap<String, Object> map0neee = new HashMap<>();
		map0neee.put("ItemHead", "V2.3.0.10");
		map0neee.put("ItemMain", getString(R.string.oldlist_text_list_10));
		listItem.add(map0neee);

		HashMap<String, Object> map0n = new HashMap<>();
		map0n.put("ItemHead", "V2.3.0.9");
		map0n.put("ItemMain", getString(R.string.oldlist_text_list_9));
		listItem.add(map0n);

		HashMap<String, Object> map0nn = new HashMap<>();
		map0nn.put("ItemHead", "V2.3.0.8");
		map0nn.put("ItemMain", getString(R.string.oldlist_text_list_00));
		listItem.add(map0nn);
		
		
		HashMap<String, Object> map00 = new HashMap<>();
		map00.put("ItemHead", "V2.2.1.1~V2.3.0.7");
		map00.put("ItemMain", getString(R.string.oldlist_text_list_0));
		listItem.add(map00);
		
		HashMap<String, Object> map1 = new HashMap<>();
		map1.put("ItemHead", getString(R.string.oldlist_text_head_1));
		map1.put("ItemMain", getString(R.string.oldlist_text_list_1));
		listItem.add(map1);
		
		HashMap<String, Object> map2 = new HashMap<>();
		map2.put("ItemHead", getString(R.string.oldlist_text_head_2));
		map2.put("ItemMain", getString(R.string.oldlist_text_list_2));
		listItem.add(map2);
		
		HashMap<String, Object> map3 = new HashMap<>();
		map3.put("ItemHead", getString(R.string.oldlist_text_head_3));
		map3.put("ItemMain", getString(R.string.oldlist_text_list_3));
		listItem.add(map3);
		
		HashMap<String, Object> map4 = new HashMap<>();
		map4.put("ItemHead", getString(R.string.oldlist_text_head_4));
		map4.put("ItemMain", getString(R.string.oldlist_text_list_4));
		listItem.add(map4);
		
		HashMap<String, Object> map5 = new HashMap<>();
		map5.put("ItemHead", getString(R.string.oldlist_text_head_5));
		map5.put("ItemMain", getString(R.string.oldlist_text_list_5));
		listItem.add(map5);
		
		HashMap<String, Object> map6 = new HashMap<>();
		map6.put("ItemHead", getString(R.string.oldlist_text_head_6));
		map6.put("ItemMain", getString(R.string.oldlist_text_list_6));
		listItem.add(map6);
		
		HashMap<String, Object> map7 = new HashMap<>();
		map7.put("ItemHead", getString(R.string.oldlist_text_head_7));
		map7.put("ItemMain", getString(R.string.oldlist_text_list_7));
		listItem.add(map7);
		
		HashMap<String, Object> map8 = new HashMap<>();
		map8.put("ItemHead", getString(R.string.oldlist_text_head_8));
		map8.put("ItemMain", getString(R.string.oldlist_text_list_8));
		listItem.add(map8);
		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		switch (event.getKeyCode()) {
		case KeyEvent.KEYCODE_BACK:
			// 返回键回到主菜单界面
			Intent intent = new Intent(this, ContactMenuMainActivity.class);
			startActivity(intent);
			flag = true;
			break;
		}
		if (!flag) {
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}
}
