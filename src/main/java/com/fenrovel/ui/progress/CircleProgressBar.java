/*
 * A ProgressBar that sizes itself to the pixel size of the progress_loading1 drawable. Each time
 * layout params are set, it reads only the bounds of that resource and writes them over the
 * requested width and height before passing the params on. The context stored by init supplies the
 * resources for that read, so init must run before any setLayoutParams call, which both
 * constructors ensure.
 */
package com.fenrovel.ui.progress;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.fenrovel.planting.utils.BitmapUtils;
import com.selrorix.R;

import panel.Logger;
import panel.LoggerFactory;

public class CircleProgressBar extends ProgressBar
{
    private Context context;
    private Logger logger;

    public CircleProgressBar(final Context context)
    {
        super(context);
        this.logger = LoggerFactory.getLogger(CircleProgressBar.class);
        this.init(context);
    }

    public CircleProgressBar(final Context context, final AttributeSet set)
    {
        super(context, set);
        this.logger = LoggerFactory.getLogger(CircleProgressBar.class);
        this.init(context);
    }

    public void init(final Context context)
    {
        // This context is kept only so setLayoutParams can reach resources later.
        this.context = context;
    }

    @Override
    protected void onFinishInflate()
    {
        super.onFinishInflate();
    }

    @Override
    public void setLayoutParams(final ViewGroup.LayoutParams layoutParams)
    {
        this.logger.warn("CircleProgressBar init");
        // decode bounds only, to size the view after the loading drawable
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapUtils.decodeResource(this.context.getResources(), R.drawable.progress_loading1, options);
        // Whatever the caller asked for, including MATCH_PARENT, WRAP_CONTENT or sizes from layout
        // XML, is replaced here by the decoded pixel size of the drawable.
        layoutParams.height = options.outHeight;
        layoutParams.width = options.outWidth;
        this.logger.warn("CircleProgressBar --> height:" + layoutParams.height + "; width:" + layoutParams.width);
        super.setLayoutParams(layoutParams);
    }
}
