/*
 * Shows the user's gifts for the serial center as a paged list inside the shared sub-page layout.
 * onViewCreated takes the token from PlatformManager's cached member info, and initView asks
 * PersonSerialPresenter for the first page. Each reply to setGiftMyGifts appends to the list,
 * advances currentPage and turns paging on or off. The list's paging callback then requests the
 * next page with the same token.
 */
package com.dalvevo.tw.pf.view.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalvevo.common.pf.bean.GiftMyGifts;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.PersonSerialContract;
import com.dalvevo.common.pf.presenter.PersonSerialPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.view.adapter.GiftSerialAdapter;
import com.dalvevo.tw.pf.widget.GridListView;

import java.util.ArrayList;

public class SerialFragment extends BaseFragment implements PersonSerialContract.View {

    private ImageView mClose;
    private TextView mTitle;
    private FrameLayout mContent;

    private GridListView mList;
    private GiftSerialAdapter mAdapter;
    private String mToken;
    /**
     * Page number sent with the next request; it starts at 0 and goes up by one only after a reply
     * with code "1000".
     */
    private int currentPage = 0;
    /**
     * All gifts loaded so far across pages; created on the first successful reply.
     */
    private ArrayList<GiftMyGifts.ResultBean> mGiftBeans;
    private PersonSerialPresenter mPersonPresenter = new PersonSerialPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_base_sub,container,false);
        mClose = view.findViewById(R.id.sub_close);
        mTitle = view.findViewById(R.id.sub_title);
        mContent = view.findViewById(R.id.base_sub_content);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPersonPresenter.attachView(this);
        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        if (memberInfo!=null&&memberInfo.getResult()!=null){
            // If no member info is cached, mToken stays null and is passed unchanged to the
            // requests.
            mToken = memberInfo.getResult().getToken();
        }
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Close finishes the whole host activity, not just this page.
                getActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_serial);
        initView();
    }

    private void initView(){
        // The gift list layout is added into the base layout's content frame.
        View sub_content = LinearLayout.inflate(getContext(),R.layout.m_twpf_person_giftserial,null);
        mContent.addView(sub_content);
        mList = sub_content.findViewById(R.id.paging_listview);
        mAdapter = new GiftSerialAdapter(getContext());
        mList.setAdapter(mAdapter);
        mPersonPresenter.giftMyGifts(mToken,""+currentPage);
        mList.setOnPagingListener(new GridListView.OnPagingListener() {
            @Override
            public void onPaging() {
                // Uses currentPage as last advanced by setGiftMyGifts, so each paging call asks
                // for the page after the last one received.
                mPersonPresenter.giftMyGifts(mToken,""+currentPage);
            }
        });
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        mPersonPresenter.detachView();
    }

    @Override
    public void setGiftMyGifts(GiftMyGifts giftMyGifts) {
        if (giftMyGifts == null){
            return;
        }

        if ("1000".equals(giftMyGifts.getCode())){
            if (mGiftBeans == null){
                mGiftBeans = new ArrayList<>();
            }
            // Results are appended, so the adapter always receives the full list accumulated so
            // far.
            mGiftBeans.addAll(giftMyGifts.getResult());
            mAdapter.setGifts(mGiftBeans);
            mAdapter.notifyDataSetChanged();

            // Paging is completed before the enable check, and it stays on while pageIndex is
            // below totalPage; e.g. pageIndex 2 of totalPage 3 keeps it on, while pageIndex 3 of 3
            // turns it off.
            mList.completePaging();
            currentPage++;
            if (giftMyGifts.getPageIndex()<giftMyGifts.getTotalPage()){
                mList.setEnable(true);
            } else {
                mList.setEnable(false);
            }
        }
    }


}
