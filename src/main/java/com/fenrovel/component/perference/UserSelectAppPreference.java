/*
 * Stores the package name of the app the user chose in "paneluserselectapp" ("" when none), plus a
 * first-app flag that reads true until clearFirstApp stores false.
 */
package com.fenrovel.component.perference;

public class UserSelectAppPreference extends BasePreferences {
    protected UserSelectAppPreference() {
        super("paneluserselectapp");
    }

    public static UserSelectAppPreference getInstance(){
        return BasePreferences.create(UserSelectAppPreference.class);
    }

    public final String getUserApp(){
        return getString("user_app", "");
    }

    public final void setUserApp(String packageName){
        this.putString("user_app", packageName);
    }

    public final void clearFirstApp(){
        this.putBoolean("first_app", false);
    }

    public final boolean isFirstApp(){
        return this.getBoolean("first_app", true);
    }
}
