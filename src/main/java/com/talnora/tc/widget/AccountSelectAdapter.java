/*
 * Feeds a list of saved accounts to an AdapterView and highlights one selected row. A tap on a
 * row's delete icon is reported to the listener with that row's position. The selected index
 * starts at 0 and changes only through updatePosition, which also redraws the rows.
 */
package com.talnora.tc.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talnora.tc.R;
import com.talnora.tc.bean.AccountInfoEntity;
import com.talnora.tc.callback.OnAccountDeleteListener;

import java.util.List;

public class AccountSelectAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The caller's list is held by reference, so changes made to it outside this adapter show only
     * after a data-set change notification.
     */
    private List<AccountInfoEntity> mOriginalValues;
    /**
     * The index of the highlighted row; it starts at 0, so the first account is highlighted until
     * updatePosition is called.
     */
    private int mPosition;
    /**
     * This must be set before any delete icon is clicked, because the click handler calls it
     * without a null check.
     */
    private OnAccountDeleteListener mAccountItemClickListener;

    /**
     * Cached in each row's tag so that recycled rows skip the findViewById lookups.
     */
    private static class AccountViewHolder {
        private TextView mText;
        private ImageView mDeleteIcon;
        private ImageView mIcon;
        private LinearLayout mBackground;
    }

    public AccountSelectAdapter(Context mContext, List<AccountInfoEntity> accountInfoEntities) {
        mOriginalValues = accountInfoEntities;
        inflater = LayoutInflater.from(mContext);
        mPosition = 0;
    }

    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not reached for it.
        return mOriginalValues == null ? 0 : mOriginalValues.size();
    }

    public Object getItem(int position) {
        return mOriginalValues.get(position);
    }

    /**
     * The id is just the position, so ids shift when the list changes.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        AccountViewHolder holder;
        if (convertView != null) {
            // A recycled view always carries the holder set in the else branch below.
            holder = (AccountViewHolder) convertView.getTag();

        } else {
            convertView = inflater.inflate(R.layout.e_twui4_item_account, parent, false);
            holder = new AccountViewHolder();
            holder.mText = (TextView) convertView.findViewById(R.id.tv_item_e_account_text);
            holder.mDeleteIcon = (ImageView) convertView.findViewById(R.id.iv_item_e_account_delete_account);
            holder.mIcon = (ImageView) convertView.findViewById(R.id.iv_item_e_account_icon);
            holder.mBackground = (LinearLayout) convertView.findViewById(R.id.ll_item_e_account_bg);
            convertView.setTag(holder);
        }
        holder.mText.setText(mOriginalValues.get(position).getAccount());
        // Both branches set every styled property, so a recycled row that was once selected does
        // not keep its highlight.
        if (position == mPosition) {
            holder.mText.setTextColor(Color.parseColor("#ffffff"));
            holder.mDeleteIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_delete_chosen));
            holder.mIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_person_person_click_icon));
            holder.mIcon.setBackground(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_bg_white_0_75dp_line));
            holder.mBackground.setBackgroundColor(Color.parseColor("#6eb9ff"));

        } else {
            holder.mText.setTextColor(Color.parseColor("#696969"));
            holder.mDeleteIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_delete_normal));
            holder.mIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_person_person_normal_icon));
            holder.mIcon.setBackground(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_bg_grey_0_75dp_line));
            holder.mBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }

        // A new listener is attached on each bind, so the captured position always matches the row
        // being shown.
        holder.mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                mAccountItemClickListener.onItemDelete(position);
            }
        });
        return convertView;
    }

    public void setAccountItemClickListener(OnAccountDeleteListener listener) {
        mAccountItemClickListener = listener;
    }

    /**
     * For example, updatePosition(2) highlights the third account, and redrawing resets the old
     * row through the else branch.
     */
    public void updatePosition(int position) {
        mPosition = position;
        notifyDataSetChanged();
    }
}
