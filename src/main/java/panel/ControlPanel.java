/*
 * Builds and runs a single shared slide-up control panel view. On its first call, getInstance
 * inflates the layout and wires everything: a two-page ViewPager (a shortcut grid and a
 * notification list) with its tab labels, a grid of selected apps with a folder overlay, an edit
 * page, and an optional settings entry. FollowFingerViewGroup drives opening and closing and calls
 * back onOpen and onClose. onOpen hides the curl page and turns off render-engine touch, and
 * onClose restores both. All listeners share the fields set up in getInstance; release() nulls the
 * key ones and clears the singleton, so the next getInstance builds a fresh panel.
 */
package panel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.PagerTitleStrip;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenrovel.component.perference.PushMessagePreference;
import com.fenrovel.component.perference.UserSelectAppPreference;
import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.BackgroundProvider;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.fenrovel.planting.utils.IntentUtil;
import com.fenrovel.util.function.Function;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selrorix.R;
import com.selrorix.ui.panel.adapter.PanelSelectedAppAdapter;
import com.selrorix.ui.panel.adapter.SelrorixAppAdapter;
import com.selrorix.ui.panel.function.PanelFunctionManager;
import com.selrorix.ui.panel.view.FollowFingerViewGroup;
import com.selrorix.ui.panel.view.InfromView;

import java.util.ArrayList;

public class ControlPanel implements Refreshable,FolderView,FollowFingerViewGroup.PanelListener, View.OnClickListener {
	/**
	 * Created lazily by getInstance and set back to null by release().
	 */
	private static ControlPanel instance;
	static Logger LOG = LoggerFactory.getLogger(ControlPanel.class);
	private BackgroundProvider backgroundProvider;
	Context context;
	RelativeLayout rootView;
	FollowFingerViewGroup panelGroup;
	private View handle;
	private PagerTitleStrip pagerTitle;
	private View folderList;
	private PanelSelectedAppAdapter selectedAppAdapter;
	private AppPanelEditor appPanelEditor;
	ViewPager viewPager;
	private GridView appGrid;
	private View appsPage;
	private View informsPage;
	private InfromView infromView;
	/**
	 * Set when a notification arrives while the closed panel is being touched; onClose then shows
	 * the indicator, and onOpen clears the flag.
	 */
	private boolean pendingNewInform;
	TextView appTabText;
	TextView informTabText;
	ImageView informNewBadge;
	private View settingLayout;
	/**
	 * pageBeforeScroll and dragging are read only by the pager's scroll-state listener to tell
	 * real swipes from settles.
	 */
	int pageBeforeScroll;
	boolean dragging;
	private FlashlightItem flashlightItem;
    /**
     * Only ever set to false in the shown code, so a new instance always takes the loadEditData
     * branch in getInstance.
     */
    private boolean keepOpen = false;
    InformPanelView informHelper;
 

    /**
     * Cached so setCanOpen forwards to panelGroup only when the value actually changes.
     */
    private boolean canOpen=true;
	/**
	 * Stores only the context; every view field stays null until getInstance fills it in.
	 */
	private ControlPanel(Context context) {
		super();
		this.context = context;
	}

	/**
	 * Later calls return the existing instance and ignore their context argument, so the first
	 * caller's context is used until release().
	 */
	public static ControlPanel getInstance(Context context) {
		if (instance == null) {
			instance = new ControlPanel(context);
			final ControlPanel controlPanel = instance;
			// Inflated with no parent, so getView() hands out a tree that is not attached to
			// anything yet.
			controlPanel.rootView = (RelativeLayout) ((LayoutInflater) controlPanel.context
					.getSystemService("layout_inflater")).inflate(
					R.layout.control_panel, null);
			controlPanel.infromView = ((InfromView) controlPanel.rootView
					.findViewById(R.id.infrom_view));
			controlPanel.informNewBadge=(ImageView)controlPanel.rootView.findViewById(R.id.panel_inform_new);
			controlPanel.folderList = controlPanel.rootView.findViewById(R.id.folder_list);
			// Tapping the overlay background or picking any folder entry below both just fade the
			// overlay out.
			controlPanel.folderList.setOnClickListener(new View.OnClickListener() {
				@Override
				public final void onClick(View view) {
					controlPanel.hideFolderList();
				}
			});
			((GridView) controlPanel.rootView.findViewById(R.id.folder_list_gallery))
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public final void onItemClick(
								AdapterView<?> parent,
								View view, int position, long id) {
							controlPanel.hideFolderList();
						}
					});
			controlPanel.panelGroup = ((FollowFingerViewGroup) controlPanel.rootView
					.findViewById(R.id.control_panel));
			// The panel is both the open/close listener (onOpen/onClose) and the handle's click
			// listener, whose onClick simply closes it.
			controlPanel.panelGroup.setPanelListener(controlPanel);
			controlPanel.panelGroup.setHandleClickListener(controlPanel);
			// Copies each color reported by the panel group onto the root background.
			controlPanel.panelGroup.setColorListener(new FollowFingerViewGroup.ColorListener() {
				@Override
				public final void onColorChanged(int color) {
					controlPanel.rootView.setBackgroundColor(color);
				}
			});
			controlPanel.handle = controlPanel.rootView.findViewById(R.id.handle);
			controlPanel.appsPage = ((LayoutInflater) controlPanel.context
					.getSystemService("layout_inflater")).inflate(
					R.layout.control_panel_apps, null);
			controlPanel.informsPage = ((LayoutInflater) controlPanel.context
					.getSystemService("layout_inflater")).inflate(
					R.layout.control_panel_informs, null);
            controlPanel.informHelper=new InformPanelView(controlPanel.context,controlPanel.informsPage);
			controlPanel.viewPager = ((ViewPager) controlPanel.rootView
					.findViewById(R.id.panel_viewpager));
			controlPanel.pagerTitle = (PagerTitleStrip) controlPanel.rootView
					.findViewById(R.id.panel_pagertitle);
			// The tab layouts below take the place of the title strip.
			controlPanel.pagerTitle.setVisibility(View.GONE);
			// List order fixes the page indices, 0 for apps and 1 for notifications; the tab
			// clicks, onPageSelected and showNewBadge all depend on this.
			final ArrayList<View> views = new ArrayList<View>();
			views.add(controlPanel.appsPage);
			views.add(controlPanel.informsPage);
			// Kept parallel to views, so getPageTitle(i) labels views.get(i).
			final ArrayList titles = new ArrayList();
			titles.add(controlPanel.context
					.getString(R.string.panel_application));
			titles.add(controlPanel.context.getString(R.string.panel_inform));
			controlPanel.flashlightItem = new FlashlightItem(controlPanel.context);
			controlPanel.appGrid = ((GridView) controlPanel.appsPage
					.findViewById(R.id.panel_gridview));
			// Grid positions follow list order, so a click at position 3 launches the flashlight
			// item.
			final ArrayList<PanelItem> items = new ArrayList<PanelItem>();
			items.add(new CameraPanelItem(controlPanel.context));
			items.add(new ClockPanelItem(controlPanel.context));
			items.add(new CalculatorPanelItem(controlPanel.context));
			items.add(controlPanel.flashlightItem);
			controlPanel.appGrid.setAdapter(new SelrorixAppAdapter(items));
			controlPanel.appGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public final void onItemClick(
						AdapterView<?> parent, View view,
						int position, long id) {
					items.get(position)
							.launch();
				}
			});
			// Adds and removes the same two prebuilt page views instead of creating new ones;
			// isViewFromObject works because instantiateItem returns the view itself as the key.
			controlPanel.viewPager
					.setAdapter(new PagerAdapter() {
						@Override
						public final void destroyItem(View container,
								int position, Object object) {
							((ViewPager) container)
									.removeView(views.get(position));
						}

						@Override
						public final int getCount() {
							return views.size();
						}

						@Override
						public final CharSequence getPageTitle(int position) {
							return (CharSequence) titles.get(position);
						}

						@Override
						public final Object instantiateItem(
								View container, int position) {
							((ViewPager) container)
									.addView(views.get(position));
							return views.get(position);
						}

						@Override
						public final boolean isViewFromObject(View view,
								Object object) {
							return view == object;
						}
					});
			controlPanel.appTabText = ((TextView) controlPanel.rootView
					.findViewById(R.id.panel_app_text));
			controlPanel.informTabText = ((TextView) controlPanel.rootView.findViewById(R.id.panel_inform_text));

			// Marks the apps tab as selected to match the pager's starting page 0.
			controlPanel.appTabText
					.setBackgroundResource(R.drawable.icon_panel_application_pressed);
			controlPanel.informTabText
					.setBackgroundResource(R.drawable.icon_panel_inform);
			LinearLayout appLayout = (LinearLayout) controlPanel.rootView.findViewById(R.id.panel_app);
			LinearLayout informLayout = (LinearLayout) controlPanel.rootView.findViewById(R.id.panel_inform);
			appLayout.setOnClickListener(new View.OnClickListener() {
			     @Override
				public final void onClick(View view) {
			       controlPanel.viewPager.setCurrentItem(0);
			         UaTracker.log(UaEvent.panel_click_app, null);
			    }
			});
			informLayout.setOnClickListener(new View.OnClickListener() {
			        @Override
				public final void onClick(View view) {
			                controlPanel.viewPager.setCurrentItem(1);
			                UaTracker.log(UaEvent.panel_click_notice, null);
			        }
			});
			controlPanel.viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				        // logs only swipes started by a drag that ended on another page
				        @Override
				        public final void onPageScrollStateChanged(int state) {
				          // The idle state records the settled page as the baseline for detecting
				          // the next swipe.
				          if (state == ViewPager.SCROLL_STATE_IDLE) {
				            controlPanel.dragging = false;
				            controlPanel.pageBeforeScroll = controlPanel.viewPager
				              .getCurrentItem();
				          } else if (state == ViewPager.SCROLL_STATE_DRAGGING)
				            controlPanel.dragging = true;
				          else if ((state == ViewPager.SCROLL_STATE_SETTLING) && (controlPanel.dragging)) {
				            // Example: idle on page 0 sets the baseline to 0, a drag sets
				            // dragging, then settling on page 1 logs the notice swipe; a drag that
				            // springs back to 0 returns here without logging. A tab click reaches
				            // settling without a drag, so it is not logged.
				            if (controlPanel.pageBeforeScroll == controlPanel.viewPager
				              .getCurrentItem())
				              return;
				            if (controlPanel.viewPager.getCurrentItem() == 0)
				              UaTracker.log(UaEvent.panel_swiping_app, null);
				            else if (controlPanel.viewPager.getCurrentItem() == 1)
				              UaTracker.log(UaEvent.panel_swiping_notice, null);
				          }
				      }

				      public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				      }

				        // Choosing the notification page also hides its badge and resets the
				        // list's delete state; choosing the apps page only restyles the tabs.
				        public final void onPageSelected(int position) {
				          if (position == 0) {
				        	  controlPanel.appTabText
				              .setBackgroundResource(R.drawable.icon_panel_application_pressed);
				        	  controlPanel.appTabText.setTextColor(controlPanel.context.getResources().getColor(R.color.tab_select_text));
				        	  controlPanel.informTabText
				              .setBackgroundResource(R.drawable.icon_panel_inform);
				        	  controlPanel.informTabText.setTextColor(controlPanel.context.getResources().getColor(R.color.tab_unselect_text));
				          } else {
				            controlPanel.informTabText
				              .setBackgroundResource(R.drawable.icon_panel_inform_pressed);
				            controlPanel.informTabText.setTextColor(controlPanel.context.getResources().getColor(R.color.tab_select_text));
				            controlPanel.appTabText
				              .setBackgroundResource(R.drawable.icon_panel_application);
				            controlPanel.appTabText.setTextColor(controlPanel.context.getResources().getColor(R.color.tab_unselect_text));
				            controlPanel.informNewBadge.setVisibility(View.GONE);
				            controlPanel.informHelper.resetDeleteState();
				          }
				        }

				      });
			GridView recentGrid = ((GridView) controlPanel.appsPage
					.findViewById(R.id.recent_task_gallery));
			// Both the add item and the adapter get this panel; as FolderView it exposes
			// folderList through getContentView.
			AddAppPanelItem addItem=new AddAppPanelItem(controlPanel.context);
			addItem.setClickHandler(controlPanel);
			controlPanel.selectedAppAdapter = new PanelSelectedAppAdapter(
					controlPanel.context, addItem);
			controlPanel.selectedAppAdapter.setFolderControl(controlPanel);
			// The editor shares rootView and the same adapter, so edits show up in the
			// selected-app grid.
			controlPanel.appPanelEditor = new AppPanelEditor(controlPanel.context,controlPanel.rootView, controlPanel.selectedAppAdapter);
			recentGrid.setAdapter(controlPanel.selectedAppAdapter);
			// Returning true stops the GridView's own touch handling, such as scrolling, from
			// running.
			recentGrid.setOnTouchListener(new View.OnTouchListener() {
				@Override
				public final boolean onTouch(View view,
						MotionEvent event) {
					return true;
				}
			});
			LOG.info("Panel-show");
			// keepOpen is false on a fresh instance, so edit data loads and the handle shows on
			// every build.
			if(!controlPanel.keepOpen){
				controlPanel.appPanelEditor.loadEditData();
				controlPanel.handle.setVisibility(View.VISIBLE);
			}
			                          
      if (UserSelectAppPreference.getInstance().isFirstApp()) {
            controlPanel.panelGroup.requestStartAnimation();
      }
      // This undoes refresh(): when the edit page closes, the hidden panel group is made visible
      // again and slides in from the bottom.
      controlPanel.appPanelEditor.setListener(new AppPanelEditor.EditPageListener()
      {
        public final void onEditPageClosed()
        {
          LOG.warn("onClosePage");
          controlPanel.panelGroup.setVisibility(View.VISIBLE);
          Animation slideIn = AnimationUtils.loadAnimation(controlPanel.context, R.anim.slide_in_bottom);
          controlPanel.panelGroup.setAnimation(slideIn);
          controlPanel.panelGroup.startAnimation(slideIn);
        }

        public final void onEditPageOpened() {
          LOG.warn("onOpenPage");
        }
      });
      controlPanel.settingLayout = controlPanel.rootView
        .findViewById(R.id.panel_setting_layout);
      // With the feature off, the settings entry stays unclickable because no listener is
      // attached.
      if (Function.setting_in_panel.isEnable()) {
        controlPanel.settingLayout.setVisibility(View.VISIBLE);
        controlPanel.settingLayout
          .setOnClickListener(new View.OnClickListener() {
          	@Override
            public final void onClick(View view) {
            // The "uikey" extra names the fragment the receiving activity should open.
            Intent intent = new Intent("android.intent.action.lock.external");
            intent.addCategory("android.intent.category.DEFAULT");
            // FLAG_ACTIVITY_NEW_TASK is required when starting from a non-activity context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("uikey", "SettingFragment");
            IntentUtil.startActivity(intent);
            UaTracker.log(UaEvent.panel_click_setting, null);
        }
        });

      } else {
        // INVISIBLE, so the setting layout keeps its space in the layout.
        controlPanel.settingLayout.setVisibility(View.INVISIBLE);
      }
    }

    return instance;
  }

  public final View getView() {
    return this.rootView;
  }

  
  
  
  /**
   * If panelGroup is null, the value is kept only in the field and is not forwarded.
   */
  public final void setCanOpen(boolean canOpen)
  {
    LOG.warn("setCanOpen");
    if (this.canOpen != canOpen)
    {
      this.canOpen = canOpen;
      if (this.panelGroup != null)
        this.panelGroup.setCanOpen(canOpen);
    }
  }

  /**
   * The wrapper reads backgroundProvider each time a snapshot is taken, so a later call or
   * release() changes it without registering again. Each snapshot also pushes a bitmap to the edit
   * page and a drawable to the folder overlay. It returns null when no provider is set.
   * Registration happens only if panelGroup already exists.
   */
  public final void setBackgroundProvider(BackgroundProvider backgroundProvider)
  {
    this.backgroundProvider = backgroundProvider;
    if (this.panelGroup != null)
      this.panelGroup.setSnapshotSource(new BackgroundProvider()
      {
        public final Bitmap getBitmap() {
          Bitmap bitmap = null;
          if (ControlPanel.this.backgroundProvider != null) {
            ControlPanel.this.appPanelEditor.setBackground(ControlPanel.this.backgroundProvider.getBitmap());
            bitmap = ControlPanel.this.backgroundProvider.getBitmap();
            ControlPanel.this.folderList.setBackgroundDrawable(new BitmapDrawable(bitmap));
            bitmap = ControlPanel.this.backgroundProvider.getBitmap();
          }
          return bitmap;
        }
      });
  }

  /**
   * Shows the curl page again, fades the overlay alpha from 1 to 0 over 250 ms and sets it GONE
   * when the fade ends. The adapter refresh runs right away, not after the fade.
   */
  final void hideFolderList() {
    ModuleProviders.getCurlPageProvider().setVisible(true);
    ObjectAnimator fadeOut = ObjectAnimator.ofFloat(this.folderList, "alpha", new float[] { 1.0F, 0.0F });
    fadeOut.addListener(new AnimatorListenerAdapter()
    {
      public final void onAnimationEnd(Animator animator) {
        super.onAnimationEnd(animator);
          folderList.setVisibility(View.GONE);
      }
    });
    fadeOut.setDuration(250L);
    fadeOut.start();
    this.selectedAppAdapter.notifyDataSetChanged();
  }

  /**
   * Reports the requested state rather than the settled one, and false when panelGroup is null.
   */
  public final boolean isPanelOpen() {
    boolean bool = false;
    if (this.panelGroup != null)
      bool = this.panelGroup.isOpenRequested();
    return bool;
  }

  /**
   * The snapshot is recycled and the snapshot source is cleared before panelGroup is nulled,
   * because both need the live reference. IconMasker.recycle() runs even when there was no
   * instance.
   */
  public final void release() {
    LOG.info("destory");

    if (this.panelGroup != null) {
      this.panelGroup.recycleSnapshot();
    }
    if (instance != null) {
      LOG.info("releaseControlPanel");
      ControlPanel controlPanel = instance;
      LOG.warn("release");
      if (controlPanel.keepOpen) {
        controlPanel.keepOpen = false;
      }
      controlPanel.panelGroup.setSnapshotSource(null);
      controlPanel.backgroundProvider = null;
      controlPanel.panelGroup = null;
      controlPanel.context = null;
      controlPanel.rootView = null;
      controlPanel.appPanelEditor.release();
      controlPanel.appPanelEditor = null;
      System.gc();
      instance = null;
    }
    IconMasker.recycle();
  }

  /**
   * Tears down in order: the folder overlay if visible, then the edit page, then the panel itself.
   */
  public final void close() {
    LOG.warn("close");
    if (this.folderList.getVisibility() == View.VISIBLE) {
      hideFolderList();
    }
    this.appPanelEditor.closeEditPage(true);
    closePanel();
  }

  private void closePanel()
  {
    LOG.warn("closePanel");
    if (this.panelGroup != null) {
      this.panelGroup.close();
    }
  }

  @Override
  public void onClick(View view)
  {
    closePanel();
  }

  public final void refreshBackground() {
    if (this.backgroundProvider != null) {
      this.backgroundProvider.getBitmap();
    }
  }

  /**
   * Handles one layer per press and returns true when it consumed the press. Example: with the
   * folder overlay and the edit page both up, the first press hides the overlay and the second
   * closes the edit page. An open panel is not closed while a finger is on it, and false lets the
   * caller handle back.
   */
  public final boolean handleBackPressed() {
    boolean state=true;
    if (this.folderList.getVisibility() == View.VISIBLE) {
      hideFolderList();
    }
    else if (this.appPanelEditor.isEditPageShown())
      this.appPanelEditor.closeEditPage(true);
    else if ((this.panelGroup != null) && (!this.panelGroup.isTouching()) && (this.panelGroup.isOpen()))
      this.panelGroup.close();
    else
    {
    	state=false;
    }

    return state;
  }

  @Override
  public final void onClose()
  {
    // pendingNewInform is not cleared here; it stays true until the next onOpen.
    LOG.info("onClosePanel");
    if (this.pendingNewInform) {
      this.infromView.setVisibility(View.VISIBLE);
    }
    ModuleProviders.getRenderEngineProvider().setTouchEnabled(true);
    ModuleProviders.getCurlPageProvider().setVisible(true);
    releaseFunctions();
    // Reloads edit data once per pushed change, because the flag is reset right after.
    if (PushMessagePreference.getInstance().isPanelHasNew())
    {
      this.appPanelEditor.loadEditData();
      PushMessagePreference.getInstance().setPanelHasNew(false);
    }
  }

  /**
   * The slide-out ends with the panel group hidden and the edit page opened, and onEditPageClosed
   * above reverses this.
   */
  @Override
  public final void refresh()
  {
    Animation slideOut = AnimationUtils.loadAnimation(this.context, R.anim.slide_out_bottom);
    slideOut.setAnimationListener(new Animation.AnimationListener()
    {        
          public final void onAnimationStart(Animation animation)
      {
      }

          public final void onAnimationRepeat(Animation animation)
      {
      }

          public final void onAnimationEnd(Animation animation)
      {
        // panelGroup and appPanelEditor are null after release().
        if (ControlPanel.this.panelGroup != null)
          ControlPanel.this.panelGroup.setVisibility(View.GONE);
        if (ControlPanel.this.appPanelEditor != null)
          ControlPanel.this.appPanelEditor.openEditPage();
      }
    });
    this.panelGroup.startAnimation(slideOut);
  }

  /**
   * Runs on every close through onClose, releasing the shared function manager.
   */
  public final void releaseFunctions() {
    PanelFunctionManager.getInstance(ModuleProviders.getContext()).release();
        this.flashlightItem.getIcon();
  }

  /**
   * Does nothing while the panel is open. If the panel is closed but being touched, showing the
   * indicator waits for onClose.
   */
  public final void onNewInform() {
    if ((this.panelGroup != null) && (!this.panelGroup.isOpen())) {
      if (!this.panelGroup.isTouching())
      {
        LOG.info("haveNewInfrom VISIBLE");
        this.infromView.setVisibility(View.VISIBLE);
      }
      else {
        this.pendingNewInform = true;
      }
    }
  }

  public final void hideNewInform()
  {
    if (this.panelGroup != null)
      this.infromView.setVisibility(View.GONE);
  }

  /**
   * Shown only while the apps page is current; on the notification page, onPageSelected already
   * keeps it hidden.
   */
  public final void showNewBadge()
  {
      if(this.viewPager.getCurrentItem() == 0)
        this.informNewBadge.setVisibility(View.VISIBLE);
  }
  public final void hideNewBadge()
  {
    if (this.panelGroup != null)
      this.informNewBadge.setVisibility(View.GONE);
  }

  /**
   * Refreshes only an open panel; onOpen refreshes the list itself on every open.
   */
  public final void refreshInform()
  {
    if ((this.panelGroup != null) && (this.panelGroup.isOpen()))
    	this.informHelper.refresh();
  }

  /**
   * Clears the pending flag and hides the indicator first, then hides the curl page and turns off
   * render-engine touch, the reverse of onClose.
   */
  @Override
  public final void onOpen()
  {
    LOG.warn("SurfaceViewContainer setVisibility(View.GONE)");
    if (this.pendingNewInform)
      this.pendingNewInform = false;
    hideNewInform();
    ModuleProviders.getCurlPageProvider().setVisible(false);
    ModuleProviders.getRenderEngineProvider().setTouchEnabled(false);
    this.informHelper.refresh();
    this.informHelper.resetDeleteState();
    LOG.info("onOpenPanel");
  }

  /**
   * Exposes the folder overlay as this FolderView's content.
   */
  @Override
  public final View getContentView()
  {
    return this.folderList;
  }
}
