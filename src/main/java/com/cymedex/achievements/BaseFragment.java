/*
 * Gives subclasses an onCreateView that only passes the inflater to getCreateView. The container
 * and saved state are not used.
 */
package com.cymedex.achievements;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * A fragment whose view comes from getCreateView.
 */
public class BaseFragment extends Fragment {

    /**
     * The default returns null, so a subclass that does not override this has no view.
     */
    public View getCreateView(LayoutInflater inflater) {
        return null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return getCreateView(inflater);
    }
}
