/*
 * First step of the forgotten-password flow: the user enters an account, the server is asked for
 * its details, and the result decides what the parent BaseForgetPassView shows next. The lookup
 * runs on CommonStatus's shared single-thread executor while the submit button is disabled. Each
 * outcome is posted to the UI thread, where the button is enabled again. A found account with a
 * phone moves on with the server's account, phone and id. A failed lookup on input of exactly 11
 * digits moves on with that input as both account and phone and an empty id. Other cases show a
 * notice.
 */
package com.example.universalsdk.User.ForgetPass.View;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.CommonUI.commonView_edit;
import com.example.universalsdk.Mapper.UserInfoMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.ForgetPass.Controller.ForgetPassController;

import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class veirifyAccountView extends Fragment {//忘记密码第一步：验证账号页面
    private EditText accountEdit;//输入账号栏
    /**
     * Only used from the executor thread in the submit handler.
     */
    final ForgetPassController controller = new ForgetPassController();//控制器

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_veirify_account_view"),
                container, false);
        ((commonView_edit) getChildFragmentManager().findFragmentById(MResource.getIdByName(getContext(), "id", "verifyAccount_accountEdit"))).setEdging();
        // All three setup calls run before the view is returned, so accountEdit is assigned by the
        // time the submit listener can fire.
        setText(inflate);
        setEditLayout(inflate);
        setButtonLayout(inflate);
        return inflate;
    }

    //设置文字样式
    @SuppressLint("CutPasteId")
    private void setText(View inflate) {
        ((TextView) inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifyAccount_text"))).setTextSize(CommonStatus.getInstance().SizeCommon);
        ((TextView) inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifyAccount_round1"))).setTextSize(CommonStatus.getInstance().SizeCommon);
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifyAccount_round1")).getLayoutParams().width = (int) (CommonStatus.getInstance().universalFloat * 0.1);//适配大圈
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifyAccount_round1")).getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.1);//适配大圈
    }

    //设置输入框样式
    @SuppressLint("CutPasteId")
    private void setEditLayout(View inflate) {
        //账号输入框
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifyAccount_accountEdit")).getLayoutParams().height =
                (int) (CommonStatus.getInstance().universalFloat * 0.13);

        View accountView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifyAccount_accountEdit"));
        // The inner field id commonEdit_edit is shared by every commonView_edit input, so the
        // lookup is scoped to this account row.
        accountEdit = accountView.findViewById(MResource.getIdByName(getContext(), "id", "commonEdit_edit"));
    }

    //设置按钮样式
    private void setButtonLayout(View inflate) {//提交按钮
        Button button = inflate.findViewById(MResource.getIdByName(getContext(), "id", "verifyAccount_submitButton"));
        button.setTextSize(CommonStatus.getInstance().SizeSmall);//适配按钮字体大小
        button.getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.13);

        button.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                // Only an empty string is rejected; input made of spaces passes and is sent as is.
                if (accountEdit.getText().toString().length() == 0) {//弹出提示框
                    NoticeDialog.getInstance().showDialog(getContext(), Objects.requireNonNull(getContext()).getResources().getString(MResource.getIdByName(getContext(), "string", "placeEnterAccount")), null);
                    return;

                }
                // The button stays disabled for the whole request, so repeated taps cannot queue
                // more lookups. Each posted result enables it again; if the activity is gone, the
                // method returns early and the button stays disabled.
                view.setEnabled(false);
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //向服务器发送获取账号信息
                        final UserInfoMapper userInfo = controller.getUserInfo(accountEdit.getText().toString());
                        // getActivity is null once the fragment is detached, and then the lookup
                        // result is dropped.
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {//请求期间已离开页面
                            return;
                        }

                        //输入内容是否为11位数字
                        Pattern pattern;
                        // matches() needs the whole text to be exactly 11 digits: "12345678901"
                        // matches, while "1234567890" and "12345678901x" do not.
                        pattern = Pattern.compile("[0-9]{11}");
                        Matcher matcher = pattern.matcher(accountEdit.getText().toString());
                        //获取账号信息失败且输入的是手机号，则把输入内容作为账号和手机号进入下一步
                        if (userInfo.getStatus() != 1 && matcher.matches()) {
                            // This branch is checked before the phone test, so a failed lookup on
                            // 11 digits goes ahead even when the server sent no phone; userId is
                            // passed as an empty string.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    view.setEnabled(true);
                                    assert getParentFragment() != null;
                                    ((BaseForgetPassView) getParentFragment()).verifyAccountViewToVerifySaveView(accountEdit.getText().toString(),accountEdit.getText().toString(),"");
                                }
                            });
                        } else if (userInfo.getPhone() != null && userInfo.getPhone().trim().length() != 0) {
                            //服务器请求成功，跳转到下一步验证手机号
                            if (userInfo.getStatus() == 1) {
                                // On success with a non-blank phone, the server's account, phone
                                // and id go to the next step instead of the typed text.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        view.setEnabled(true);
                                        assert getParentFragment() != null;
                                        ((BaseForgetPassView) getParentFragment()).verifyAccountViewToVerifySaveView(userInfo.getAccount(), userInfo.getPhone(), userInfo.getId());
                                    }
                                });

                            } else {//无法从服务器获取账号信息，弹出提示框
                                // A failed lookup on input that is not 11 digits, with a phone
                                // present, shows the server's return_msg.
                                activity.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        NoticeDialog.getInstance().showDialog(getContext(), userInfo.getReturn_msg(), null);
                                        view.setEnabled(true);
                                    }
                                });
                            }
                        } else {//账号未绑定手机号
                            // Reached when the phone is null or blank and the 11-digit branch did
                            // not apply. This includes failed lookups on other input, so those
                            // show the no-phone notice rather than the server message.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NoticeDialog.getInstance().showDialog(getContext(), Objects.requireNonNull(getContext()).getResources().getString(MResource.getIdByName(getContext(), "string", "noPhoneNotice")), null);
                                    view.setEnabled(true);
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
