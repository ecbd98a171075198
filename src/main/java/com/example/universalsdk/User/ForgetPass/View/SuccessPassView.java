/*
 * Shows a single TextView with the host's modifyPassSuccess string at the SDK's large text size.
 * It reads no arguments and has no button leading elsewhere.
 */
package com.example.universalsdk.User.ForgetPass.View;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.Resource.MResource;

/**
 * Last screen of the flow: the password has been changed.
 */
public class SuccessPassView extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        TextView text = new TextView(getContext());
        text.setText(MResource.getIdByName(getContext(), "string", "modifyPassSuccess"));
        // SizeBig is read once, when the view is built, so later changes to CommonStatus do not
        // resize a view that is already showing.
        text.setTextSize(CommonStatus.getInstance().SizeBig);
        return text;
    }
}
