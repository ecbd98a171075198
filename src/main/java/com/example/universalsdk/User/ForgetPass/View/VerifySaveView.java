/*
 * Second step of the forgotten-password flow: it shows the account and phone passed in its
 * arguments and lets the user request an SMS code. It then checks the code length before asking
 * the parent to open the new-password step with the user id, phone and code. The code input is a
 * commonView_edit child fragment declared in the layout. A CommonSendSms fragment of type findpwd
 * is placed into that input's right-hand slot through the input fragment's own child
 * FragmentManager. Both step buttons cast the parent fragment to BaseForgetPassView to navigate.
 */
package com.example.universalsdk.User.ForgetPass.View;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.CommonSendSms;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.CommonUI.commonView_edit;
import com.example.universalsdk.InterFace.ReplyString;
import com.example.universalsdk.Resource.MResource;

import java.util.Objects;

public class VerifySaveView extends Fragment {
    private String account;//外部传进来的用户账号
    private String phone;//外部传进来的手机号
    private String userId;//外部传进来的用户id

    private EditText codeEdit;//验证码输入框

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // Missing keys leave the fields null. The account and phone labels then end in "null"
            // through string concatenation, and a null phone or userId reaches the SMS button.
            account = getArguments().getString("account");
            phone = getArguments().getString("phone");
            userId = getArguments().getString("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_verify_save_view"),
                container, false);
        setText(inflate);
        setButtonLayout(inflate);
        // setEditLayout runs last; the next-step listener reads codeEdit only when clicked, so
        // this order does not affect it.
        setEditLayout(inflate);
        return inflate;
    }

    //设置文字样式
    @SuppressLint({"SetTextI18n", "CutPasteId"})
    private void setText(View inflate) {
        ((TextView) inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_text"))).setTextSize(CommonStatus.getInstance().SizeCommon);
        ((TextView) inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_round2"))).setTextSize(CommonStatus.getInstance().SizeCommon);
        // The round marker is 10% of universalFloat on each side, truncated to int.
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_round2")).getLayoutParams().width = (int) (CommonStatus.getInstance().universalFloat * 0.1);
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_round2")).getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.1);
        //账号文字
        TextView accountText = inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_accountText"));
        accountText.setTextSize(CommonStatus.getInstance().SizeSmall);
        // The label is the localized prefix followed by the account text exactly as passed in.
        accountText.setText(getString(MResource.getIdByName(getContext(), "string", "accountII")) + this.account);
        //手机号文字
        TextView phoneText = inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_phoneText"));
        phoneText.setTextSize(CommonStatus.getInstance().SizeSmall);
        phoneText.setText(getString(MResource.getIdByName(getContext(), "string", "phoneII")) + this.phone);
    }

    //设置输入框样式
    @SuppressLint("CutPasteId")
    private void setEditLayout(View inflate) {
        //CodeEdit
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_codeEdit")).getLayoutParams().height =
                (int) (CommonStatus.getInstance().universalFloat * 0.13);
        ((commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "verifySave_codeEdit"))).setEdging();
        // This view holds the code input's inner views, so the searches for the right-hand slot
        // and the edit field are scoped to it.
        View CodeView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_codeEdit"));
        //获取右侧发送验证码容器
        View layoutView = CodeView.findViewById(MResource.getIdByName(getContext(), "id", "commonEdit_rightLayout"));
        ViewGroup.LayoutParams layoutParams = layoutView.getLayoutParams();
        // Size of the right-hand slot for the send button: with universalFloat 1000 it becomes 100
        // high and 250 wide.
        layoutParams.height = (int) (CommonStatus.getInstance().universalFloat * 0.1);
        layoutParams.width = (int) (CommonStatus.getInstance().universalFloat * 0.25);
        //发送验证码按钮
        CommonSendSms sendButton = new CommonSendSms();
        sendButton.setType("findpwd");//找回密码类型的验证码
        // The suppliers return the fields at the moment CommonSendSms calls them, so it receives
        // phone and userId as read from the arguments.
        sendButton.setReplyString(new ReplyString() {
            @Override
            public String getString() {
                return phone;
            }//手机号
        }, new ReplyString() {
            @Override
            public String getString() {
                return userId;
            }
        });//用户id
        // The input fragment is found in this fragment's child manager, so the commonView_edit
        // must be declared in this layout. The send button goes into that fragment's own child
        // manager because the commonEdit_rightLayout container belongs to the fragment's view.
        Fragment codeEditFragment = getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "verifySave_codeEdit"));
        FragmentManager childFragmentManager = codeEditFragment.getChildFragmentManager();
        FragmentTransaction beginTransaction = childFragmentManager.beginTransaction();
        beginTransaction.replace(MResource.getIdByName(getContext(), "id", "commonEdit_rightLayout"), sendButton);
        // commit is asynchronous, so the send button is attached after this method returns, not
        // immediately.
        beginTransaction.commit();

        //输入框
        codeEdit = CodeView.findViewById(MResource.getIdByName(getContext(), "id", "commonEdit_edit"));
        codeEdit.setTextSize(CommonStatus.getInstance().SizeCommon);
    }

    //设置按钮样式
    private void setButtonLayout(View inflate) {
        //上一步按钮
        Button lastButton = inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_lastStep"));
        lastButton.setTextSize(CommonStatus.getInstance().SizeBig);
        lastButton.getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.13);
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                assert getParentFragment() != null;
                ((BaseForgetPassView) getParentFragment()).verifySaveViewToVerifyAccountView();
            }
        });

        //下一步按钮
        Button nextButton = inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifySave_nextStep"));
        nextButton.setTextSize(CommonStatus.getInstance().SizeBig);
        nextButton.getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.13);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                //验证码不合法
                if (codeEdit.getText().toString().length() != 6) {
                    // Only the length is checked: any 6 characters pass, so "12345a" goes on,
                    // while "12345" or "1234567" shows the notice.
                    NoticeDialog.getInstance().showDialog(getContext(), Objects.requireNonNull(getContext()).getResources().getString(MResource.getIdByName(getContext(), "string", "notice_rightCode")), null);
                    return;
                }

                // With assertions disabled this has no effect; the cast requires the parent to be
                // a BaseForgetPassView.
                assert getParentFragment() != null;
                ((BaseForgetPassView) getParentFragment()).verifySaveViewToModifyPassView(userId, phone, codeEdit.getText().toString());
            }
        });
    }
}
