/*
 * Hosts the personal-center screen: five nav items (person, gift center, serial center, shop,
 * system info), with the chosen page swapped into a child container. Once member info is
 * available, initViews runs; the info comes either from PlatformManager's cache or from a request
 * through MemberInfoPresenter. initViews makes visible and clickable the optional items the switch
 * config enables, asks PersonPresenter for three badge values and opens the person page. The
 * presenter callbacks set* toggle the red dots. Clicks go through onClick, which moves the
 * selected state, and then tabClick, which replaces the child fragment. Both presenters are
 * attached in onViewCreated and detached in onDestroy.
 */
package com.dalvevo.tw.pf.view.person;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentTransaction;

import com.dalvevo.common.pf.bean.CdkgBean;
import com.dalvevo.common.pf.bean.GiftHandleGiftStatus;
import com.dalvevo.common.pf.bean.GiftMaxCreatedTime;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.MsgUnreadCount;
import com.dalvevo.common.pf.contract.MemberInfoContract;
import com.dalvevo.common.pf.contract.PersonContract;
import com.dalvevo.common.pf.presenter.MemberInfoPresenter;
import com.dalvevo.common.pf.presenter.PersonPresenter;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.BaseFragment;
import com.dalvevo.tw.pf.view.FragmentObserver;
import com.dalvevo.util.LogUtil;
import com.meldaro.twplatform.util.SPUtil;

import java.util.List;

public class PersonFragment extends BaseFragment implements View.OnClickListener, MemberInfoContract.View, PersonContract.View {

    /**
     * Nav items; each is both a click target and the identity that onClick and tabClick compare
     * against.
     */
    private LinearLayout mPerson;
    private LinearLayout mGiftcenter;
    private LinearLayout mSerialcenter;
    private LinearLayout mShop;
    private LinearLayout mSysinfo;

    /**
     * Red-dot badges, shown by the presenter callbacks and hidden when their tab is opened.
     */
    private ImageView mGiftcenterRedPoint;
    private ImageView mSerialcenterRedPoint;
    private ImageView mSysinfoRedPoint;

    /**
     * Taken from the hosting PlatformActivity; supplies the login type, the uid and the request
     * parameters.
     */
    private PlatformEntity mPlatformEntity;
    /**
     * Member data; initViews reads its result and token, so it must be non-null with a non-null
     * result before initViews runs.
     */
    private MemberInfo mMemberInfo;
    private String mToken;

    /**
     * Created with the fragment; their results come back through the set* methods of this view.
     */
    private PersonPresenter mPersonPresenter = new PersonPresenter();
    private MemberInfoPresenter mMemberInfoPresenter = new MemberInfoPresenter();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Only the person item gets its listener here; the others are wired in initViews, and only
        // when the switch config shows them.
        View view = inflater.inflate(R.layout.m_twpf_fragment_person,container,false);
        mPerson = view.findViewById(R.id.person_nav_person);
        mPerson.setOnClickListener(this);

        mGiftcenter = view.findViewById(R.id.person_nav_giftcenter);
        mGiftcenterRedPoint = view.findViewById(R.id.item_giftcenter_red_point);
        mSerialcenter = view.findViewById(R.id.person_nav_giftserial);
        mSerialcenterRedPoint = view.findViewById(R.id.item_giftserial_red_point);
        mShop = view.findViewById(R.id.person_nav_shop);
        mSysinfo = view.findViewById(R.id.person_nav_sysinfo);
        mSysinfoRedPoint = view.findViewById(R.id.item_sysinfo_red_point);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both presenters are attached before any request so that their results can reach this
        // view.
        mPersonPresenter.attachView(this);
        mMemberInfoPresenter.attachView(this);
        // Assumes the host is a PlatformActivity; any other host fails on this cast.
        mPlatformEntity = ((PlatformActivity)getActivity()).getPlatformEntity();
        mMemberInfo = PlatformManager.getInstance().getMemberInfo();
        // With no cached member info, a request is sent and initViews waits for setMemberInfo;
        // otherwise the cached copy is used at once.
        if (mMemberInfo==null||mMemberInfo.getResult()==null){
            mMemberInfoPresenter.getMemberInfo("3.5.14", mPlatformEntity.getLoginType(), mPlatformEntity.getRoleId(),
                    mPlatformEntity.getServerCode(), mPlatformEntity.getSign(), mPlatformEntity.getTimestamp(), mPlatformEntity.getUid());
        }else {
            initViews();
        }
    }

    private void initViews(){

        // The switch config is used only when its code is "e1000" and it has data; otherwise no
        // optional item is made visible or clickable here.
        CdkgBean switchConfig = PlatformManager.getInstance().getCdkgBean();
        if (switchConfig!=null&&"e1000".equals(switchConfig.getCode())&&switchConfig.getData()!=null){
            List<CdkgBean.DataBean.SubListBean> menuInfo = switchConfig.getData().getMenuInfo();
            boolean dVis = switchConfig.getData().isDVis();
            if (menuInfo!=null&&!menuInfo.isEmpty()){
                // Only the first menu entry with id "1" is read; the loop breaks after it, so any
                // later entry with the same id is ignored.
                for (CdkgBean.DataBean.SubListBean infoBean : menuInfo) {
                    if ("1".equals(infoBean.getId())){
                        List<CdkgBean.DataBean.SubListBean.SubListBeanX> subList = infoBean.getSubList();
                        for (CdkgBean.DataBean.SubListBean.SubListBeanX subListBean : subList) {
                            boolean vis = subListBean.isVis();
                            boolean process = subListBean.isProcess();
                            // An item qualifies when it is visible and either not marked process
                            // or dVis is set; e.g. vis true, process true, dVis false gives false,
                            // so that item is left as laid out.
                            boolean tag = vis&&(!process||dVis);
                            // Ids map to items as 1-1 shop, 1-2 system info, 1-4 gift center and
                            // 1-5 serial center; other ids are skipped.
                            if ("1-1".equals(subListBean.getId())){
                                if (tag){
                                    mShop.setVisibility(View.VISIBLE);
                                    mShop.setOnClickListener(this);
                                }
                            }else if ("1-2".equals(subListBean.getId())){
                                if (tag){
                                    mSysinfo.setVisibility(View.VISIBLE);
                                    mSysinfo.setOnClickListener(this);
                                }
                            }else if ("1-3".equals(subListBean.getId())){
//                                此项无对应导航
                            }else if ("1-4".equals(subListBean.getId())){
                                if (tag){
                                    mGiftcenter.setVisibility(View.VISIBLE);
                                    mGiftcenter.setOnClickListener(this);
                                }
                            }else if ("1-5".equals(subListBean.getId())){
                                if (tag){
                                    mSerialcenter.setVisibility(View.VISIBLE);
                                    mSerialcenter.setOnClickListener(this);
                                }
                            }
                        }
                        break;
                    }
                }
            }
        }

        // The token and badge requests come after the visibility pass; each reply lands in its own
        // set* method.
        mToken = mMemberInfo.getResult().getToken();
        mPersonPresenter.giftMaxCreatedTime();
        mPersonPresenter.giftHandleGiftStatus(mToken);
        mPersonPresenter.msgUnreadCount(mToken);


        // For the "mac" login type, when user info is present and not bound, only the person item
        // stays enabled.
        if ("mac".equals(mPlatformEntity.getLoginType())){
//            未绑定帐号时 其他导航不可用
            if (mMemberInfo.getResult().getUserInfo()!=null){
                if (!mMemberInfo.getResult().getUserInfo().getStatusInfo().isIsBindEfunAccount()){
                    mPerson.setEnabled(true);
                    mGiftcenter.setEnabled(false);
                    mSerialcenter.setEnabled(false);
                    mShop.setEnabled(false);
                    mSysinfo.setEnabled(false);
                }
            }

        }
        // Opens the person page by default, going through onClick so the selection state is set
        // too.
        mPerson.performClick();
    }



    /**
     * Replaces the child fragment in person_container with the page for v; onClick has already
     * checked that v is one of the nav items.
     */
    private void tabClick(View v){
        FragmentTransaction beginTransaction = getChildFragmentManager().beginTransaction();
        if (v==mPerson){
            // For "mac" logins the flag stays true only when the account is not bound; if reading
            // the nested status throws, it keeps its true value and the mac page is shown.
            boolean isMacLogin = "mac".equals(mPlatformEntity.getLoginType());
            if (isMacLogin){
                try {
                    isMacLogin = !mMemberInfo.getResult().getUserInfo().getStatusInfo().isIsBindEfunAccount();
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
            if (isMacLogin){
                MeMacFragment macFragment = new MeMacFragment();
                // Clicking inside the mac page re-runs the person tab, so that page is rebuilt
                // from the current member info.
                macFragment.setmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mPerson.performClick();
                    }
                });
                beginTransaction.replace(R.id.person_container,macFragment);
            }else {
                MeFragment meFragment = new MeFragment();
                // Clicking inside the person page jumps to the serial center tab.
                meFragment.setmClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSerialcenter.performClick();
                    }
                });
                beginTransaction.replace(R.id.person_container,meFragment);
            }

            // commitAllowingStateLoss lets the swap go through even after the host state has been
            // saved, though that change may then be lost on restore.
            beginTransaction.commitAllowingStateLoss();
        }else if (v==mGiftcenter){

            // Opening the gift center hides its dot and stores the current time under the uid;
            // setGiftMaxCreatedTime compares against this stored value.
            mGiftcenterRedPoint.setVisibility(View.GONE);
            SPUtil.savaLong(getContext(),mPlatformEntity.getUid(),System.currentTimeMillis());

            GiftFragment giftFragment = new GiftFragment();
            // The gift page can raise "serial_red" to show the serial center dot; other event
            // names are ignored.
            giftFragment.setObserver(new FragmentObserver() {
                @Override
                public void onEvent(String eventName) {
                    if ("serial_red".equals(eventName)){
                        if (mSerialcenterRedPoint!=null)
                            mSerialcenterRedPoint.setVisibility(View.VISIBLE);
                    }

                }
            });
            beginTransaction.replace(R.id.person_container,giftFragment);
            beginTransaction.commitAllowingStateLoss();
        }else if (v==mSerialcenter){

            // The serial dot is cleared without persisting anything, so the next
            // giftHandleGiftStatus reply can show it again.
            mSerialcenterRedPoint.setVisibility(View.GONE);
            SerialFragment serialFragment = new SerialFragment();
            beginTransaction.replace(R.id.person_container,serialFragment);
            beginTransaction.commitAllowingStateLoss();
        }else if (v==mShop){
            ShopFragment shopFragment = new ShopFragment();
            beginTransaction.replace(R.id.person_container,shopFragment);
            beginTransaction.commitAllowingStateLoss();
        }else if (v==mSysinfo){

            mSysinfoRedPoint.setVisibility(View.GONE);
            SysInfoFragment sysInfoFragment = new SysInfoFragment();
            beginTransaction.replace(R.id.person_container,sysInfoFragment);
            beginTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    public void onClick(View v) {

        // Clicks from anything other than the five nav items are ignored.
        if (v==mPerson||v==mGiftcenter||v==mSerialcenter||v==mShop||v==mSysinfo){

            // Exactly one item ends up selected: all five are cleared, then v is set.
            mPerson.setSelected(false);
            mGiftcenter.setSelected(false);
            mSerialcenter.setSelected(false);
            mShop.setSelected(false);
            mSysinfo.setSelected(false);
            v.setSelected(true);

            tabClick(v);
        }
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Detaching stops presenter results from reaching this fragment once it is gone.
        mPersonPresenter.detachView();
        mMemberInfoPresenter.detachView();
    }

    @Override
    public void setGiftHandleGiftStatus(GiftHandleGiftStatus giftHandleGiftStatus) {
        if (giftHandleGiftStatus==null){
            return;
        }
        // The dot is shown only for code "1000" with a positive result; nothing here hides it.
        if ("1000".equals(giftHandleGiftStatus.getCode())){
            if (giftHandleGiftStatus.getResult()>0){
                mSerialcenterRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }




    @Override
    public void setGiftMaxCreatedTime(GiftMaxCreatedTime giftMaxCreatedTime) {
        if (giftMaxCreatedTime == null){
            return;
        }
        if ("1000".equals(giftMaxCreatedTime.getCode())){
            // The dot shows when the stored last-visit time is older than the newest gift time;
            // e.g. stored 1000 and result 2000 shows it, while stored 2000 and result 2000 does
            // not.
            long spvalue = SPUtil.getLong(getContext(),mPlatformEntity.getUid());
            if (spvalue<giftMaxCreatedTime.getResult()){
                mGiftcenterRedPoint.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void setMemberInfo(MemberInfo memberInfo) {
        // Without usable member info the screen cannot be built, so the host activity is finished.
        if (memberInfo==null||memberInfo.getResult()==null){
            LogUtil.e("MemberInfo is null");
            getActivity().finish();
        }else {
            this.mMemberInfo = memberInfo;
            // The reply is cached in PlatformManager, so later pages and later openings reuse it.
            PlatformManager.getInstance().setMemberInfo(this.mMemberInfo);
            initViews();
        }
    }


    @Override
    public void setMsgUnreadCount(MsgUnreadCount msgUnreadCount) {
        if (msgUnreadCount == null){
            return;
        }
        if ("1000".equals(msgUnreadCount.getCode())){
            MsgUnreadCount.ResultBean result = msgUnreadCount.getResult();
            // Any positive count among event, guide and notice shows the system info dot; with
            // code "1000" the result is dereferenced, so it must be non-null.
            boolean eventCode = result.getEvent()>0;
            boolean guideCode = result.getGuide()>0;
            boolean noticeCode = result.getNotice()>0;

            if (eventCode||guideCode||noticeCode){
                mSysinfoRedPoint.setVisibility(View.VISIBLE);
            }

        }
    }
}
