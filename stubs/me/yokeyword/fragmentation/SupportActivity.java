// Stands in for Fragmentation's SupportActivity: an AppCompatActivity that loads sibling root fragments into a container and switches between them.
package me.yokeyword.fragmentation;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class SupportActivity extends AppCompatActivity {

    public void loadRootFragments(int containerId, int showPosition, SupportFragment... toFragments) {
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        for (int i = 0; i < toFragments.length; i++) {
            SupportFragment fragment = toFragments[i];
            String tag = fragment.getClass().getName();
            Fragment restored = manager.findFragmentByTag(tag);
            // Fragmentation only adds the fragments. This stub first removes any fragment already
            // under the same class-name tag, so a fragment restored after recreation gives way to
            // the new instance.
            if (restored != null) {
                transaction.remove(restored);
            }
            transaction.add(containerId, fragment, tag);
            if (i != showPosition) {
                transaction.hide(fragment);
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public void showHideFragment(SupportFragment showFragment, SupportFragment hideFragment) {
        if (showFragment == hideFragment) {
            return;
        }
        getSupportFragmentManager().beginTransaction().show(showFragment).hide(hideFragment).commitAllowingStateLoss();
    }
}
