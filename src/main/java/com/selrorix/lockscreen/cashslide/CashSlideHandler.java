/*
 * Keeps an image view over the lock screen that shows one downloaded slide at a time and steps to
 * the next slide on each tap, wrapping at the end. getView builds the view lazily, on the first
 * call that finds slides. Until then show and hide do nothing and isShowing reports null. refresh
 * reloads the list through TaskExecutor and then hides or redraws the view. loadSlides keeps the
 * index in range each time the list is taken again.
 */
package com.selrorix.lockscreen.cashslide;

import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.fenrovel.common.data.simple.local.CashSlideData;
import com.fenrovel.common.phone.util.FileUtil;
import com.fenrovel.common.phone.util.TaskExecutor;
import com.fenrovel.component.provider.CashSlideProvider;
import com.fenrovel.component.provider.IStatusProvider;
import com.fenrovel.component.provider.abs.AbstractModule;
import com.fenrovel.planting.utils.BitmapUtils;

import java.util.ArrayList;
import java.util.List;

import panel.CashSlideManager;
import panel.Logger;
import panel.LoggerFactory;

/**
 * Shows the slides CashSlideManager keeps (those whose picture is downloaded) over the lock
 * screen, one at a time; a tap shows the next one. There is no view while there are no slides.
 */
public class CashSlideHandler extends AbstractModule implements CashSlideProvider {

    private static Logger log = LoggerFactory.getLogger(CashSlideHandler.class);

    private ImageView view;
    /**
     * Replaced as a whole by loadSlides; index stays below its size whenever it is not empty.
     */
    private List<CashSlideData> slides = new ArrayList<CashSlideData>();
    private int index;

    @Override
    public MODULE_NAME moduleName() {
        return MODULE_NAME.cashSlide;
    }

    @Override
    protected IStatusProvider.PROCESS_TYPE startProcess() {
        return IStatusProvider.PROCESS_TYPE.lockscreen;
    }

    private void loadSlides() {
        slides = CashSlideManager.getInstance().getAll(getContext());
        // The list may shrink between loads: with index 4 and three slides left, showing restarts
        // at 0 instead of reading past the end.
        if (index >= slides.size()) {
            index = 0;
        }
        log.info("cash slides:{}", slides.size());
    }

    @Override
    public View getView() {
        if (view == null) {
            // While there are no slides, no view is made and null is returned, so a later call
            // tries again.
            loadSlides();
            if (!slides.isEmpty()) {
                view = new ImageView(getContext());
                view.setScaleType(ImageView.ScaleType.CENTER_CROP);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Wraps around: with three slides, taps go 0, 1, 2, 0.
                        index = (index + 1) % slides.size();
                        showSlide();
                    }
                });
                showSlide();
            }
        }
        return view;
    }

    private void showSlide() {
        if (view == null || slides.isEmpty()) {
            return;
        }
        // The slide's download path is turned into its saved file path, which is decoded with the
        // screen's width and height as the requested size.
        String path = FileUtil.getSavePath(slides.get(index).getDownloadItem().getPath());
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        view.setImageBitmap(BitmapUtils.decodeBitmap(path, metrics.widthPixels, metrics.heightPixels));
    }

    @Override
    public void show() {
        if (view != null && !slides.isEmpty()) {
            showSlide();
            view.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void hide() {
        if (view != null) {
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the slides and starts again from the first one next time.
     */
    @Override
    public void dismiss() {
        hide();
        index = 0;
    }

    @Override
    public void pause() {
        log.info("pause showing:{}", isShowing());
    }

    @Override
    public void resume() {
        refresh();
    }

    @Override
    public Boolean isShowing() {
        // Null means no view exists yet, which is distinct from false for a view that exists but
        // is hidden.
        return view == null ? null : Boolean.valueOf(view.getVisibility() == View.VISIBLE);
    }

    /**
     * On the main thread: takes the slides again; with none left the view hides.
     */
    @Override
    public void refresh() {
        TaskExecutor.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Without a view nothing is loaded; getView loads the slides when it builds one.
                if (view != null) {
                    loadSlides();
                    if (slides.isEmpty()) {
                        hide();
                    } else {
                        showSlide();
                    }
                }
            }
        });
    }
}
