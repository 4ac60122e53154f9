/*
 * Declares the fragment-scoped component that depends on AppComponent and uses FragmentModule. It
 * exposes the host Activity and one inject method per fragment type; DaggerFragmentComponent
 * implements each by forwarding to a members injector.
 */
package app.inject;

import android.app.Activity;

import com.melvovia.douyatang.di.scope.FragmentScope;
import com.melvovia.douyatang.ui.main.fragment.VideoFragment;
import com.melvovia.douyatang.ui.main.fragment.VideoListFragment;
import com.melvovia.douyatang.ui.mine.fragment.AuthUploadFragment;
import com.melvovia.douyatang.ui.mine.fragment.NewMineFragment;

import di.module.FragmentModule;
import dagger.Component;

/**
 * 注入器
 *
 */
@FragmentScope //Fragment级别注入
@Component(dependencies = {AppComponent.class},
        modules = {FragmentModule.class}
)
public interface FragmentComponent {

    /**
     * 提供Activity
     */
    Activity getActivity();


    // Overloads are picked by static type, so a VideoFragment held in a plain Fragment variable
    // does not compile against any of them.
    void inject(VideoFragment videoFragment);

    void inject(AuthUploadFragment authUploadFragment);

    void inject(VideoListFragment videoListFragment);

    void inject(NewMineFragment newMineFragment);
}
