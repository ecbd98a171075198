/*
 * Fragment that shows the forget-password steps one at a time as child fragments in
 * forgetPass_content, replacing the current step on each transition method and handing the step
 * its data as string arguments. The account, phone and user id found in step one are also kept in
 * fields. modifyPassViewToVerifySaveView can then rebuild step two from them, because step three
 * only receives userId, phone and code.
 */
package com.example.universalsdk.User.ForgetPass.View;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.universalsdk.Resource.MResource;

/**
 * Holds the steps of the forget-password flow and moves between them. Add it to a FragmentActivity.
 */
public class BaseForgetPassView extends Fragment {
    private String account;//第一步得到的账号
    private String phone;//第一步得到的手机号
    private String userId;//第一步得到的用户id

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View inflate = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_base_forget_pass_view"),
                container, false);
        // Step one is added only on a fresh start; after recreation the child fragment manager
        // restores whichever step was showing.
        if (savedInstanceState == null) {
            showStep(new veirifyAccountView());
        }
        return inflate;
    }

    //切换页面，args为名称和值交替排列
    private void showStep(Fragment step, String... args) {
        Bundle bundle = new Bundle();
        // args must come in name-value pairs, for example ("phone", p, "code", c) gives a Bundle
        // of two strings. With an odd count, args[i + 1] runs past the end and throws
        // ArrayIndexOutOfBoundsException.
        for (int i = 0; i < args.length; i += 2) {
            bundle.putString(args[i], args[i + 1]);
        }
        step.setArguments(bundle);
        getChildFragmentManager().beginTransaction()
                .replace(MResource.getIdByName(getContext(), "id", "forgetPass_content"), step)
                .commit();
    }

    //第一步到第二步
    public void verifyAccountViewToVerifySaveView(String account, String phone, String userId) {
        this.account = account;
        this.phone = phone;
        this.userId = userId;
        showStep(new VerifySaveView(), "account", account, "phone", phone, "userId", userId);
    }

    //第二步回到第一步
    public void verifySaveViewToVerifyAccountView() {
        showStep(new veirifyAccountView());
    }

    //第二步到第三步
    public void verifySaveViewToModifyPassView(String userId, String phone, String code) {
        showStep(new ModifyPassView(), "userId", userId, "phone", phone, "code", code);
    }

    //第三步回到第二步
    public void modifyPassViewToVerifySaveView() {
        verifyAccountViewToVerifySaveView(account, phone, userId);
    }

    //第三步到修改成功页面
    public void modifyPassViewToSuccessPassView() {
        showStep(new SuccessPassView());
    }
}
