package com.fenrovel.component.provider;

public interface PersonalProvider extends IModuleProvider {

    boolean isPersonalReady();

    void refreshPersonal();
}
