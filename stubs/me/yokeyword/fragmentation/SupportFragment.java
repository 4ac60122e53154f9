// Stands in for Fragmentation's SupportFragment: an AndroidX Fragment that can start a fragment over itself and pop back.
package me.yokeyword.fragmentation;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public class SupportFragment extends Fragment {

    public void start(SupportFragment toFragment) {
        String tag = toFragment.getClass().getName();
        requireFragmentManager().beginTransaction()
                .hide(this)
                .add(getId(), toFragment, tag)
                .addToBackStack(tag)
                .commitAllowingStateLoss();
    }

    public void pop() {
        FragmentManager manager = requireFragmentManager();
        if (manager.getBackStackEntryCount() > 0) {
            manager.popBackStack();
        } else {
            requireActivity().finish();
        }
    }
}
