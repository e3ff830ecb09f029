/*
 * Runs the customer-service screen: four nav tabs (FAQ, ask, reply, online) each swap a new child
 * fragment into person_container. After the view is bound, checkMemberInfo reads the cached member
 * info and switch config to decide whether the online tab appears, and starts a reply-count
 * request when a login token exists. It then clicks the FAQ tab so FAQ content is loaded first.
 * The count comes back through setReplyCount, which shows the red point, and opening the reply tab
 * hides it again.
 */
package com.dalvevo.tw.pf.view.cs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.ReplyCount;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.FragmentObserver;

import java.util.List;

public class CsFragment extends CsBaseFragment implements View.OnClickListener {

    private FrameLayout mContainer;
    private LinearLayout mFaq, mAsk, mReply, mOnline;
    private ImageView mRedPoint;

    /**
     * Must run only after onCreateView has bound mOnline, because it sets that view's visibility
     * directly.
     */
    private void checkMemberInfo() {
        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        // Each link of the chain is null-checked before isIsVip is read, so any missing level
        // yields false instead of throwing.
        boolean isVip = (null != memberInfo && null != memberInfo.getResult() && null != memberInfo
            .getResult().getMemberInfo() && null != memberInfo.getResult()
            .getMemberInfo().getMemberStatusInfo()) && memberInfo.getResult().getMemberInfo()
            .getMemberStatusInfo().isIsVip();
        boolean isOnline = false;
        CdkgBean switchConfig = PlatformManager.getInstance().getCdkgBean();
        // The switch config only counts when its code is "e1000" and data is present; otherwise
        // isOnline stays false and the online tab is hidden.
        if (null != switchConfig && "e1000".equals(switchConfig.getCode()) && null !=
                switchConfig.getData()) {
            List<CdkgBean.DataBean.SubListBean> menuInfo = switchConfig.getData().getMenuInfo();
            boolean dVis = switchConfig.getData().isDVis();
            if (null != menuInfo && !menuInfo.isEmpty()) {
                for (CdkgBean.DataBean.SubListBean menuInfoBean : menuInfo) {
                    // Only the top-level entry with id "3" is searched, and within its sub list
                    // only "3-3" decides; the loops never break, so if "3-3" appears more than
                    // once the last match wins.
                    if ("3".equals(menuInfoBean.getId())) {
                        List<CdkgBean.DataBean.SubListBean.SubListBeanX> subList = menuInfoBean.getSubList();
                        if (null != subList && !subList.isEmpty()) {
                            for (CdkgBean.DataBean.SubListBean.SubListBeanX subBean : subList) {
                                if ("3-3".equals(subBean.getId())) {
                                    // Worked cases: vis true and process false gives true whatever
                                    // dVis is; vis true, process true, dVis false gives false; vis
                                    // false always gives false.
                                    isOnline = subBean.isVis() && (!(subBean.isProcess()) || dVis);
                                }
                            }
                        }
                    }
                }
            }
        }

        // The online tab is only shown to VIP members when the "3-3" menu switch enables it
        if (isVip && isOnline) {
            mOnline.setVisibility(View.VISIBLE);
        } else {
            mOnline.setVisibility(View.GONE);
        }

        // A non-empty token is the login test; the count request is asynchronous and its answer
        // arrives later through setReplyCount.
        boolean isLogin = (null != memberInfo && null != memberInfo.getResult()) && !TextUtils.isEmpty
                (memberInfo.getResult().getToken());

        if (isLogin) {
            mCsPresenter.checkReplyCount(memberInfo.getResult().getToken());
        }

    }

    /**
     * Every call creates a fresh child fragment, so a tab's earlier state is not kept when the
     * user switches back. commitAllowingStateLoss lets the commit go through even after state has
     * been saved, but that transaction can then be lost on restore.
     */
    private void selectFragment(View view) {
        // The child fragment manager is unavailable once detached, so this must only run while attached.
        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        if (view == mFaq) {
            fragmentTransaction.replace(R.id.person_container, new FaqFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if (view == mAsk) {
            AskFragment fragment = new AskFragment();
            // Clicking the reply tab from the ask fragment's event goes through onClick, so tab
            // selection and the fragment swap both happen exactly as for a user tap.
            fragment.setObserver(new FragmentObserver() {
                @Override
                public void onEvent(String event) {
                    if ("reply_click".equals(event) && null != mReply) {
                        mReply.performClick();
                    }
                }
            });
            fragmentTransaction.replace(R.id.person_container, fragment);
            fragmentTransaction.commitAllowingStateLoss();
        } else if (view == mReply) {
            // The red point stays hidden from here until a later setReplyCount with a positive
            // count shows it again.
            mRedPoint.setVisibility(View.GONE);
            fragmentTransaction.replace(R.id.person_container, new ReplyFragment());
            fragmentTransaction.commitAllowingStateLoss();
        } else if (view == mOnline) {
            fragmentTransaction.replace(R.id.person_container, new OnlineFragment());
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    /**
     * Clears all four tabs first, so exactly one tab is left selected afterwards.
     */
    private void selectTab(View view) {
        mFaq.setSelected(false);
        mAsk.setSelected(false);
        mReply.setSelected(false);
        mOnline.setSelected(false);
        view.setSelected(true);
    }

    @Override
    public void onClick(View v) {
        // Only the four tab views are handled; any other view that routes clicks here is ignored.
        if (v == mFaq || v == mAsk || v == mReply || v == mOnline) {
            selectTab(v);
            selectFragment(v);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_fragment_cs, container, false);
        mContainer = (FrameLayout) view.findViewById(R.id.person_container);
        mFaq = (LinearLayout) view.findViewById(R.id.cs_nav_faq);
        mFaq.setOnClickListener(this);
        mAsk = (LinearLayout) view.findViewById(R.id.cs_nav_ask);
        mAsk.setOnClickListener(this);
        mReply = (LinearLayout) view.findViewById(R.id.cs_nav_reply);
        mReply.setOnClickListener(this);
        mRedPoint = (ImageView) view.findViewById(R.id.cs_reply_red_point);
        mOnline = (LinearLayout) view.findViewById(R.id.cs_nav_online);
        mOnline.setOnClickListener(this);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        checkMemberInfo();
        // Uses the same click path as a user tap, so FAQ becomes the selected tab and the first
        // fragment placed in the container.
        mFaq.performClick();
    }

    @Override
    public void setReplyCount(ReplyCount replyCount) {
        super.setReplyCount(replyCount);
        if (null != replyCount && "1000".equals(replyCount.getCode()) && replyCount.getCount() > 0) {
            if (null != mRedPoint) {
                mRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }

}
