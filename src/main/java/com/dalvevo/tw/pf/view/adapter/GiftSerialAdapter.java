/*
 * Lists the gift codes the user holds and lets each row's copy button put its code on the
 * clipboard. setGifts supplies the list and triggers a redraw. getView binds one row per entry,
 * reusing a tagged ViewHolder for recycled rows. Each row's copy button calls copy, which writes
 * the code to the clipboard and shows a short confirmation toast.
 */
package com.dalvevo.tw.pf.view.adapter;

import android.content.Context;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevo.common.pf.bean.GiftMyGifts;
import com.dalvevo.tw.R;

import java.util.ArrayList;

public class GiftSerialAdapter extends BaseAdapter {
    private Context context;

    /**
     * Starts empty so the list shows no rows before data arrives; setGifts replaces this reference
     * with the caller's list.
     */
    private ArrayList<GiftMyGifts.ResultBean> giftSerials;

    public static class ViewHolder {
        private TextView serialType;
        private TextView serialCode;
        private TextView serialContent;
        private TextView serialCopyBtn;
    }

    public GiftSerialAdapter(Context context) {
        this.context = context;
        this.giftSerials = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return this.giftSerials.size();
    }

    @Override
    public Object getItem(int i) {
        return this.giftSerials.get(i);
    }

    /**
     * Puts the code on the system clipboard through the text-only clipboard API, then confirms
     * with a short toast in the given context.
     */
    private void copy(String code) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(code);
        Toast.makeText(context, "複製成功！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = LayoutInflater.from(this.context).inflate(R.layout.m_twpf_giftserial_item, null);
            holder.serialType = (TextView) view.findViewById(R.id.gift_serial_type);
            holder.serialCode = (TextView) view.findViewById(R.id.gift_serial_code);
            holder.serialContent = (TextView) view.findViewById(R.id.gift_serial_content);
            holder.serialCopyBtn = (TextView) view.findViewById(R.id.gift_serial_btn_copy);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        //拦截条目本身的点击
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        GiftMyGifts.ResultBean giftSerial = giftSerials.get(i);
        // The copy listener below captures this binding's code; rebinding a recycled row replaces
        // that listener, so the button copies the code the row currently shows.
        final String giftCode = giftSerial.getSerial();

        holder.serialType.setText(giftSerial.getGoodsName());
        holder.serialCode.setText(giftCode);
        holder.serialContent.setText(giftSerial.getAwardDesc());

        holder.serialCopyBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copy(giftCode);
            }
        });

        return view;
    }

    /**
     * Null is ignored so the current rows stay; otherwise the given list itself becomes the data
     * and the view is redrawn.
     */
    public void setGifts(ArrayList<GiftMyGifts.ResultBean> gifts) {
        if (gifts == null) {
            return;
        }

        this.giftSerials = gifts;
        notifyDataSetChanged();
    }
}
