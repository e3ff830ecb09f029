/*
 * Feeds a list of accounts to an AdapterView, one inflated row per entry showing the account name,
 * a person icon and a delete icon. One position, starting at 0, is drawn in the selected style,
 * and every other row uses the normal style. updatePosition moves that marker and redraws the
 * list. Tapping a row's delete icon reports that row's position to the listener set through
 * setAccountItemClickListener. The adapter stores the list reference it was given and reads it on
 * every count and bind.
 */
package com.dalvevo.tw.login.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvevo.tw.R;
import com.dalvevo.tw.login.bean.AccountInfoEntity;
import com.dalvevo.tw.login.helper.OnAccountDeleteListener;

import java.util.List;

public class AccountSelectAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<AccountInfoEntity> mOriginalValues;
    private OnAccountDeleteListener mAccountItemClickListener;
    private int mPosition;

    public AccountSelectAdapter(Context context, List<AccountInfoEntity> accountInfoEntities) {
        this.mOriginalValues = accountInfoEntities;
        this.inflater = LayoutInflater.from(context);
        this.mPosition = 0;
    }

    @Override
    public int getCount() {
        // A null list is shown as empty.
        return mOriginalValues == null ? 0 : mOriginalValues.size();
    }

    @Override
    public Object getItem(int position) {
        return mOriginalValues.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are simply positions, so they shift when entries before them are removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AccountViewHolder viewHolder;
        // A recycled row keeps its holder in the view tag, so the four child lookups run once per
        // inflated row rather than on every bind.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.e_twui4_item_account, parent, false);
            viewHolder = new AccountViewHolder();
            viewHolder.mText = (TextView) convertView.findViewById(R.id.tv_item_e_account_text);
            viewHolder.mDeleteIcon = (ImageView) convertView.findViewById(R.id.iv_item_e_account_delete_account);
            viewHolder.mIcon = (ImageView) convertView.findViewById(R.id.iv_item_e_account_icon);
            viewHolder.mBackground = (LinearLayout) convertView.findViewById(R.id.ll_item_e_account_bg);
            convertView.setTag(viewHolder);
        } else
            viewHolder = (AccountViewHolder) convertView.getTag();
        viewHolder.mText.setText(mOriginalValues.get(position).getAccount());
        // Both branches set every styled property, because a recycled row may still carry the
        // other style from the position it last showed.
        if (position == mPosition) {
            viewHolder.mText.setTextColor(Color.parseColor("#ffffff"));
            viewHolder.mDeleteIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_delete_chosen));
            viewHolder.mIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_person_person_click_icon));
            viewHolder.mIcon.setBackground(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_bg_white_0_75dp_line));
            viewHolder.mBackground.setBackgroundColor(Color.parseColor("#6eb9ff"));
        } else {
            viewHolder.mText.setTextColor(Color.parseColor("#696969"));
            viewHolder.mDeleteIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_delete_normal));
            viewHolder.mIcon.setImageDrawable(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_person_person_normal_icon));
            viewHolder.mIcon.setBackground(convertView.getResources().getDrawable(R.drawable.e_twui4_login_account_bg_grey_0_75dp_line));
            viewHolder.mBackground.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        // A new listener is attached on each bind, so a recycled row reports its current position
        // rather than the one it was first built for.
        viewHolder.mDeleteIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mAccountItemClickListener.onItemDelete(position);
            }
        });
        return convertView;
    }

    private static class AccountViewHolder {
        private TextView mText;
        private ImageView mDeleteIcon ,mIcon;
        private LinearLayout mBackground;
    }

    public void setAccountItemClickListener(OnAccountDeleteListener mAccountItemClickListener) {
        this.mAccountItemClickListener = mAccountItemClickListener;
    }

    /**
     * notifyDataSetChanged makes the list rebind its visible rows, so both the old and the new
     * selected positions repaint.
     */
    public void updatePosition(int position) {
        this.mPosition = position;
        notifyDataSetChanged();
    }
}
