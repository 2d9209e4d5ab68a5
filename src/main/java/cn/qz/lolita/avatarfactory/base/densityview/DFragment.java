/*
 * Fragment base that calls DensityUtil.adaptDensity with its context and 1080 before delegating to
 * the default onCreateView, so the call comes before any view the base class creates.
 */
package cn.qz.lolita.avatarfactory.base.densityview;

import app.crash.DensityUtil;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

public class DFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        DensityUtil.adaptDensity(getContext() , 1080); return super.onCreateView(inflater, container, savedInstanceState);
    }
}
