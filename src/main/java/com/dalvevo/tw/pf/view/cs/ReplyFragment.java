/*
 * Shows the user's question threads in two lists. Once the view exists it asks the presenter twice
 * for the question list with the member token, and each reply lands in setQuestionList, whose
 * isOld flag picks the adapter that gets the data.
 */
package com.dalvevo.tw.pf.view.cs;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.Nullable;

import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.common.pf.bean.QuestionList;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.adapter.ReplyNewAdapter;
import com.dalvevo.tw.pf.view.adapter.ReplyOldAdapter;

import java.util.ArrayList;

/**
 * 客服回复: the user's open questions, then the older ones.
 */
public class ReplyFragment extends CsBaseFragment {

    private ReplyNewAdapter mNewAdapter;
    private ReplyOldAdapter mOldAdapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_cs_reply, container, false);
        // The adapters are made here, before onViewCreated sends the requests, so a reply always
        // finds them set.
        mNewAdapter = new ReplyNewAdapter(getContext());
        mOldAdapter = new ReplyOldAdapter(getContext());
        ((ListView) view.findViewById(R.id.cs_reply_new_list)).setAdapter(mNewAdapter);
        ((ListView) view.findViewById(R.id.cs_reply_old_list)).setAdapter(mOldAdapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // super attaches the presenter to this fragment, so the requests below go through an
        // attached presenter.
        super.onViewCreated(view, savedInstanceState);
        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        // Without a logged-in member or its result the token is "", and both requests are still
        // sent.
        String token = memberInfo != null && memberInfo.getResult() != null ? memberInfo.getResult().getToken() : "";
        mCsPresenter.getNewOldQuestionList("0", "0", token);
        mCsPresenter.getNewOldQuestionList("0", "1", token);
    }

    @Override
    public void setQuestionList(QuestionList questionList, boolean isOld) {
        super.setQuestionList(questionList, isOld);
        // Only a reply with code "1000" and a result list updates an adapter; null or failed
        // replies leave both lists as they were.
        if (questionList == null || !"1000".equals(questionList.getCode()) || questionList.getResult() == null) {
            return;
        }
        if (isOld) {
            // The adapter gets its own copy of the list, not the reply's.
            mOldAdapter.setDatas(new ArrayList<>(questionList.getResult()));
        } else {
            mNewAdapter.setDatas(new ArrayList<>(questionList.getResult()));
        }
    }
}
