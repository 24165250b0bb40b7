/*
 * Drives the slide-up edit page where the user picks which apps fill the panel, turning list taps,
 * close and save into calls on the AppPanelManager singleton. Opening shows the page and a
 * progress cover. Once the slide-in ends, it reloads the manager on a TaskExecutor worker and then
 * refreshes the adapters and page dots on the main thread. Taps only flip active flags on the
 * manager's edit copies. Closing either copies the source flags back over them (cancel) or, after
 * save has stored the copies' keys, pushes them onto the sources. The created flag, cleared by
 * release, guards late UI refreshes.
 */
package panel;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.Toast;

import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.perference.UserSelectAppPreference;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.selrorix.R;
import com.selrorix.ui.panel.adapter.PanelSelectedAppAdapter;
import com.selrorix.ui.panel.adapter.PanelSystemAppAdapter;
import com.selrorix.ui.panel.view.AppList;
import com.selrorix.ui.panel.view.AppListWaypoint;
import com.selrorix.ui.panel.view.ScrollLayout;

public class AppPanelEditor {
    private static Logger log = LoggerFactory.getLogger(AppPanelEditor.class);
    private PanelSelectedAppAdapter selectedAdapter;
    private PanelSystemAppAdapter systemAppAdapter;
    /**
     * Set by openEditPage and cleared only after a save; save-button clicks are ignored while it
     * is false.
     */
    private boolean editing;
    private AppList appList;
    private AppListWaypoint watermarkPoint;
    private View secondPage;
    private View loadProgress;
    private ImageButton closeButton;
    private Button saveButton;
    private Context context;
    private EditPageListener listener;
    /**
     * Time and text of the last toast actually shown; both toast paths in the item click use them
     * to drop a repeat of the same text within 500 ms.
     */
    private long lastToastTime;
    private String lastToastText;
    /**
     * Set at the end of the constructor and cleared by release; the refresh posted by loadEditData
     * touches the views only while it is true, because release also drops systemAppAdapter.
     */
    private boolean created = false;
    /**
     * Told when the page starts to open or close, before the slide animation has finished.
     */
    public interface EditPageListener {
        public void onEditPageOpened();
        public void onEditPageClosed();
    }
    public AppPanelEditor(Context context,View rootView,PanelSelectedAppAdapter selectedAdapter){
        this.context = context;
        this.selectedAdapter = selectedAdapter;
        secondPage = rootView.findViewById(R.id.second_page);
        loadProgress = rootView.findViewById(R.id.panel_edit_load_progress);
        loadProgress.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false does not consume the event here, so it is left to the view's own
                // touch handling.
                return false;
            }
        });

        watermarkPoint = (AppListWaypoint) rootView.findViewById(R.id.watpoint);
        systemAppAdapter = new PanelSystemAppAdapter(this.context);
        appList = (AppList)rootView.findViewById(R.id.app_list);
        appList.setAdapter(systemAppAdapter);
        // Positions index AppPanelManager's edit list. A tapped active item is refused with a
        // toast when isRemovable says no, otherwise it is deselected; an inactive item is selected
        // unless capacity is reached. The row's select image gets its drawable level set directly
        // (1 selected, 0 not) instead of the row being rebound.
        appList.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                log.warn("onItemClick IsSelected:{}",AppPanelManager.getInstance().getItem(position).isActive());
                if (AppPanelManager.getInstance().getItem(position).isActive()) {
                    if (!AppPanelManager.getInstance().isRemovable(position)){
                        String message = context.getResources().getString(R.string.panel_no_edit);
                        // avoid repeating the same toast within 500 ms
                        if (System.currentTimeMillis() - lastToastTime > 500
                                || !message.equals(lastToastText)) {
                            // Example: the same text at t=1000 shows, at t=1300 is dropped, and at
                            // t=1600 shows again, because the last shown time is still 1000.
                            lastToastTime = System.currentTimeMillis();
                            lastToastText = message;
                            Toast.makeText(context, context.getResources().getText(R.string.panel_no_edit), Toast.LENGTH_LONG).show();
                        }
                    } else {
                        // Writing false under the key stops loadDataList from reactivating this
                        // item from its data on the next load.
                        if (AppPanelManager.getInstance().getItem(position) instanceof PanelBusinessItem){
                            UserSelectAppPreference.getInstance().putBoolean(((PanelBusinessItem)AppPanelManager.getInstance().getItem(position)).getKey(),false);
                        }
                        // Only the edit copy is cleared here; the source lists keep their flags
                        // until save or close decides.
                        AppPanelManager.getInstance().deselectItem(position);
                        ((ImageView) item.findViewById(R.id.item_select_img)).getDrawable().setLevel(0);
                    }
                } else {
                    if (!AppPanelManager.getInstance().isSelectionFull()) {
                        AppPanelManager.getInstance().selectItem(position);
                        log.warn("onItemClick item_select_img VISIBLE");
                        ((ImageView)item.findViewById(R.id.item_select_img)).getDrawable().setLevel(1);

                        // Only additions are reported, with the item's operation as the value: the
                        // category for data items, the package name for local apps.
                        IUaMap map = UaTracker.createUaMap();
                        map.append("value", AppPanelManager.getInstance().getItem(position).getOperation());
                        UaTracker.log(UaEvent.panel_app_add_select, map);
                    } else {
                        // The number filled in is the total capacity, 14 minus folder entries, not
                        // the slots still free.
                        String message = String.format(context.getResources().getString(R.string.panel_select_count), AppPanelManager.getInstance().getRemainingSlotsText());
                        if (System.currentTimeMillis() - lastToastTime > 500
                                || !message.equals(lastToastText)) {
                            lastToastTime = System.currentTimeMillis();
                            lastToastText = message;
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                // Runs for every tap, refused ones included, so the count on the button stays
                // current.
                updateSaveButtonText();
            }

        });
        appList.setOnPageChangeListener(new ScrollLayout.OnPageChangeListener() {

            @Override
            public void onPageChanged() {
                log.warn("onPageChange CurScreen:{}", appList.getCurrentPage());
                // Keeps the page indicator on the list's current page.
                watermarkPoint.setCurrentPage(appList.getCurrentPage());
            }
        });
        closeButton = (ImageButton)rootView.findViewById(R.id.btn);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IUaMap map = UaTracker.createUaMap();
                UaTracker.log(UaEvent.panel_app_add_close, map);
                // True makes the close animation restore the edit copies from the sources,
                // dropping taps that were never saved.
                closeEditPage(true);
            }
        });
        saveButton = ((Button)rootView.findViewById(R.id.panel_save_btn));
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                log.warn("onClick");
                // Order matters here. The two loads rebuild the source lists and carry the copies'
                // active flags onto them. saveSelection then stores the active keys.
                // closeEditPage(false) pushes the copies onto the sources again once its animation
                // ends.
                if (editing) {
                    IUaMap map = UaTracker.createUaMap();
                    UaTracker.log(UaEvent.panel_app_add_confirm, map);
                    AppPanelManager.getInstance().loadDataList();
                    AppPanelManager.getInstance().loadLocalApps();
                    selectedAdapter.updateSelected();
                    systemAppAdapter.notifyDataSetChanged();
                    AppPanelManager.getInstance().saveSelection();
                    closeEditPage(false);
                    editing = false;
                }
            }
        });
        // Gives the button its count label before the page is first opened.
        updateSaveButtonText();
        created = true;
    }
    public final void setListVisibility(int visibility){

        appList.setVisibility(visibility);

    }
    public final void setListener(EditPageListener listener){
        this.listener = listener;
    }
    /**
     * Shows the already_select text followed by countSelected in brackets; with three active
     * copies the text ends in "(3)".
     */
    public final void updateSaveButtonText(){
        saveButton.setText(
                new StringBuilder()
                        .append(context.getResources().getString(R.string.already_select))
                        .append("(")
                        .append(AppPanelManager.getInstance().countSelected())
                        .append(")")
                        .toString());
    }
    /**
     * Hides the curl page and sets editing so save is accepted. The adapter is cleared and the
     * progress cover is shown at once, but the page rebuild and loadEditData wait for the slide-in
     * to end.
     */
    public final void openEditPage(){
        log.info("openEditPage");
        ModuleProviders.getCurlPageProvider().setVisible(false);
        editing = true;
        IUaMap map = UaTracker.createUaMap();
        UaTracker.log(UaEvent.panel_app_add_open, map);
        systemAppAdapter.clearData();
        secondPage.setVisibility(View.VISIBLE);
        Animation animation =   AnimationUtils.loadAnimation(context,R.anim.slide_in_bottom);
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation animation) {}
            @Override public void onAnimationRepeat(Animation animation) {}
            @Override public void onAnimationEnd(Animation animation) {
                setListVisibility(View.VISIBLE);
                appList.rebuildPages();
                watermarkPoint.setPageCount(appList.getPageCount());
                watermarkPoint.setCurrentPage(appList.getCurrentPage());
                updateSaveButtonText();
                loadEditData();
            }
        });
        secondPage.setAnimation(animation);
        setLoadProgressVisible(true);
        // The listener hears of the opening right away, not when the animation ends.
        if(listener != null){
            listener.onEditPageOpened();
        }
    }
    private void setLoadProgressVisible(boolean visible) {
        if (visible) {
            loadProgress.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE keeps the view's layout space, unlike GONE.
            loadProgress.setVisibility(View.INVISIBLE);
        }
    }
    /**
     * Each call starts a new run on the TaskExecutor. reloadAll rebuilds the sources and edit
     * copies, restoreSelection reapplies the stored keys, and refreshRecentApps may preselect
     * recent apps on first use.
     */
    public final void loadEditData(){
        // load in the background, then refresh the views on the main thread
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppPanelManager.getInstance().reloadAll();
                AppPanelManager.getInstance().restoreSelection();
                AppPanelManager.getInstance().refreshRecentApps();
                TaskExecutor.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        log.info("updateData[isCreated={}]", created);
                        // Skipped after release, which nulls systemAppAdapter; in that case the
                        // progress cover is also left as it is.
                        if (created) {
                            systemAppAdapter.updateData();
                            selectedAdapter.updateSelected();
                            appList.rebuildPages();
                            watermarkPoint.setPageCount(appList.getPageCount());
                            watermarkPoint.setCurrentPage(appList.getCurrentPage());
                            updateSaveButtonText();
                            setLoadProgressVisible(false);
                        }

                    }
                });
            }
        });

    }

    /**
     * Does nothing unless the page is visible, so repeated calls have no effect. The page goes
     * GONE and the curl page returns at once, while the selection sync waits for the slide-out to
     * end. canResetPanel true restores the copies from the sources; false pushes the active copies
     * onto the sources and refreshes the adapter.
     */
    public final void closeEditPage(final boolean canResetPanel){
        log.info("closeEditPage");
        if(secondPage.getVisibility() == View.VISIBLE){
            ModuleProviders.getCurlPageProvider().setVisible(true);
            secondPage.setVisibility(View.GONE);
            Animation animation = AnimationUtils.loadAnimation(context,R.anim.slide_out_bottom);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation animation) {}
                @Override public void onAnimationRepeat(Animation animation) {}
                @Override public void onAnimationEnd(Animation animation) {
                    setListVisibility(View.INVISIBLE);
                    if (canResetPanel) {
                        AppPanelManager.getInstance().syncSelectionFromSources();
                    } else {
                        AppPanelManager.getInstance().syncSelectionToSources();
                        systemAppAdapter.updateData();
                    }
                    updateSaveButtonText();
                }
            });
            secondPage.setAnimation(animation);
            if(listener != null){
                listener.onEditPageClosed();
            }
        }
    }

    /**
     * True from openEditPage until closeEditPage runs, since visibility flips at the start of each
     * animation and not at its end.
     */
    public final boolean isEditPageShown() {
        return secondPage.getVisibility() == View.VISIBLE;
    }

    public final void setBackground(Bitmap background) {
        secondPage.setBackgroundDrawable(new BitmapDrawable(background));
    }

    /**
     * Clears created so that any refresh already posted by loadEditData skips its view updates.
     */
    public final void release(){
        systemAppAdapter = null;
        created = false;
    }
}
