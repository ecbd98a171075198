/*
 * Builds one button that, when clicked, posts sendSms on the SDK's single background thread and
 * then shows the reply's return_msg in NoticeDialog on the UI thread. The phone and user id are
 * read through the ReplyString callbacks only when the request runs, so they reflect what the user
 * has typed by then. setReplyString must be called before the first click, because run calls
 * getString on both callbacks and would throw NullPointerException on null.
 */
package com.example.universalsdk.CommonUI;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.InterFace.ReplyString;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.Utils.HttpUtils;

/**
 * A button that asks the server to send an SMS code and shows the server's reply.
 */
public class CommonSendSms extends Fragment {
    private String type;//验证码类型
    private ReplyString phone;//手机号
    private ReplyString userId;//用户id

    public void setType(String type) {
        this.type = type;
    }

    public void setReplyString(ReplyString phone, ReplyString userId) {
        this.phone = phone;
        this.userId = userId;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        Button button = new Button(getContext());
        button.setText(MResource.getIdByName(getContext(), "string", "sendCode"));
        button.setTextSize(CommonStatus.getInstance().SizeSmall);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The executor has one thread, so this request waits behind any earlier SDK
                // request, and the blocking HttpUtils.post stays off the UI thread.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //发送验证码请求
                        final BaseMapper baseMapper = HttpUtils.post("sendSms", BaseMapper.class, "type", type, "phone", phone.getString(), "userId", userId.getString());
                        // getActivity is read only after the blocking post returns, because the
                        // fragment may have been detached in the meantime; it then gives null and
                        // the reply is dropped instead of being shown on a dead page.
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {//请求期间已离开页面
                            return;
                        }
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // On a failed connection HttpUtils returns a status-0 reply with
                                // its own message, so that text is what appears here.
                                NoticeDialog.getInstance().showDialog(getContext(), baseMapper.getReturn_msg(), null);
                            }
                        });
                    }
                });
            }
        });
        return button;
    }
}
