/* Stand-in for the private base library com.core: the base fragment. */
package com.core.base.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.core.base.BaseUtils;

/**
 * The fragment's view comes from initView, after which initData runs.
 */
public abstract class BaseFragment extends Fragment {

    private BaseUtils utils;

    protected abstract View initView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    protected abstract void initData(Bundle savedInstanceState);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = initView(inflater, container, savedInstanceState);
        initData(savedInstanceState);
        return view;
    }

    public BaseUtils getUtils() {
        if (utils == null)
            utils = new BaseUtils(this);
        return utils;
    }

    public void onToast(String text) {
        Toast.makeText(getActivity(), text, Toast.LENGTH_SHORT).show();
    }
}
