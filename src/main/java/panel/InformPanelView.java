/*
 * Shows the pushed notifications from the notification provider in a swipe list and keeps three
 * removal paths in step. A tap opens the entry, cancels its system notification and collapses the
 * row a second later; a swipe cancels the notification and collapses the row at once; and the
 * delete bar clears everything on its second click. Rows leave panelList only when their
 * CollapseAnimation ends, through ItemRemoveListener, which reads panelList, adapter and
 * deleteLayout directly. refresh reloads the list in place, and resetDeleteState disarms the
 * delete bar.
 */
package panel;

import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.common.data.simple.local.NotificationData;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.selrorix.R;
import com.selrorix.ui.panel.adapter.InformListAdapter;
import com.selrorix.ui.panel.view.SlideListView;

import java.util.Iterator;
import java.util.List;

public class InformPanelView {

    private static Logger LOG = LoggerFactory.getLogger(InformPanelView.class);
    private SlideListView listView;
    private Context context;
    /**
     * This is the one list object the adapter was built with. It is only cleared, refilled or
     * trimmed and is never replaced, so the adapter keeps reading it.
     */
    List<NotificationData> panelList;
    InformListAdapter adapter;
    // 0: the first click on the delete button only arms it, 1: the next click clears all items
    private int clearState;
    RelativeLayout deleteLayout;
    private View rootView;
    private TextView deleteText;

    public InformPanelView(Context context, View rootView) {
        this.context = context;
        this.rootView = rootView;
        this.listView = (SlideListView) this.rootView.findViewById(R.id.inform_list);
        // The blank header takes list position 0, so every handler reads entry position - 1; for
        // example, the first notification arrives as position 1.
        listView.addHeaderView(new ViewStub(this.context));
        listView.setEmptyView(this.rootView.findViewById(android.R.id.empty));
        deleteLayout = (RelativeLayout) this.rootView.findViewById(R.id.panel_delete_layout);
        deleteText = (TextView) this.rootView.findViewById(R.id.panel_delete_text);

        panelList = ModuleProviders.getNotificationProvider().getPushList();
        LOG.info("initInformView panelList:{}", panelList.size());
        adapter = new InformListAdapter(panelList, this.context);
        this.listView.setAdapter(adapter);
        clearState = 0;

        // The delete bar is shown only while there is at least one entry.
        if (panelList.size() > 0) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }

        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public final void onItemClick(AdapterView<?> adapterView, final View view, final int position, long id) {
                final NotificationData item = InformPanelView.this.panelList.get(position - 1);
                try {
                    // positions are shifted by one because of the header view
                    TaskExecutor.getInstance().postDelayed(new Runnable() {
                        @Override
                        public final void run() {
                            // This runs one second after the click. The open, cancel and database
                            // removal below run at once; this removal takes the clicked entry,
                            // wherever other removals have moved it by then.
                            ItemRemoveListener itemRemoveListener = new ItemRemoveListener(InformPanelView.this, item, view);
                            // The height is measured when the task runs, a second after the click,
                            // and the collapse starts from it.
                            int initialHeight = view.getMeasuredHeight();
                            Animation a = new CollapseAnimation(InformPanelView.this, view, initialHeight);
                            a.setAnimationListener(itemRemoveListener);
                            // The row collapses over 200 ms, and the entry leaves panelList only
                            // when the collapse ends.
                            a.setDuration(200);
                            view.startAnimation(a);
                        }
                    }, 1000);
                } catch (Exception e) {
                    // A failure to post only skips the collapse; the opening and cancelling below
                    // still run.
                    InformPanelView.LOG.wtf(e.toString());
                }
                // handlePush gets the tapped entry at once, before the delayed removal.
                ModuleProviders.getNotificationProvider().handlePush(InformPanelView.this.panelList.get(position - 1));

                String value = InformPanelView.this.panelList.get(position - 1).getId();
                InformPanelView.LOG.info("[cancelNotification] id:{}", value);
                // "notification" is the NOTIFICATION_SERVICE name.
                NotificationManager notificationManager = (NotificationManager) ModuleProviders
                        .getContext().getSystemService("notification");
                try {
                    // The entry id doubles as the system notification id, so "42" cancels
                    // notification 42. A non-numeric id throws, the error is logged, and the steps
                    // after it still run.
                    notificationManager.cancel(Integer.parseInt(value));
                } catch (Exception e) {
                    InformPanelView.LOG.wtf(e.toString());
                }
                ModuleProviders.getDatabaseProvider().getAppDao()
                        .countByOwner(value);
                UaTracker.log(UaEvent.panel_click_news, null);
            }
        });

        this.listView.setRemoveListener(new SlideListView.RemoveListener() {
            @Override
            public final void onRemove(View view, int position) {
                // A swipe has no delay and opens nothing: the notification is cancelled and the
                // row starts collapsing right away.
                LOG.info("removeItem:{}", position - 1);
                String value = InformPanelView.this.panelList.get(position - 1).getId();
                InformPanelView.LOG.info("[cancelNotification] id:{}", value);
                NotificationManager notificationManager = (NotificationManager) ModuleProviders
                        .getContext().getSystemService("notification");
                try {
                    notificationManager.cancel(Integer.parseInt(value));
                } catch (Exception e) {
                    LOG.wtf(e.toString());
                }
                ModuleProviders.getDatabaseProvider().getAppDao()
                        .countByOwner(value);
                // The entry is fetched before the animation starts, so the listener removes this
                // object and not whatever later holds the position.
                ItemRemoveListener itemRemoveListener = new ItemRemoveListener(InformPanelView.this, InformPanelView.this.panelList.get(position - 1), view);
                int initialHeight = view.getMeasuredHeight();
                Animation a = new CollapseAnimation(InformPanelView.this, view, initialHeight);
                a.setAnimationListener(itemRemoveListener);
                a.setDuration(200);
                view.startAnimation(a);
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // clearState 1 means an earlier click armed the bar, so this click clears the
                // list.
                if (clearState != 0) {
                    // Each entry's system notification is cancelled the same way as in a single
                    // removal; an unparseable id is logged and the loop continues.
                    Iterator<NotificationData> it = panelList.iterator();
                    while (it.hasNext()) {
                        String value = it.next().getId();
                        LOG.info("[cancelNotification] id:{}", value);
                        NotificationManager notificationManager = (NotificationManager) ModuleProviders
                                .getContext().getSystemService("notification");
                        try {
                            notificationManager.cancel(Integer.parseInt(value));
                        } catch (Exception e) {
                            LOG.wtf(e.toString());
                        }
                        ModuleProviders.getDatabaseProvider().getAppDao()
                                .countByOwner(value);
                    }
                    // All entries go at once, without collapse animations.
                    panelList.clear();
                    adapter.notifyDataSetChanged();
                    // The bar returns to the unarmed state and hides, since the list is now empty.
                    clearState = 0;
                    deleteLayout.setVisibility(View.GONE);
                    UaTracker.log(UaEvent.panel_click_clearBT, null);
                } else {
                    // The first click only arms the bar. The hint text shows only when there is
                    // something to clear, but the state is armed either way.
                    clearState = 1;
                    if (panelList.size() > 0) {
                        deleteText.setVisibility(View.VISIBLE);
                    }
                    UaTracker.log(UaEvent.panel_preclick_clearBT, null);
                }
            }
        });
    }

    /**
     * Disarms the delete bar, so the next click only arms it again.
     */
    public final void resetDeleteState() {
        deleteText.setVisibility(View.GONE);
        clearState = 0;
    }

    /**
     * Refills the same list object so the adapter's reference stays valid, then recomputes the
     * delete bar's visibility; clearState is left as it was.
     */
    public final void refresh() {
        panelList.clear();
        panelList.addAll(ModuleProviders.getNotificationProvider().getPushList());
        if (panelList.size() > 0) {
            deleteLayout.setVisibility(View.VISIBLE);
        } else {
            deleteLayout.setVisibility(View.GONE);
        }
        LOG.info("refreshPanelNotification panelList:{}", panelList.size());
        adapter.notifyDataSetChanged();
    }
}
