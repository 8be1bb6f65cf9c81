package com.obmebex.lib.payment.ui;

import android.app.ProgressDialog;

import androidx.fragment.app.Fragment;

/**
 * A payment screen fragment with a loading dialog and a check that it is still on screen.
 */
public class BaseFragment extends Fragment {

    private ProgressDialog loading;

    /**
     * Whether the fragment is still added to a live activity, so async results may touch it.
     */
    public boolean isActive() {
        return isAdded() && getActivity() != null && !getActivity().isFinishing();
    }

    public void showLoading(String message) {
        if (loading == null) {
            loading = new ProgressDialog(getActivity());
            loading.setCancelable(false);
        }
        loading.setMessage(message);
        loading.show();
    }

    public void hideLoading() {
        if (loading != null) {
            loading.dismiss();
        }
    }
}
