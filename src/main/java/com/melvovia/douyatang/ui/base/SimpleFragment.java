/*
 * onAttach caches the host activity and the shared data manager. onViewCreated binds the views and
 * runs the subclass hooks in a fixed order. onDestroyView disposes the subscriptions added through
 * addDisposable and unbinds the views, so those subscriptions last only as long as the view. Child
 * fragments are added and switched through the child fragment manager.
 */
package com.melvovia.douyatang.ui.base;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentTransaction;

import com.melvovia.douyatang.app.MsApplication;

import app.inject.DaggerFragmentComponent;
import app.inject.FragmentComponent;
import app.network.api.ActivityPresenter;
import butterknife.ButterKnife;
import butterknife.Unbinder;
import di.module.FragmentModule;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import me.yokeyword.fragmentation.SupportFragment;

/**
 * A fragment hosted by a SkinActivity: inflates getLayoutId, binds the views, then runs initView
 * and initData. Its subscriptions end with the view.
 */
public abstract class SimpleFragment extends SupportFragment {
    public Context context;
    /**
     * onAttach sets activity and hostActivity to the same host, and dataManager and appComponent
     * to the same object.
     */
    public SkinActivity activity, hostActivity;
    public ActivityPresenter dataManager;
    public ActivityPresenter appComponent;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private Unbinder unbinder;

    public abstract int getLayoutId();

    public abstract void initData();

    public void initView() {
    }

    void attachPresenter() {
    }

    /**
     * Given the saved state when the fragment is recreated, before initView.
     */
    public void restoreState(Bundle savedInstanceState) {
    }

    /**
     * Whether the fragment consumed a back press.
     */
    public boolean handleBackPressed() {
        return false;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
        // The cast throws ClassCastException unless the host activity is a SkinActivity.
        hostActivity = activity = (SkinActivity) context;
        dataManager = appComponent = MsApplication.getAppComponent().getDataManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutId(), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        // restoreState runs only when the fragment is recreated from saved state, and then before
        // initView.
        if (savedInstanceState != null) {
            restoreState(savedInstanceState);
        }
        initView();
        // attachPresenter is package-private, so only subclasses in this package, such as
        // BaseFragment, can override it; it runs after initView and before initData.
        attachPresenter();
        initData();
    }

    /**
     * Builds a new component on every call, and getComponent does not cache it, so two calls give
     * two separate components.
     */
    public FragmentComponent createComponent() {
        return DaggerFragmentComponent.newBuilder()
                .appComponent(MsApplication.getAppComponent())
                .fragmentModule(new FragmentModule(this))
                .build();
    }

    public FragmentComponent getComponent() {
        return createComponent();
    }

    public void startFragment(SupportFragment fragment) {
        start(fragment);
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }

    public View findView(int id) {
        // getView is null before onCreateView returns and after the view is destroyed, so this
        // throws a NullPointerException outside that span.
        return getView().findViewById(id);
    }

    /**
     * Adds the children into containerId and shows only the one at showIndex.
     */
    public void addFragments(int containerId, int showIndex, SimpleFragment... fragments) {
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            transaction.add(containerId, fragments[i]);
            // Every child except the one at showIndex is hidden: with three fragments and
            // showIndex 1, the first and third start hidden, and an index out of range hides them
            // all.
            if (i != showIndex) {
                transaction.hide(fragments[i]);
            }
        }
        transaction.commit();
    }

    public void switchFragment(SimpleFragment show, SimpleFragment hide) {
        getChildFragmentManager().beginTransaction().show(show).hide(hide).commit();
    }

    @Override
    public void onDestroyView() {
        // clear disposes the current subscriptions but leaves the container usable for the next
        // view.
        disposables.clear();
        unbinder.unbind();
        super.onDestroyView();
    }
}
