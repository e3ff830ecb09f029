/*
 * Sends a customer service question from the fields on the form. The title and text are checked
 * for content, then sent through csCreate together with the game and role of the PlatformEntity
 * and the member token, if any. The server's answer arrives in csCreateResult, which always toasts
 * its message; on code "1000" it clears the form and tells the observer.
 */
package com.dalvevo.tw.pf.view.cs;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.Nullable;

import com.dalvevo.common.pf.bean.CommonResult;
import com.dalvevo.common.pf.bean.MemberInfo;
import com.dalvevo.tw.R;
import com.dalvevo.tw.pf.PlatformActivity;
import com.dalvevo.tw.pf.PlatformEntity;
import com.dalvevo.tw.pf.PlatformManager;
import com.dalvevo.tw.pf.view.FragmentObserver;

/**
 * 我要提问: a title and the question, sent for the role the platform was started with. A question
 * sent raises "reply_click", so the host opens the replies.
 */
public class AskFragment extends CsBaseFragment {

    private EditText mTitle;
    private EditText mContent;
    /**
     * Optional; without it a sent question raises no event.
     */
    private FragmentObserver mObserver;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.m_twpf_cs_ask, container, false);
        mTitle = view.findViewById(R.id.cs_ask_title);
        mContent = view.findViewById(R.id.cs_ask_content);
        view.findViewById(R.id.cs_ask_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ask();
            }
        });
        return view;
    }

    private void ask() {
        String title = mTitle.getText().toString().trim();
        String content = mContent.getText().toString().trim();
        // Both fields are needed after trimming; a blank one only toasts.
        if (TextUtils.isEmpty(title) || TextUtils.isEmpty(content)) {
            toast(R.string.m_twpf_cs_ask_empty);
            return;
        }
        // The host must be a PlatformActivity, since the game, role and server come from its
        // entity.
        PlatformEntity entity = ((PlatformActivity) getActivity()).getPlatformEntity();
        MemberInfo memberInfo = PlatformManager.getInstance().getMemberInfo();
        // Without member info or its result the token is sent as an empty string.
        String token = memberInfo != null && memberInfo.getResult() != null ? memberInfo.getResult().getToken() : "";
        // The slots not filled from the form or the entity are passed as empty strings.
        mCsPresenter.csCreate(entity.getGameCode(), "", "", "", "", title, content, entity.getRoleId(),
                entity.getRoleName(), entity.getServerCode(), token, "");
    }

    @Override
    public void csCreateResult(CommonResult result) {
        // The base class handles the result first, and a null result stops here.
        super.csCreateResult(result);
        if (result == null) {
            return;
        }
        toast(result.getMessage());
        // Only code "1000" clears the form and raises "reply_click"; any other code just shows its
        // message.
        if ("1000".equals(result.getCode())) {
            mTitle.setText("");
            mContent.setText("");
            if (mObserver != null) {
                mObserver.onEvent("reply_click");
            }
        }
    }

    public void setObserver(FragmentObserver observer) {
        mObserver = observer;
    }
}
