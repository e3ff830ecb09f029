/*
 * Shows customer-service questions as rows of title and day, and reports a tapped row's bean to an
 * optional Callback. setDatas swaps in the list and redraws. refresh redraws after the caller
 * edits that same list in place. getView binds each row from a tagged ViewHolder and turns the
 * modified-time text into a day through timeFormatDate.
 */
package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.tw.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class ReplyNewAdapter extends BaseAdapter {

    /**
     * Starts empty so nothing is drawn before setDatas; after that it is the caller's own list,
     * not a copy.
     */
    private ArrayList<QuestionList.ResultBean> csReplys = new ArrayList<>();
    private Context context;
    private Callback mCallback;

    public static class ViewHolder {
        private TextView csReplyContent;
        private TextView csReplyTime;
    }

    public ReplyNewAdapter(Context context) {
        this.context = context;
    }

    public interface Callback {
        public void onItemClick(QuestionList.ResultBean bean);
    }

    /**
     * Parses the full timestamp with a 12-hour hour field and returns only the year-month-day
     * part. Empty input, or text that does not match the pattern, yields null, and the row then
     * shows blank text.
     */
    private String timeFormatDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = null;

        try {
            date = format.parse(str);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (date == null) {
            return null;
        }

        return dayFormat.format(date);
    }

    /**
     * Replaces the whole list. Null is ignored so the current rows stay.
     */
    public void setDatas(ArrayList<QuestionList.ResultBean> datas) {

        if (datas == null) {
            return;
        }

        this.csReplys = datas;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return csReplys.size();
    }

    @Override
    public Object getItem(int i) {
        return csReplys.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        ViewHolder holder;
        View view;
        // A new row is inflated and its views are looked up once, then cached in the tag; a
        // recycled row reads them back from that tag.
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.m_twpf_cs_reply_new_item, null);
            holder.csReplyContent = (TextView) view.findViewById(R.id.cs_reply_content);
            holder.csReplyTime = (TextView) view.findViewById(R.id.cs_reply_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final QuestionList.ResultBean bean = csReplys.get(i);
        holder.csReplyContent.setText(bean.getQuestionsTitle());
        holder.csReplyTime.setText(timeFormatDate(bean.getModifiedTime()));

        // Captures this binding's bean, so a click reports the item the row now shows; with no
        // callback registered, the click does nothing.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onItemClick(bean);
                }
            }
        });

        return view;
    }

    private void openReplydetail(int position) {
    }

    /**
     * Redraws after the caller has changed the list it passed to setDatas in place.
     */
    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * The row listener reads mCallback at click time, so setting it after data is bound still
     * takes effect.
     */
    public void setCallback(Callback callback) {
        mCallback = callback;
    }
}
