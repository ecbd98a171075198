/*
 * Third step of the forgotten-password flow: the user enters a new password twice, and it is sent
 * to the server together with the user id, phone and verification code read from the fragment's
 * arguments. The layout and every view, string and size are looked up by name through MResource
 * and scaled from CommonStatus values. On submit the input is checked locally, and the request
 * runs on CommonStatus's shared single-thread executor. The result is posted back to the UI
 * thread, which either shows the server message or asks the parent fragment to move on. The parent
 * fragment must be a BaseForgetPassView, since both buttons cast to it for navigation.
 */
package com.example.universalsdk.User.ForgetPass.View;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.User.ForgetPass.Controller.ForgetPassController;
import com.example.universalsdk.Utils.VerifyStringUtils;

import java.util.Objects;

public class ModifyPassView extends Fragment {
    private EditText passEdit;//密码输入框
    private EditText passAgainEdit;//第二次输入密码输入框

    private String userId;//用户id
    private String phone;//外部传进的手机号
    private String code;//外部传进的验证码
    /**
     * There is one controller per fragment instance, and it is only used from the executor thread
     * in the submit handler.
     */
    private final ForgetPassController controller = new ForgetPassController();//控制类

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the three fields stay null and are sent as null in the request.
        if (getArguments() != null) {
            phone = getArguments().getString("phone");
            code = getArguments().getString("code");
            Log.v("yzh","用户id:");
            Log.v("yzh",getArguments().getString("userId"));
            userId = getArguments().getString("userId");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The layout id is resolved by name at runtime, so a layout resource must exist under
        // exactly that name.
        View inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_modify_pass_view"),
                container, false);
        setText(inflate);
        setButtonLayout(inflate);
        // setEditLayout runs after the button listeners are attached; this works because the
        // listeners read passEdit and passAgainEdit only when clicked.
        setEditLayout(inflate);
        return inflate;
    }

    //设置文字样式
    @SuppressLint("CutPasteId")
    private void setText(View inflate) {
        ((TextView) inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_text"))).setTextSize(CommonStatus.getInstance().SizeCommon);
        ((TextView) inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_round3"))).setTextSize(CommonStatus.getInstance().SizeCommon);
        // The round marker is a square 10% of universalFloat on each side, truncated by the int
        // cast: 1005 gives 100.5, which is stored as 100.
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_round3")).getLayoutParams().width = (int) (CommonStatus.getInstance().universalFloat * 0.1);
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_round3")).getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.1);

    }

    //设置输入框样式
    private void setEditLayout(View inflate) {
        //第一次密码输入框
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_passEdit")).getLayoutParams().height =
                (int) (CommonStatus.getInstance().universalFloat * 0.13);
        View passView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_passEdit"));
        // Both password rows contain an inner field with the same id commonEdit_edit, so each
        // lookup is scoped to its own row view rather than to the whole layout.
        passEdit = passView.findViewById(MResource.getIdByName(getContext(), "id", "commonEdit_edit"));
        passEdit.setTextSize(CommonStatus.getInstance().SizeCommon);
        passEdit.setHint(getResources().getString(MResource.getIdByName(getContext(), "string", "placeEnterNewPass")));

        //第二次输入密码框
        inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_passAgainEdit")).getLayoutParams().height =
                (int) (CommonStatus.getInstance().universalFloat * 0.13);
        View passAgainView = inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_passAgainEdit"));
        passAgainEdit = passAgainView.findViewById(MResource.getIdByName(getContext(), "id", "commonEdit_edit"));
        passAgainEdit.setTextSize(CommonStatus.getInstance().SizeCommon);
        passAgainEdit.setHint(getResources().getString(MResource.getIdByName(getContext(), "string", "placeEnterPassAgain")));
    }

    //设置按钮样式
    private void setButtonLayout(View inflate) {
        //上一步按钮
        Button lastButton = inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_lastStep"));
        lastButton.setTextSize(CommonStatus.getInstance().SizeBig);
        lastButton.getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.13);
        lastButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With assertions disabled this line has no effect; the cast below requires the
                // parent to be a BaseForgetPassView.
                assert getParentFragment() != null;
                ((BaseForgetPassView) getParentFragment()).modifyPassViewToVerifySaveView();
            }
        });

        //下一步按钮
        Button nextButton = inflate.findViewById(MResource.getIdByName(getContext(), "id", "modifyPass_nextStep"));
        nextButton.setTextSize(CommonStatus.getInstance().SizeBig);
        nextButton.getLayoutParams().height = (int) (CommonStatus.getInstance().universalFloat * 0.13);
        nextButton.setOnClickListener(new View.OnClickListener() {
            // Objects.requireNonNull, used below, is available from API 19, which this annotation
            // declares.
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View view) {
                //判断密码是否无误
                String err = VerifyStringUtils.verifyPass(passEdit.getText().toString());
                // verifyPass returns null for an acceptable password and otherwise the message to
                // show; the two entries are compared only after this format check passes.
                if (err != null) {
                    NoticeDialog.getInstance().showDialog(getContext(), err, null);
                    return;
                } else if (!passEdit.getText().toString().equals(passAgainEdit.getText().toString())) {
                    NoticeDialog.getInstance().showDialog(getContext(), Objects.requireNonNull(getContext()).getResources().getString(MResource.getIdByName(getContext(), "string", "notice_secondDifferentPass")), null);
                    return;
                }

                // The request is queued on the shared single-thread executor, so it runs off the
                // UI thread and only after any task submitted earlier.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        //发送修改密码请求
                        final BaseMapper baseMapper = controller.sendForgetPass(userId, phone, code, passEdit.getText().toString());
                        // getActivity becomes null once the fragment is detached; in that case the
                        // result is dropped without any message.
                        final FragmentActivity activity = getActivity();
                        if (activity == null) {//请求期间已离开页面
                            return;
                        }
                        //修改密码失败，显示服务器返回的提示
                        if (baseMapper.getStatus() != 1) {
                            // Any status other than 1 counts as failure and shows the server's
                            // return_msg; dialogs and navigation run only through runOnUiThread.
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    NoticeDialog.getInstance().showDialog(getContext(), baseMapper.getReturn_msg(), null);
                                }
                            });
                        } else {//修改密码完成，跳转到修改成功界面
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // On status 1 the parent is asked, through
                                    // modifyPassViewToSuccessPassView, to show the success page.
                                    assert getParentFragment() != null;
                                    ((BaseForgetPassView) getParentFragment()).modifyPassViewToSuccessPassView();
                                }
                            });
                        }
                    }
                });
            }
        });
    }
}
