/*
 * Fragment that inflates fragment_common_view_edit by resource name without attaching it to the
 * container, and can later draw a 2-pixel gray border around that view.
 */
package com.example.universalsdk.CommonUI;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.universalsdk.Resource.MResource;

import java.util.Objects;

/**
 * An input field with a slot on its right (commonEdit_rightLayout) for a button.
 */
public class commonView_edit extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_common_view_edit"),
                container, false);
    }

    //设置边框
    public void setEdging() {
        // Call this only after onCreateView has returned; before that getView is null, and
        // requireNonNull throws NullPointerException.
        GradientDrawable edging = new GradientDrawable();
        edging.setStroke(2, Color.GRAY);
        Objects.requireNonNull(getView()).setBackground(edging);
    }
}
