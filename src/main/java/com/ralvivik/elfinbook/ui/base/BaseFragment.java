package com.ralvivik.elfinbook.ui.base;

import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

/**
 * Base of the app's plain fragments: short messages through the hosting BaseActivity's toast,
 * and string lookups that do not fail once the fragment is detached.
 */
public class BaseFragment extends Fragment {

    public void showToast(String content) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        if (activity instanceof BaseActivity) {
            ((BaseActivity) activity).showToast2(content);
        } else {
            Toast.makeText(activity, content, Toast.LENGTH_SHORT).show();
        }
    }

    public void showMessage(String message) {
        showToast(message);
    }

    /** The string, or "" while the fragment is not attached to an activity. */
    public String getStringOrEmpty(int resId) {
        return isAdded() ? getString(resId) : "";
    }
}
