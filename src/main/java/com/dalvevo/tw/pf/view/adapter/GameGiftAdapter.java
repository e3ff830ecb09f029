/*
 * Feeds a list view with gift rows, each showing a title, a description, a remaining-count line
 * and a claim button whose text, colour and clickability follow whether the user already has that
 * gift. refresh swaps in the list that getView reads from, and it requests no redraw itself.
 * getView binds the row at a position and reuses the ViewHolder tagged on a recycled row. Pressing
 * an active claim button passes the row's position to the giftGetNowOnClick given at construction,
 * so the caller maps it back to its own data.
 */
package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dalvevo.common.pf.bean.AppGetGifts;
import com.dalvevo.tw.R;

import java.util.ArrayList;

public class GameGiftAdapter extends BaseAdapter {
    private Context context;
    /**
     * Starts empty, so getCount returns 0 before refresh is first called; refresh replaces this
     * reference with the caller's list instead of filling it.
     */
    private ArrayList<AppGetGifts.ResultBean> gifts = new ArrayList<>();
    private giftGetNowOnClick mGetNowOnClick;

    public interface giftGetNowOnClick {
        void onClickItem(int position);
    }

    /**
     * Holds the four text views of one inflated row so a recycled row skips the findViewById
     * lookups; it is stored as the row's tag.
     */
    public static class ViewHolder {
        private TextView giftTitle;
        private TextView giftDes;
        private TextView giftRemain;
        private TextView giftReward;
    }

    public GameGiftAdapter(Context context, giftGetNowOnClick getNowOnClick) {
        this.context = context;
        this.mGetNowOnClick = getNowOnClick;
    }

    @Override
    public int getCount() {
        return gifts.size();
    }

    @Override
    public Object getItem(int i) {
        return gifts.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.m_twpf_gift_item, null);
            holder.giftTitle = (TextView) view.findViewById(R.id.game_gift_title);
            holder.giftDes = (TextView) view.findViewById(R.id.game_gift_content);
            holder.giftRemain = (TextView) view.findViewById(R.id.game_gift_remain);
            holder.giftReward = (TextView) view.findViewById(R.id.game_gift_reward_btn);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Giving the row its own empty listener makes the row take its own clicks, so only the
        // claim button reacts.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        final AppGetGifts.ResultBean gift = gifts.get(position);
        holder.giftTitle.setText(gift.getGoodsTypeName());
        holder.giftDes.setText(gift.getAwardDesc());
        // Joins the prefix string, the raw count and the suffix string, so a count of 5 appears as
        // the digit 5 between those two resource texts.
        String remaing = context.getResources().getString(R.string.m_twpf_gift_has_remain) + gift.getRemainGifts() + context.getResources().getString(R.string.m_twpf_gift_ge);
        holder.giftRemain.setText(remaing);
        // A value of 1 marks the gift as already claimed; any other value shows the active claim
        // button.
        if (gift.getUserHasGot() == 1) {
            holder.giftReward.setText(context.getResources().getString(R.string.m_twpf_gift_gift_has_get));
            // Turning clickable off keeps a listener left on a recycled button by an earlier
            // unclaimed row from firing.
            holder.giftReward.setClickable(false);
            holder.giftReward.setBackgroundResource(R.drawable.m_twpf_rectangle_a6a6a6);
        } else {
            holder.giftReward.setText(context.getResources().getString(R.string.m_twpf_gift_gift_get));
            holder.giftReward.setClickable(true);
            holder.giftReward.setBackgroundResource(R.drawable.m_twpf_rectangle_00a0e9);
            // Each binding sets a fresh listener that captures this position and replaces the one
            // from the row's earlier binding.
            holder.giftReward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mGetNowOnClick.onClickItem(position);
                }
            });
        }
        return view;
    }

    public void refresh(ArrayList<AppGetGifts.ResultBean> giftsDatas) {
        this.gifts = giftsDatas;
    }
}
