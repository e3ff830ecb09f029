/*
 * Shows a paged list of gifts for the current member and lets the member claim a serial from one
 * of them. Once the view exists, it attaches both presenters. It then either takes the token from
 * the member info cached in PlatformManager or requests member info first, and it builds the list
 * only after that step. Pages come back through setAppGetGifts, which appends them to mGiftBeans
 * and advances currentPage. A claim click sends the item's position to the presenter, and
 * setGiftSerial uses that same position to update the item and show the serial in a dialog.
 */
package com.dalvevo.tw.pf.view.person;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalvevo.common.pf.bean.AppGetGifts;
import com.dalvevo.common.pf.bean.GiftSerial;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PersonGiftContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PersonGiftPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.view.FragmentObserver;
import com.dalvevo.tw.pf.view.adapter.GameGiftAdapter;
import com.dalvevo.tw.pf.widget.GridListView;
import com.dalvevo.util.LogUtil;

import java.util.ArrayList;

/**
 * 礼包中心
 */
public class GiftFragment extends BaseFragment implements PersonGiftContract.View, MemberInfoContract.View {

    private GridListView mList;
    private TextView mTitle;
    private ImageView mClose;
    private FrameLayout mContent;
    /**
     * Index of the next page to request; initView resets it to 0 and only a non-null reply in
     * setAppGetGifts increments it, so a paging call made before a reply asks for the same page
     * again.
     */
    private int currentPage = 0;

    private PersonGiftPresenter mPresenter = new PersonGiftPresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();

    private GameGiftAdapter adapter;
    /**
     * Every gift loaded so far across pages, in list order; adapter positions index into it, and
     * it stays null until the first page arrives.
     */
    private ArrayList<AppGetGifts.ResultBean> mGiftBeans;

    /**
     * Token sent with every gift request; it stays null if member info came back without a result.
     */
    private String mToken;

    /**
     * Optional listener told after a successful claim; it may be null.
     */
    private FragmentObserver mObserver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The generic sub-page layout is inflated here, and initView later fills its content frame
        // with the gift list.
        View rootView = inflater.inflate(R.layout.m_twpf_fragment_base_sub, container, false);
        mClose = rootView.findViewById(R.id.sub_close);
        mTitle = rootView.findViewById(R.id.sub_title);
        mContent = rootView.findViewById(R.id.base_sub_content);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the attach calls in onViewCreated.
        mPresenter.detachView();
        mMemberInfoPresenter.detachView();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getLifecycleActivity().finish();
            }
        });
        mTitle.setText(R.string.m_twpf_person_title_gift);

        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        if (memberInfo == null || memberInfo.getResult() == null) {
            // The host activity must be a PlatformActivity or this cast throws; its PlatformEntity
            // supplies the fields for the member info request, whose reply arrives in
            // setMemberInfo.
            PlatformEntity platformEntity = ((PlatformActivity) getLifecycleActivity()).getPlatformEntity();

            mMemberInfoPresenter.getMemberInfo("3.5.14", platformEntity.getLoginType(), platformEntity.getRoleId(), platformEntity.getServerCode(), platformEntity.getSign(), platformEntity.getTimestamp(), platformEntity.getUid());
        } else {
            mToken = memberInfo.getResult().getToken();
            initView();
        }

    }

    /**
     * 初始化ListView
     */
    private void initView() {
        // Each call adds another copy of the gift list layout to the content frame.
        View listView = LinearLayout.inflate(getContext(), R.layout.m_twpf_person_giftcenter, null);
        mContent.addView(listView);

        mList = (GridListView) listView.findViewById(R.id.grid_listview);
        adapter = new GameGiftAdapter(getContext(), new GameGiftAdapter.giftGetNowOnClick() {
            @Override
            public void onClickItem(int position) {
                getGiftSerial(position);
            }
        });
        // Page 0 is requested right away; later pages are requested by the paging listener with
        // whatever value currentPage holds after earlier replies.
        currentPage = 0;
        mList.setEnable(true);
        mList.setAdapter(adapter);

        mPresenter.giftAppGetGifts(mToken, currentPage + "");

        mList.setOnPagingListener(new GridListView.OnPagingListener() {
            @Override
            public void onPaging() {
                mPresenter.giftAppGetGifts(mToken, currentPage + "");
            }
        });

    }

    /**
     * 领取礼包中的序列号
     */
    private void getGiftSerial(int position) {

        // Clicks before the first page has loaded are ignored; position comes from the adapter and
        // must lie within mGiftBeans.
        if (mGiftBeans == null) {
            return;
        }
        AppGetGifts.ResultBean resultBean = mGiftBeans.get(position);

        if (resultBean == null) {
            return;
        }

        // The position travels through the presenter so that setGiftSerial can find the same item
        // when the reply comes back.
        mPresenter.getGiftSerial(mToken, resultBean.getCategory(), resultBean.getGameCode(), resultBean.getGoodsType(), position);

    }

    /**
     * Builds the dialog, shows it at once and also returns it; close and cancel dismiss it, while
     * copy puts the serial on the clipboard and leaves the dialog open.
     */
    public Dialog createGetGiftRewardToast(final String serial) {
        View includeEdit = null;
        LayoutInflater inflater = LayoutInflater.from(getContext());
        includeEdit = inflater.inflate(R.layout.m_twpf_dialog_two_btn, null);
        ImageView mClose = includeEdit.findViewById(R.id.dialog_close);
        TextView mContent = includeEdit.findViewById(R.id.dialog_content);
        TextView mCancel = includeEdit.findViewById(R.id.dialog_btn_cancel);
        TextView mCopy = includeEdit.findViewById(R.id.dialog_btn_copy);

        final Dialog dialog;
        dialog = new Dialog(getContext(), R.style.m_twpf_cs_dialog);
        dialog.setCancelable(true);


        mContent.setText(serial);

        dialog.setContentView(includeEdit, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.FILL_PARENT));
        dialog.show();


        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        mCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });

        mCopy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                copy(serial);
            }
        });

        return dialog;
    }

    /**
     * 赋值到粘贴板
     *
     * @param text 要复制的内容
     */
    private void copy(String text) {
        // 得到剪贴板管理器
        ClipboardManager cmb = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces the clipboard text, then confirms the copy with a toast.
        cmb.setText(text);
        toast("複製成功！");
    }

    @Override
    public void setAppGetGifts(AppGetGifts appGetGifts) {
        // A null reply leaves the list, the page counter and the paging state untouched.
        if (appGetGifts == null) {
            return;
        }
        if (mGiftBeans == null) {
            mGiftBeans = new ArrayList<>();
        }
        mGiftBeans.addAll(appGetGifts.getResult());
        adapter.refresh(mGiftBeans);
        adapter.notifyDataSetChanged();
        mList.completePaging();
        currentPage++;
        // Paging stays on only while the reply's page index is below its total page count: with
        // pageIndex 2 and totalPage 3 more pages can load, but with pageIndex 3 and totalPage 3
        // the list stops asking.
        if (appGetGifts.getPageIndex() < appGetGifts.getTotalPage()) {
            mList.setEnable(true);
        } else {
            mList.setEnable(false);
        }


    }

    @Override
    public void setGiftSerial(GiftSerial giftSerial, int position) {
        if (giftSerial == null) {
            return;
        }
        // The server message is shown whatever the outcome; the item and the dialog change only
        // when the code equals "1000".
        toast(giftSerial.getMessage());

        if ("1000".equals(giftSerial.getCode())) {
            // A successful claim lowers the item's remaining count by one and marks it as got, so
            // a total of 5 becomes 4, and the adapter then redraws.
            int total = mGiftBeans.get(position).getTotal() - 1;
            mGiftBeans.get(position).setTotal(total);
            mGiftBeans.get(position).setUserHasGot(1);
            adapter.refresh(mGiftBeans);
            adapter.notifyDataSetChanged();

            // Lets the listener react to the claim through a named event.
            if (mObserver != null) {
                mObserver.onEvent("serial_red");
            }

            createGetGiftRewardToast(giftSerial.getSerial());
        }

    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // The list is built in both branches; a missing result leaves mToken null, and only valid
        // info is cached in PlatformManager, so onViewCreated can skip the request next time.
        if (memberInfo == null || memberInfo.getResult() == null) {
            LogUtil.e("memberInfo == null");
            initView();
        } else {
            mToken = memberInfo.getResult().getToken();
            initView();
            PlatformManager.getInstance().setMemberInfo(memberInfo);
        }
    }

    public void setObserver(FragmentObserver observer) {
        mObserver = observer;
    }
}
