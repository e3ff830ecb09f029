/*
 * Shows older customer-service questions as rows with a title, a month-day date and a hint text
 * chosen by how long ago the question was last modified. setDatas supplies the list and redraws,
 * refresh redraws after in-place changes, and setmCallback registers the receiver of row clicks.
 * getView uses the two static helpers on the same modified-time text: timeFormatDate for the shown
 * date and timeFormatLong for the age.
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

public class ReplyOldAdapter extends BaseAdapter {

    private ArrayList<QuestionList.ResultBean> csReplys = new ArrayList<>();
    private Context context;
    private Callback mCallback;

    public static class ViewHolder {
        private TextView csReplyContent;
        private TextView csReplyTime;
        private TextView csReplyItemTime;
    }

    public ReplyOldAdapter(Context context) {
        this.context = context;
    }

    public interface Callback {
        public void onItemClick(QuestionList.ResultBean bean);
    }

    /**
     * Parses a 24-hour timestamp and keeps only month and day. Empty or unparseable input yields
     * null, which leaves the date view blank.
     */
    public static String timeFormatDate(String str) {
        if (TextUtils.isEmpty(str)) {
            return null;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd");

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
     * Returns the timestamp as epoch milliseconds. Empty or unparseable text yields 0, which
     * getView reads as "no time".
     */
    public static long timeFormatLong(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        long resultLongDate = 0;

        try {
            resultLongDate = format.parse(str).getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return resultLongDate;
    }

    /**
     * Stores the given list itself and redraws, so later edits to it show after refresh.
     */
    public void setDatas(ArrayList<QuestionList.ResultBean> datas) {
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
        if (convertView == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.m_twpf_cs_reply_history_item, null);
            holder.csReplyContent = (TextView) view.findViewById(R.id.cs_reply_old_content);
            holder.csReplyTime = (TextView) view.findViewById(R.id.cs_reply_old_time);
            holder.csReplyItemTime = (TextView) view.findViewById(R.id.cs_reply_history_time);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (ViewHolder) view.getTag();
        }

        final QuestionList.ResultBean bean = csReplys.get(i);

        holder.csReplyContent.setText(bean.getQuestionsTitle());
        // The item-time view gets the month-day date, while csReplyTime below gets the age hint.
        holder.csReplyItemTime.setText(timeFormatDate(bean.getModifiedTime()));

        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mCallback != null) {
                    mCallback.onItemClick(bean);
                }
            }
        });

        //根据距离现在的时间，写入提示文字
        long replyLastTime = timeFormatLong(bean.getModifiedTime());
        long distanceTime = System.currentTimeMillis() - replyLastTime;
        // One day is 86,400,000 ms. Holding it as a long keeps products such as 90 days,
        // 7,776,000,000 ms, from overflowing int.
        long dayTime = 24 * 60 * 60 * 1000;

        // When the time could not be parsed, the hint is cleared.
        if (replyLastTime != 0) {
            // A 20-day gap is 1,728,000,000 ms, above 15 days (1,296,000,000) and below 30
            // (2,592,000,000), so it gets the half-month hint. The bounds are strict, so a gap of
            // exactly 15, 30 or 60 days falls to the last branch. So does any gap under 15 days or
            // over 90 days.
            if (distanceTime > 15 * dayTime && distanceTime < 30 * dayTime) {
                //超过半个月
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_half_month);
            } else if (distanceTime > 30 * dayTime && distanceTime < 60 * dayTime) {
                //超过一个月
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_one_month);
            } else if (distanceTime > 60 * dayTime && distanceTime < 90 * dayTime) {
                //超过两个月
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_two_month);
            } else {
                holder.csReplyTime.setText(R.string.m_twpf_reply_time_tips_long);
            }
        } else {
            holder.csReplyTime.setText("");
        }

        return view;
    }

    private void openReplydetail(int position) {
    }

    public void refresh() {
        this.notifyDataSetChanged();
    }

    /**
     * The row listener reads mCallback at click time, so registering it after binding still works,
     * and passing null turns clicks into no-ops.
     */
    public void setmCallback(Callback callback) {
        mCallback = callback;
    }
}
