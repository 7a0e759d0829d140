/*
 * Lists customer entries and narrows them by a typed query. The Filter keeps entries whose
 * initials, lower-cased full pinyin or name start with the query, grouped in that order, and
 * publishResults records each kept entry's match type. getView then colours the matched part of
 * the name according to that type, using the inputValue set in the same publish step. An empty
 * query gives back the full list. Input that ToolUtils.isAcronym accepts is lower-cased by
 * searchInput before both matching and highlighting.
 */
package com.huaban.ui.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.huaban.R;
import com.huaban.entity.KbPhoneInfo;
import com.huaban.log.HuabanLog;
import com.huaban.ui.view.dail.adapter.DialSearchHandler;
import com.huaban.util.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索客户结果适配器
 */
public class SearchCustAdapter extends BaseAdapter implements Filterable, DialSearchHandler {

    // 搜索结果客户信息列表
    protected List<KbPhoneInfo> phoneInfoList;

    // 客户所有的信息列表
    protected List<KbPhoneInfo> phoneAllInfo;

    // 布局id
    protected int layoutResource;

    protected LayoutInflater layoutInflater;

    /**
     * Ids of the name, description and icon views, in that order; getView reads the first three.
     */
    protected int[] ids;

    /**
     * Produced by the same searchInput conversion the filter applied, so highlighting compares
     * against the text that was matched.
     */
    protected String inputValue;

    // 颜色
    protected int color;

    // 黑色
    protected int black;

    // 透明色
    protected int tran;

    // white色
    protected int white;

    // 是否搜索
    public static Boolean isFilter = true;

    /**
     * Holds the looked-up row views in the row's tag, so recycled rows skip findViewById.
     */
    protected class ViewHolder {
        // 姓名
        public TextView custNameTV;
        // 描述
        public TextView custDescTV;
        // 图标
        public ImageView icon;

    }


    public SearchCustAdapter(Context context, List<KbPhoneInfo> infoList,
                             int layoutResource, int[] ids) {
        this.phoneInfoList = infoList;
        // Both fields start as the same list; phoneAllInfo is what every filter pass scans and is
        // not reassigned.
        this.phoneAllInfo = infoList;
        this.layoutResource = layoutResource;
        layoutInflater = (LayoutInflater) context
                .getSystemService(context.LAYOUT_INFLATER_SERVICE);
        this.ids = ids;
        // matching_blue colours matched text; black is used for the name when there is no query.
        this.color = context.getResources().getColor(R.color.matching_blue);
        this.tran = context.getResources().getColor(R.color.transparent);
        this.white = context.getResources().getColor(R.color.white);
        this.black = context.getResources().getColor(R.color.black);
    }


    @Override
    public int getCount() {
        return this.phoneInfoList != null ? this.phoneInfoList.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return this.phoneInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        KbPhoneInfo kbPhoneInfo = phoneInfoList.get(position);

        final String[] namePY = kbPhoneInfo.namePY;

        final ViewHolder viewholder;

        if (convertView == null) {
            viewholder = new ViewHolder();
            convertView = layoutInflater.inflate(layoutResource, null, false);
            viewholder.custNameTV = (TextView) convertView.findViewById(ids[0]);
            viewholder.custDescTV = (TextView) convertView.findViewById(ids[1]);
            viewholder.icon = (ImageView) convertView.findViewById(ids[2]);
            convertView.setTag(viewholder);
        } else {
            viewholder = (ViewHolder) convertView.getTag();
        }

        // 显示文字全部省略号 对name
        viewholder.custNameTV.setEllipsize(TruncateAt.END);
        viewholder.custNameTV.setSingleLine(true);
        // Name and description are reset on every bind so a recycled row doesn't keep an earlier
        // span.
        viewholder.custNameTV.setText(kbPhoneInfo.name);

        // 显示文字全部省略号 对desc
        viewholder.custDescTV.setEllipsize(TruncateAt.END);
        viewholder.custDescTV.setSingleLine(true);
        viewholder.custDescTV.setText(kbPhoneInfo.desc);

        // 搜索完成后的返回操作
        if (inputValue != null && !inputValue.equals("")) {

            // 名称 索引
            int index = kbPhoneInfo.name.indexOf(inputValue);

            // 拼音 索引
            int index0 = kbPhoneInfo.chineseChar.toLowerCase().indexOf(inputValue);

            // 拼音 首字母索引
            int index1 = kbPhoneInfo.chinesePY.indexOf(inputValue);

            // publishResults sets searchType from matchType: 0 is an initials prefix, 1 a full-pinyin
            // prefix, 2 a name prefix.
            if (kbPhoneInfo.searchType == 0) { // 首字母

                // 检测 是否存在 首字母
                if (index1 > -1) { // 有首字母的长度
                    // 匹配关键字 索引
                    SpannableStringBuilder nameStyle = new SpannableStringBuilder(kbPhoneInfo.name);
                    // Type 0 means chinesePY starts with the input, so index1 is 0 and the first
                    // input-length name characters are coloured, one per initial; the check skips
                    // names shorter than the input.
                    if (nameStyle.length() >= inputValue.length() + index1) {
                        nameStyle.setSpan(new ForegroundColorSpan(color), index1,
                                inputValue.length() + index1,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // 设置内容
                    viewholder.custNameTV.setText(nameStyle);
                }
            } else if (kbPhoneInfo.searchType == 1) { // 拼音

                // Set to the last syllable index plus one whose lower-cased text occurs in the
                // input, and used as the number of name characters to colour.
                int len = 0;

                if (index0 > -1) {
                    // 匹配关键字
                    SpannableStringBuilder nameStyle = new SpannableStringBuilder(kbPhoneInfo.name);

                    // 获取关键字结束的位置
                    len = 0;

                    // 循环获取索引
                    for (int i = 0; i < namePY.length; i++) {

                        // 获取 关键字 索引
                        int gjzIndex = inputValue
                                .indexOf(namePY[i].toLowerCase());

                        // Example: namePY {"Zhang","San"} with input "zhangs" finds only "zhang"
                        // at index 0, so len is 1; input "zhangsan" also finds "san", so len is 2.
                        if (gjzIndex >= 0) {
                            len = i + 1;
                        }
                    }

                    // index0 is 0 for type 1 because the lower-cased pinyin starts with the input;
                    // the span covers len name characters when the name is long enough.
                    if (nameStyle.length() >= index0 + len) {
                        nameStyle.setSpan(new ForegroundColorSpan(color), index0,
                                index0 + len,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }

                    // 设置内容
                    viewholder.custNameTV.setText(nameStyle);
                    // Nothing later in the method changes the row, so returning here matches
                    // falling through to the final return.
                    return convertView;
                }
            } else if (kbPhoneInfo.searchType == 2) {
                if (index > -1) {
                    SpannableStringBuilder nameStyle = new SpannableStringBuilder(
                            kbPhoneInfo.name);
                    // Type 2 is a name prefix, so index is 0 and the typed characters themselves
                    // are coloured.
                    if (nameStyle.length() >= inputValue.length() + index) {
                        nameStyle.setSpan(new ForegroundColorSpan(color),
                                index, inputValue.length() + index,
                                Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    viewholder.custNameTV.setText(nameStyle);
                }
            }
        } else {
            // 匹配关键字
            SpannableStringBuilder nameStyle = new SpannableStringBuilder(kbPhoneInfo.name);
            // With no query the name is coloured black from the first character up to, but not
            // including, the last; a one-character name gets a zero-length span.
            if (nameStyle.length() > 0) {
                nameStyle.setSpan(new ForegroundColorSpan(black), 0,
                        kbPhoneInfo.name.length() - 1,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            }
            // 设置内容
            viewholder.custNameTV.setText(nameStyle);
        }


        return convertView;
    }

    /**
     * @param count
     * @see com.huaban.ui.view.dail.adapter.DialSearchHandler#postHandler(int)
     */
    @Override
    public void postHandler(int count) {

    }

    /** The text searched for: an acronym is matched in lower case. */
    private static String searchInput(CharSequence constraint) {
        // constraint must not be null, since toString() is called before any emptiness check.
        return ToolUtils.isAcronym(constraint.toString()) ? constraint.toString()
                .toLowerCase() : constraint.toString();
    }

    /** 0 for an initials prefix, 1 a full-pinyin prefix, 2 a name prefix, -1 no match. */
    private static int matchType(KbPhoneInfo info, String input) {
        // Tests run in this order, so an entry that matches several ways gets the lowest number;
        // only the full pinyin is lower-cased, while initials and name are compared as they stand.
        if (info.chinesePY.startsWith(input)) {
            return 0;
        } else if (info.chineseChar.toLowerCase().startsWith(input)) {
            return 1;
        } else if (info.name.startsWith(input)) {
            return 2;
        }
        return -1;
    }

    /**
     * 搜索扩展实现
     * @return
     * @see android.widget.Filterable#getFilter()
     */
    @Override
    public Filter getFilter() {

        Filter filter = new Filter() {

            /**
             * 辅助过滤,筛选出符合查询条件的数据,并封装进FilterResult中,最后返回给publisResults()
             */
            @SuppressWarnings("unchecked")
            @Override
            protected FilterResults performFiltering(
                    CharSequence constraint) {

                // inputValue is set in publishResults on the UI thread, so an empty constraint makes
                // it "" and getView skips highlighting.
                FilterResults filteResults = new FilterResults();

                // 获取输入值，缩写转为小写
                final String input = searchInput(constraint);
                // Logs every filtered input at error level.
                HuabanLog.e("onTextChanged", "onTextChange2=" + input);
                // 判断 是否为空
                if (TextUtils.isEmpty(constraint)) {

                    // The full list is returned as is; publishResults then skips the match-type
                    // step because the constraint is empty.
                    filteResults.values = phoneAllInfo;
                    filteResults.count = phoneAllInfo.size();
                } else {

                    // 集合
                    ArrayList<KbPhoneInfo> result = new ArrayList<KbPhoneInfo>();

                    // 首字母查询条件
                    ArrayList<KbPhoneInfo> resultSTARTPY = new ArrayList<KbPhoneInfo>();

                    // 拼音查询条件
                    ArrayList<KbPhoneInfo> resultSTARTPINYIN = new ArrayList<KbPhoneInfo>();

                    // 中文字符包括汉字
                    ArrayList<KbPhoneInfo> resultSTARTCHINESE = new ArrayList<KbPhoneInfo>();
                    if (phoneAllInfo != null && phoneAllInfo.size() != 0) {

                        for (KbPhoneInfo sortModel : phoneAllInfo) {

                            // Runs on the filter's worker thread. It writes isfoucs on the shared
                            // KbPhoneInfo objects; searchType is set in publishResults.
                            sortModel.isfoucs = false;
                            // Entries with type -1 are left out of every group and so out of the
                            // result.
                            int type = matchType(sortModel, input);
                            if (type == 0) { // 首字母
                                resultSTARTPY.add(sortModel);
                            } else if (type == 1) { // 拼音
                                resultSTARTPINYIN.add(sortModel);
                            } else if (type == 2) { // 汉字
                                resultSTARTCHINESE.add(sortModel);
                            }

                        }
                    }

                    // Joined as initials, pinyin, name; each group keeps the full list's order.
                    result.addAll(resultSTARTPY);
                    result.addAll(resultSTARTPINYIN);
                    result.addAll(resultSTARTCHINESE);

                    resultSTARTCHINESE.clear();
                    resultSTARTPY.clear();
                    resultSTARTPINYIN.clear();
                    filteResults.values = result;
                    filteResults.count = result.size();

                }

                return filteResults;
            }

            /**
             * 重新唤起列表页面，重新绘制
             */
            @Override
            protected void publishResults(CharSequence constraint,
                                          FilterResults results) {


                // 将查询结果交给listview列表View,来显示
                phoneInfoList = (ArrayList<KbPhoneInfo>) results.values;
                inputValue = searchInput(constraint);
                if (!TextUtils.isEmpty(constraint)) {
                    for (KbPhoneInfo sortModel : phoneInfoList) {
                        // Each kept entry's type is recomputed from the same searchInput result
                        // the filter grouped by, so it matches its group; getView reads it.
                        sortModel.searchType = matchType(sortModel, inputValue);
                    }
                }

                // Zero results invalidate the data set rather than notifying a change.
                if (results.count > 0) {
                    // 显示
                    notifyDataSetChanged();
                } else {
                    // 无查询
                    notifyDataSetInvalidated();
                }

                postHandler(results.count);
                // Sets DialSearchAdapter's static isFilter flag, not this class's field.
                DialSearchAdapter.isFilter = true;

            }
        };

        return filter;
    }

    /**
     * 拼音查询
     * @param pinyinName
     * @param nameArrs
     * @param contains
     * @return
     */
    protected boolean containsPinYin(String pinyinName, String[] nameArrs,
                                     String contains) {

        // True only when the whole pinyin string contains the input and at least one entry of
        // nameArrs starts with it; an empty nameArrs always gives false.
        if (pinyinName.contains(contains)) {
            for (int i = 0; i < nameArrs.length; i++) {
                String nameNumber = nameArrs[i];
                if (nameNumber.startsWith(contains)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 返回getFilter最新的搜索结果
     * @return
     */
    public List<KbPhoneInfo> getSearchPhoneInfoList() {
        // Before any filtering this is the constructor's list; afterwards it is the list last set
        // by publishResults.
        return phoneInfoList;
    }

}
