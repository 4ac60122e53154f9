/*
 * Supplies the host Activity of the fragment given to its constructor, scoped to the fragment.
 * getActivity returns null before the fragment is attached, and the factory turns that into an
 * exception.
 */
package di.module;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.melvovia.douyatang.di.scope.FragmentScope;

import dagger.Module;
import dagger.Provides;

/**
 * Fragment 级别的注解依赖库
 */
@SuppressWarnings({"unused", "weakerccess"})
@Module
public class FragmentModule {
    private Fragment fragment;

    public FragmentModule(Fragment fragment) {
        this.fragment = fragment;
    }

    @FragmentScope
    @Provides
    public Activity provideActivity(){
        return fragment.getActivity();
    }
}
