package com.fenrovel.component.provider;

public interface FragmentManagerProvider extends IModuleProvider {

    void openFragment();

    void closeFragment();

	boolean isFragmentOpen();
}
