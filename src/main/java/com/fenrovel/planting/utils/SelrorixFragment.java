/*
 * Base support fragment that logs its lifecycle and is registered with EventDispatcher from
 * onCreate to onDestroy. It keeps an extra Bundle that is saved into and restored from instance
 * state. Before its view is torn down, it caches the first child of its root view under its
 * hashCode and releases that cache in onDestroy. It can replace transition animations with an
 * instant one, and it builds the options menu from MenuManager's parallel lists of icons and click
 * listeners.
 */
package com.fenrovel.planting.utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import com.fenrovel.util.function.Product;

import panel.Logger;
import panel.LoggerFactory;

import java.util.List;

public abstract class SelrorixFragment extends Fragment implements EventDispatcher.EventManager {

    private Logger log = LoggerFactory.getLogger(SelrorixFragment.class);

    /**
     * Starts true and is set again by setBundle when called before onCreate or with a null bundle;
     * onResume clears it.
     */
    private boolean needsRefresh = true;
    private boolean pendingRestore = false;
    /**
     * Set in onCreate; setBundle uses it to tell a bundle given after creation from one given
     * before.
     */
    private boolean created;
    /**
     * Extra state merged into outState on save and restored from savedInstanceState in onCreate,
     * so it survives recreation.
     */
    private Bundle bundle;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        log.info("onSaveInstanceState()={},outState={}", this, outState);
        super.onSaveInstanceState(outState);
        // putAll runs after super, so keys in this bundle overwrite any same keys the framework
        // just wrote.
        if (bundle != null) {
            outState.putAll(bundle);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        log.info("onCreate()={},savedInstanceState={}", this, savedInstanceState);
        // Registered before super.onCreate; onDestroy unregisters it.
        EventDispatcher.getInstance().register(this);
        created = true;
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // created is already true at this point, so restoring the bundle does not set
            // needsRefresh.
            setBundle(savedInstanceState);
        }
        // Needed for the framework to call onPrepareOptionsMenu on this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        log.info("onCreateView()={},savedInstanceState={}", this, savedInstanceState);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        log.info("onResume()={}", this);

        needsRefresh = false;
        if (pendingRestore) {
            pendingRestore = false;
        }
    }

    public final Bundle getBundle() {
        return bundle;
    }

    public final void setBundle(Bundle bundle) {
        log.info("setBundle={},activity={}", this, getActivity());
        // Both branches store the bundle. Only the else branch sets needsRefresh, for example when
        // setBundle(b) runs before onCreate or when it is called with null.
        if (bundle != null && created) {
            log.info("onNewIntent={},activity={}", this, getActivity());
            this.bundle = bundle;
        } else {
            this.needsRefresh = true;
            this.bundle = bundle;
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        log.info("onActivityCreated={},activity={}", this, getActivity());
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        log.info("onDestroy()={}", this);
        super.onDestroy();
        // Frees the view cached under the same hashCode key that onDestroyView used.
        EventDispatcher.getInstance().releaseView(this.hashCode());
        EventDispatcher.getInstance().unregister(this);
    }

    @Override
    public void onDestroyView() {
        log.info("onDestroyView={}", this);

        // Casts the root view to ViewGroup; getView is null when no view was created. Only the
        // first child is cached, and this happens before super tears the view down.
        ViewGroup view = (ViewGroup) this.getView();
        if (view != null && view.getChildCount() > 0) {
            EventDispatcher.getInstance().cacheView(this.hashCode(), view.getChildAt(0));
        }

        super.onDestroyView();
    }

    @Override
    public void onPause() {

        log.info("onPause()={}", this);
        super.onPause();

    }

    @Override
    public void onStop() {

        log.info("onStop()={}", this);
        super.onStop();

    }

    @Override
    public void onAttach(Activity activity) {
        log.info("onAttach()={},activity={}", this, activity);
        super.onAttach(activity);
    }

    @Override
    public void onStart() {
        log.info("onStart()={}", this);
        super.onStart();
    }

    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        log.info("onCreateAnimation()={},isDisableFragmentAnimations={}", this, SelrorixCommUtil.isDisableFragmentAnimations());
        // When animations are disabled, an empty Animation with zero duration replaces the
        // default, so the transition completes at once.
        if(SelrorixCommUtil.isDisableFragmentAnimations())
        {
            Animation anim = new Animation() {};
            anim.setDuration(0);
            return anim;
        }
        else
        {
            return super.onCreateAnimation(transit, enter, nextAnim);
        }

    }

    //android 3.0以下不支持setShowAsAction
    @SuppressLint("NewApi") @Override
    public void onPrepareOptionsMenu(Menu menu){
        // The whole menu logic, including the super call, runs only when Product.mx is enabled;
        // otherwise the menu is left untouched.
        if(Product.mx.isEnable()){
            super.onPrepareOptionsMenu(menu);
            log.info("Robin onCreateOptionsMenu.");
            List<Integer> res = MenuManager.getInstance().getIcons();
            // An empty icon list leaves the menu as it was, but onMenuPrepared still runs.
            if(res.size() > 0){
                // The menu is prepared again on each invalidation, so the items of the last
                // preparation go first. Item i takes icon i and click listener i, so MenuManager's
                // icon and listener lists must line up by index.
                menu.clear();
                for(int i =0;i<res.size();i++){
                    MenuItem item = menu.add("");
                    item.setIcon(res.get(i));
                    // setShowAsAction exists only from API 11 (Honeycomb), hence this guard and
                    // the NewApi suppression.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
                        item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                    }
                    item.setOnMenuItemClickListener(new MenuItemClickHandler(i));
                    // Each new item is handed to MenuManager as well.
                    MenuManager.getInstance().addMenuItem(item);
                }
            }
            MenuManager.getInstance().onMenuPrepared();
        }
    }


    /**
     * Click handler for menu item index. It fetches its listener once at construction, so an index
     * past the end of the listener list throws there, and later list changes do not affect it.
     */
    private final class MenuItemClickHandler implements MenuItem.OnMenuItemClickListener {
        private int index;
        private View.OnClickListener clickListener;
        public MenuItemClickHandler(int index){
            this.index = index;
            this.clickListener = MenuManager.getInstance().getClickListeners().get(this.index);
        }

        @Override
        public final boolean onMenuItemClick(MenuItem item) {
            // The listener gets a null View. Returning false leaves the click unconsumed, so the
            // normal menu handling still runs.
            clickListener.onClick(null);
            return false;
        }
    }
}
