/*
 * Draws a pull-up panel: a handle strip rests at the bottom edge, and dragging or flinging it
 * upward slides the handle, the content and a shade view together until the content fills
 * bodyHeight above the bottom. Position is held in currentY, the handle's distance below its fully
 * open spot (0 when open, bodyHeight when closed), which touch moves, onLayout, dispatchDraw and
 * the PositionAnimator all read and write. onTouchEvent follows a drag, then on release chooses
 * open or close from position and velocity and hands the motion to executeAnimation, whose end
 * callbacks chain bounce steps and notify PanelListener. dispatchDraw advances the slide animator
 * each frame and paints a captured bitmap under the children. onFinishInflate must run before
 * measuring, because it finds the children and builds the animators.
 */
package com.selrorix.ui.panel.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrovel.component.provider.ModuleProviders;
import com.fenrovel.component.provider.impl.BackgroundProvider;
import com.fenrovel.component.stat.IUaMap;
import com.fenrovel.component.stat.UaEvent;
import com.fenrovel.component.stat.UaTracker;
import com.nineoldandroids.animation.ObjectAnimator;
import com.selrorix.R;

import java.util.ArrayList;
import java.util.List;

import panel.AlphaAnimator;
import panel.Logger;
import panel.LoggerFactory;
import panel.PositionAnimator;

@SuppressLint("Recycle")
public class FollowFingerViewGroup extends ViewGroup {
    Logger logger;
    private View contentView;
    private ImageView handleImage;
    private View handleView;
    TextView hintText;
    PanelListener panelListener;
    private ColorListener colorListener;
    private View.OnClickListener handleClickListener;

    private Bitmap snapshot;
    private BackgroundProvider snapshotSource;
    private boolean drawShadow;
    private Rect clipRect;

    private AlphaAnimator shadowAnimator;
    private PositionAnimator slideAnimator;
    private ObjectAnimator alphaAnimator;

    /**
     * Moved together by offsetTopAndBottom and by the slide animator.
     */
    private List<View> slideViews;
    private View shadeView;

    private VelocityTracker velocityTracker;

    private int backgroundColor;
    private int handleColor;
    private int bodyHeight;
    /**
     * Part of the panel still showing when closed; onLayout sets it equal to handleHeight, so the
     * closed currentY equals bodyHeight.
     */
    private int closedHandleHeight;

    private int handleResId;
    private int contentResId;

    private boolean canOpen;
    /**
     * Height of the bottom strip where an opening drag may start; it is 0 until the first layout,
     * and a change in handle height is what makes onLayout reset currentY.
     */
    private int openZoneHeight;
    private int handleWidth;
    private float lastTouchY;
    private float touchDownY;
    private long touchDownTime;
    int handleHeight;

    private int maxVelocity;
    private int velocityUnit;
    /**
     * 0 when fully open, bodyHeight when closed, and briefly negative while the opening bounce
     * overshoots.
     */
    private int currentY;

    /**
     * isOpen turns true only after the opening bounce ends; openRequested is true from the touch
     * that starts opening until a close finishes.
     */
    boolean isOpen;
    boolean openRequested;

    private boolean isTouching;
    /**
     * Set when a drag starts on an open panel; it is cleared once the finger moves down more than
     * bounceOffset, so only a short tap counts as a handle click.
     */
    private boolean isClickCandidate;
    private boolean isAnimating;
    private boolean startAnimationPending;
    /**
     * Size of the opening bounce and of the click slop; onLayout sets it to getHeight()/60, e.g.
     * 15 for a 900 px view, and it is 0 before the first layout.
     */
    int bounceOffset;

    public FollowFingerViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        logger = LoggerFactory.getLogger(FollowFingerViewGroup.class);
        clipRect = new Rect();
        canOpen = true;
        // The handle and content ids are both required and must differ.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.FollowFingerView, defStyle, 0);
        handleResId = attributes.getResourceId(R.styleable.FollowFingerView_handle, 0);
        if (handleResId == 0) {
            throw new IllegalArgumentException("The handle attribute is required and must refer to a valid child.");
        }
        contentResId = attributes.getResourceId(R.styleable.FollowFingerView_content, 0);
        attributes.recycle();
        if (contentResId == 0) {
            throw new IllegalArgumentException("The content attribute is required and must refer to a valid child.");
        }
        if (handleResId == contentResId) {
            throw new IllegalArgumentException("The content and handle attributes must refer to different children.");
        }
        float density = getResources().getDisplayMetrics().density;
        // Fling threshold and velocity unit scale with density; at density 2 they are 1600 and
        // 2000.
        maxVelocity = (int) (800.0f * density + 0.5f);
        velocityUnit = (int) (1000.0f * density + 0.5f);
        shadeView = new View(context);
        // Index 0 puts the shade behind every inflated child.
        addView(shadeView, 0);
    }

    public FollowFingerViewGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onFinishInflate() {
        logger.warn("onFinishInflate");
        bodyHeight = getResources().getDimensionPixelSize(R.dimen.body_height);
        handleColor = getResources().getColor(R.color.panel_handle);
        backgroundColor = getResources().getColor(R.color.panel_background_color);
        handleView = findViewById(handleResId);
        // hint_text must exist, because onMeasure and onLayout use hintText without a null check.
        handleImage = (ImageView) findViewById(R.id.handle_img);
        hintText = (TextView) findViewById(R.id.hint_text);
        if (handleView == null) {
            throw new IllegalArgumentException("The handle attribute is must refer to an existing child.");
        }
        contentView = findViewById(contentResId);
        if (contentView == null) {
            throw new IllegalArgumentException("The content attribute is must refer to an existing child.");
        }
        setClipChildren(false);
        setDrawingCacheEnabled(false);
        handleView.setDrawingCacheEnabled(false);
        contentView.setDrawingCacheEnabled(false);
        isOpen = false;
        openZoneHeight = 0;
        slideViews = new ArrayList<View>();
        slideViews.add(handleView);
        slideViews.add(contentView);
        slideViews.add(shadeView);
        slideAnimator = new PositionAnimator();
        // The animators report through these listeners; invalidating makes dispatchDraw run, which
        // reads their state and calls update again.
        slideAnimator.setListener(new InvalidateListener() {
            public final void onInvalidate() {
                FollowFingerViewGroup.this.invalidate();
            }
        });
        shadowAnimator = new AlphaAnimator();
        shadowAnimator.setListener(new InvalidateListener() {
            public final void onInvalidate() {
                FollowFingerViewGroup.this.invalidate();
            }
        });
    }

    public final void setColorListener(ColorListener listener) {
        colorListener = listener;
    }

    /**
     * Overrides the View method without calling super, so the view's own background never changes;
     * the color only reaches the ColorListener, and nothing happens without one.
     */
    public void setBackgroundColor(int color) {
        if (colorListener != null) {
            colorListener.onColorChanged(color);
        }
    }

    public final void setPanelListener(PanelListener listener) {
        panelListener = listener;
    }

    /**
     * Only sets a flag; the teaser slide starts on the next dispatchDraw.
     */
    public final void requestStartAnimation() {
        startAnimationPending = true;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSpecSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSpecSize = MeasureSpec.getSize(heightMeasureSpec);
        measureChild(handleView, widthMeasureSpec, heightMeasureSpec);
        // The content is measured bounceOffset taller than bodyHeight so that when the bounce
        // lifts the panel above its open spot the content still reaches the bottom edge; with
        // bounceOffset 15 and a 10 px overshoot its bottom lands 5 px below the edge.
        int bodyMeasureHeight = bodyHeight + bounceOffset;
        contentView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(bodyMeasureHeight, MeasureSpec.EXACTLY));
        shadeView.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(handleView.getMeasuredHeight() + contentView.getMeasuredHeight(), MeasureSpec.EXACTLY));
        hintText.measure(MeasureSpec.makeMeasureSpec(widthSpecSize, MeasureSpec.UNSPECIFIED), MeasureSpec.makeMeasureSpec(heightSpecSize, MeasureSpec.UNSPECIFIED));
        setMeasuredDimension(widthSpecSize, heightSpecSize);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        handleWidth = handleView.getMeasuredWidth();
        handleHeight = handleView.getMeasuredHeight();
        logger.warn("heightSpecSize:{} handleHeight:{} contentViewHeight:{} bodyHeight:{} currentY:{}", getHeight(), handleHeight, contentView.getHeight(), bodyHeight, currentY);
        // Runs on the first layout and whenever the handle's measured height changes: it puts the
        // panel at its open or closed resting spot and sets bounceOffset.
        if (openZoneHeight != handleHeight) {
            openZoneHeight = handleHeight;
            closedHandleHeight = handleHeight;
            if (isOpen) {
                currentY = 0;
            } else {
                currentY = getOpenHeight() - closedHandleHeight;
            }
            bounceOffset = getHeight() / 60;
        }
        int contentViewWidth = contentView.getMeasuredWidth();
        int contentViewHeight = contentView.getMeasuredHeight();
        // During a slide, layout follows the animator's position, so a relayout does not snap the
        // views back.
        if (slideAnimator != null && slideAnimator.isRunning()) {
            currentY = slideAnimator.getCurrentY();
        }
        // The handle is centred horizontally with its top at getBlankHeight() + currentY; with
        // height 900, handle 60 and body 400 the blank is 440, so its top is 440 when open and 840
        // when closed, flush with the bottom.
        handleView.layout((r - l - handleWidth) / 2, getBlankHeight() + currentY, (r - l + handleWidth) / 2, getBlankHeight() + currentY + handleHeight);
        logger.warn("onLayout getMeasuredWidth:{} getMeasuredHeight:{}", hintText.getMeasuredWidth(), hintText.getMeasuredHeight());
        // The hint sits centred just above the bottom handle strip, whatever currentY is.
        hintText.layout((r - l - hintText.getMeasuredWidth()) / 2, getHeight() - handleHeight - hintText.getMeasuredHeight(),
                (r - l + hintText.getMeasuredWidth()) / 2, getHeight() - handleHeight);
        contentView.layout((r - l - contentViewWidth) / 2, getBlankHeight() + currentY + handleHeight, (contentViewWidth + (r - l)) / 2,
                getBlankHeight() + currentY + handleHeight + contentViewHeight);
        // The shade is as wide as the handle and spans from the handle top to the content bottom.
        shadeView.layout((r - l - handleWidth) / 2, getBlankHeight() + currentY, (r - l + handleWidth) / 2,
                (getBlankHeight() + currentY + handleHeight) + contentViewHeight);
    }

    /**
     * When false the handle is hidden and onTouchEvent ignores every touch; close() then forces
     * any drag or slide to end before closing.
     */
    public final void setCanOpen(boolean isCanOpen) {
        canOpen = isCanOpen;
        if (isCanOpen) {
            handleView.setVisibility(View.VISIBLE);
        } else {
            handleView.setVisibility(View.GONE);
        }
    }

    public final void setHandleClickListener(OnClickListener listener) {
        handleClickListener = listener;
    }

    public final void setSnapshotSource(BackgroundProvider provider) {
        snapshotSource = provider;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // While closed every touch goes to this view's onTouchEvent instead of the children; once
        // open the children get them first.
        return !isOpen;
    }

    /**
     * Space above the panel when fully open; with the numbers above, 900 - 60 - 400 = 440.
     */
    private int getBlankHeight() {
        return getHeight() - handleHeight - bodyHeight;
    } 

    /**
     * Full travel from the open spot to the bottom edge, 460 with those numbers.
     */
    private int getOpenHeight() {
        return handleHeight + bodyHeight;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        logger.warn("onTouchEvent isCanOpen:{}", canOpen);
        boolean bool;
        long timeDiff;
        // Returning false on the down event also gives up the rest of the gesture.
        if (!canOpen) {
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            logger.warn("[onTouch] isAnimation:{} isOpen:{} event.getY():{} handleHeight:{} currentY:{}", isAnimating, isOpen, event.getY(), handleHeight, currentY);
            // A touch during a slide is ignored, so a running animation is never taken over by a
            // drag.
            if (isAnimating) {
                break;
            }
            if (isOpen) {
                // When open, only touches on the handle or the blank space above it start a drag,
                // and such a drag begins as a possible click.
                if (event.getY() <= getBlankHeight() + handleHeight) {
                    isTouching = true;
                    touchDownY = event.getY();
                    lastTouchY = touchDownY;
                    isClickCandidate = true;
                    touchDownTime = System.currentTimeMillis();
                    velocityTracker = VelocityTracker.obtain();
                    velocityTracker.addMovement(event);
                    return true;
                }
                isClickCandidate = false;
                break;
            } else if (event.getY() >= getBottom() - openZoneHeight) {
                if (alphaAnimator != null && alphaAnimator.isRunning()) {
                    alphaAnimator.cancel();
                }
                ModuleProviders.getRenderEngineProvider().setTouchEnabled(false);
                ModuleProviders.getCurlPageProvider().setFlipEnabled(false);
                logger.warn("requestOpen");
                setBackgroundColor(backgroundColor);
                shadeView.setBackgroundColor(handleColor);
                openRequested = true;
                if (panelListener != null) {
                    panelListener.onOpen();
                }
                logger.warn("currentY:{}", currentY);
                // If the provider returns the same bitmap as before, the shadow stays on; a new
                // bitmap leaves the shadow off, and its fade is started here only when no drag or
                // slide is running, otherwise by dispatchDraw later.
                if (snapshotSource != null) {
                    Bitmap temp = snapshot;
                    snapshot = null;
                    drawShadow = false;
                    Bitmap latest = snapshotSource.getBitmap();
                    if (temp == latest) {
                        snapshot = temp;
                        drawShadow = true;
                    } else {
                        snapshot = latest;
                        if (!isTouching && !slideAnimator.isRunning()) {
                            drawShadow = true;
                            shadowAnimator.start();
                            shadowAnimator.update();
                        }
                    }
                }
                isTouching = true;
                touchDownY = event.getY();
                lastTouchY = touchDownY;
                velocityTracker = VelocityTracker.obtain();
                velocityTracker.addMovement(event);
                return true;
            }
            break;
          case MotionEvent.ACTION_UP:
          case MotionEvent.ACTION_CANCEL:
            if (isTouching) {
                isTouching = false;
                velocityTracker.addMovement(event);
                // Velocity is in pixels per velocityUnit milliseconds, positive downward.
                velocityTracker.computeCurrentVelocity(velocityUnit);
                float yVelocity = velocityTracker.getYVelocity();
                velocityTracker.recycle();
                velocityTracker = null;
                // A release within 300 ms that never passed the slop counts as a handle click;
                // without a click listener it falls through to open or close.
                if (isClickCandidate) {
                    isClickCandidate = false;
                    if (System.currentTimeMillis() - touchDownTime < 300L) {
                        if (handleClickListener != null) {
                            handleClickListener.onClick(handleView);
                            return true;
                        }
                    }
                }
                logger.warn("isOpen:{} currentY:{} getHeight():{} yVelocity:{} maxVelocity:{} blankHeight:{}", isOpen, currentY, getHeight(), yVelocity, maxVelocity, getBlankHeight());
                // An open panel closes when released at least halfway down or flung down faster
                // than maxVelocity; a closed one being opened falls back shut only when at least
                // halfway down and not flung up faster than maxVelocity. With openHeight 460,
                // halfway is 230.
                if (isOpen ? currentY >= getOpenHeight() / 2 || yVelocity > maxVelocity : currentY >= getOpenHeight() / 2 && yVelocity > -maxVelocity) {
                    logger.warn("closeSelf");
                    logger.warn("getHeight:{} getBlankHeight:{}", getHeight(), getBlankHeight());
                    // dy is the distance left to the closed spot, and duration is 300 ms per full
                    // travel with a 150 ms floor: with travel 400, currentY 100 gives dy 300 and
                    // 225 ms, while currentY 350 gives dy 50 and 37, raised to 150.
                    int dy = getOpenHeight() - currentY - closedHandleHeight;
                    timeDiff = Math.abs(300L * dy / (getOpenHeight() - closedHandleHeight));
                    if (timeDiff <= 150L) {
                        timeDiff = 150L;
                    }
                    logger.warn("stopY:{} currentY:{} offset:{} duration:{}", closedHandleHeight, currentY, dy, timeDiff);
                    executeAnimation(dy, timeDiff, new AnimationEndListener() {
                        public final void onAnimationEnd() {
                            isOpen = false;
                            openRequested = false;
                            if (panelListener != null) {
                                panelListener.onClose();
                            }
                            ModuleProviders.getCurlPageProvider().setFlipEnabled(true);
                            ModuleProviders.getRenderEngineProvider().setTouchEnabled(true);
                            logger.warn("closeUI");
                            resetBackgrounds();
                        }
                    });
                } else {
                    // Only an open that starts from the closed state is logged as panel_open.
                    if (!isOpen) {
                        IUaMap map = UaTracker.createUaMap();
                        UaTracker.log(UaEvent.panel_open, map);
                    }
                    int dy = -currentY;
                    // The open duration divides by the travel plus bounceOffset, again with a 150
                    // ms floor.
                    timeDiff = Math.abs(300L * dy / (getOpenHeight() - closedHandleHeight + bounceOffset));
                    if (timeDiff <= 150L) {
                        timeDiff = 150L;
                    }
                    logger.warn("stopY:{} currentY:{} offset:{} duration:{}", closedHandleHeight, currentY, dy, 300L);
                    // With bounceOffset 15 the panel goes 10 px past the open spot, back down 18,
                    // then up 8, netting exactly -currentY; isOpen becomes true only after the
                    // last step.
                    executeAnimation(dy - 2 * bounceOffset / 3, timeDiff, new AnimationEndListener() {
                        public final void onAnimationEnd() {
                            executeAnimation(5 * bounceOffset / 4, 112L, new AnimationEndListener() {
                                public final void onAnimationEnd() {
                                    executeAnimation(-7 * bounceOffset / 12, 75L, new AnimationEndListener() {
                                        public final void onAnimationEnd() {
                                            isOpen = true;
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
                invalidate();
                return true;
            }
            // Without an active drag, a closed panel has both backgrounds set back to transparent.
            if (!isOpen) {
                resetBackgrounds();
            }
            break;
          case MotionEvent.ACTION_MOVE:
            if (isTouching) {
                logger.warn("[onTouch] event.getY():{} handleHeight:{}", event.getY(), handleHeight);
                velocityTracker.addMovement(event);
                // While the touch may still be a click, moves up to bounceOffset below the down
                // point are swallowed; past that the panel follows, jumping at once by the whole
                // distance from touchDownY.
                if (isClickCandidate) {
                    float delta = event.getY() - touchDownY;
                    bool = delta > bounceOffset;
                    if (bool) {
                        isClickCandidate = false;
                    } else {
                        return true;
                    }
                }
                int offsetY = (int) (event.getY() - lastTouchY);
                // currentY is kept at 0 or above, so the panel cannot be pulled past fully open.
                // When clamped, lastTouchY still follows the finger, so a move back down moves
                // the panel at once.
                if (currentY + offsetY >= 0) {
                    logger.warn("offsetTopAndBottom offset:{}", offsetY);
                    offsetTopAndBottom(offsetY);
                    lastTouchY = event.getY();
                } else {
                    if (currentY > 0) {
                        offsetY = -currentY;
                        logger.warn("offsetTopAndBottom offset:{}", offsetY);
                        offsetTopAndBottom(offsetY);
                    } else {
                        offsetY = 0;
                    }
                    lastTouchY = event.getY();
                }
                // Both branches leave offsetY as the distance actually applied, so currentY keeps
                // matching the views' offset.
                currentY = offsetY + currentY;
                invalidate();
                return true;
            }
            break;
          }
        // Events not handled above are consumed only while open.
        if (isOpen) {
            bool = true;
        } else {
            bool = false;
        }
        return bool;
    }

    @Override
    public void offsetTopAndBottom(int offset) {
        // Only the three sliding children move; this view's own bounds stay where they are.
        handleView.offsetTopAndBottom(offset);
        contentView.offsetTopAndBottom(offset);
        shadeView.offsetTopAndBottom(offset);
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Each frame copies the animator's position into currentY and then advances the animation.
        if (slideAnimator.isRunning()) {
            currentY = slideAnimator.getCurrentY();
            slideAnimator.update();
        }
        logger.warn("isAnimation:{} isOpen:{}", isAnimating, isOpen);
        // The snapshot is drawn only while dragging, sliding or open, and never once recycled; it
        // is painted before the children, clipped to the area from the handle's top down.
        if (snapshot != null && !snapshot.isRecycled() && (isTouching || isAnimating || isOpen)) {
            if (drawShadow) {
                clipRect.set(0, handleView.getTop(), getWidth(), getBottom());
                canvas.save();
                canvas.clipRect(clipRect);
                // A running alphaAnimator overrides the shadow paint's alpha.
                if (alphaAnimator != null && alphaAnimator.isRunning()) {
                    shadowAnimator.getPaint().setAlpha((Integer) alphaAnimator.getAnimatedValue());
                }
                canvas.drawBitmap(snapshot, 0.0f, getHeight() - getBottom(), shadowAnimator.getPaint());
                canvas.restore();
                if (shadowAnimator.isRunning()) {
                    shadowAnimator.update();
                }
            } else if (!isTouching && !slideAnimator.isRunning()) {
                drawShadow = true;
                shadowAnimator.start();
                shadowAnimator.update();
            }
        }
        super.dispatchDraw(canvas);
        // Runs once per requestStartAnimation: with the hint shown and the shade cleared, the
        // panel drops by handleHeight, rises two thirds of it, drops two thirds again and rises by
        // handleHeight, ending where it began; a 60 px handle gives +60, -40, +40, -60.
        if (startAnimationPending) {
            startAnimationPending = false;
            logger.warn("startAnimation getMeasuredWidth:{} getMeasuredHeight:{}", hintText.getMeasuredWidth(), hintText.getMeasuredHeight());
            hintText.setVisibility(View.VISIBLE);
            shadeView.setBackgroundColor(0);
            executeAnimation(handleHeight, 450L, new AnimationEndListener() {
                public final void onAnimationEnd() {
                    executeAnimation(-2 * handleHeight / 3, 300L, new AnimationEndListener() {
                        public final void onAnimationEnd() {
                            executeAnimation(2 * handleHeight / 3, 300L, new AnimationEndListener() {
                                public final void onAnimationEnd() {
                                    executeAnimation(-handleHeight, 400L, new AnimationEndListener() {
                                        public final void onAnimationEnd() {
                                            hintText.setVisibility(View.GONE);
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * A zero offset skips the animator and calls the listener at once, so a chain still completes
     * when a step rounds to 0, e.g. bounce steps while bounceOffset is 0. Otherwise isAnimating
     * stays true until the animator finishes, and currentY is read back before the listener runs
     * so the next step starts from the new spot.
     */
    final void executeAnimation(int offset, long duration, final AnimationEndListener listener) {
        logger.warn("executeAnimation offset:{}", offset);
        if (offset == 0) {
            if (listener != null) {
                listener.onAnimationEnd();
            }
        } else {
            isAnimating = true;
            slideAnimator.start(slideViews, duration, offset, currentY);
            slideAnimator.setOnFinishListener(new PositionAnimator.OnFinishListener() {
                public final void onFinish() {
                    isAnimating = false;
                    currentY = slideAnimator.getCurrentY();
                    if (listener != null) {
                        listener.onAnimationEnd();
                    }
                }
            });
            slideAnimator.update();
        }
    }

    /**
     * Called when one executeAnimation step ends; nested instances chain the bounce and teaser
     * steps.
     */
    interface AnimationEndListener {
        void onAnimationEnd();
    }

    public final boolean isTouching() {
        return isTouching;
    }

    public final boolean isOpen() {
        return isOpen;
    }

    public final void close() {
        logger.warn("close isOpen:{} isTouch:{} isAnimation:{}", isOpen, isTouching, isAnimating);
        // With opening disabled, an ongoing drag or slide is cut short and the panel is marked
        // open, so the code below animates it shut.
        if (!canOpen) {
            if (isTouching) {
                isTouching = false;
                isOpen = true;
                velocityTracker.recycle();
                velocityTracker = null;
            }
            if (isAnimating) {
                slideAnimator.finish();
                isAnimating = false;
                currentY = slideAnimator.getCurrentY();
                isOpen = true;
            }
        }
        logger.warn("close isOpen:{} isTouch:{} isAnimation:{}", isOpen, isTouching, isAnimating);
        if (isOpen && !isTouching && !isAnimating) {
            // Remaining distance to the closed spot, 400 from fully open with openHeight 460 and
            // handle 60; isOpen is cleared before the slide starts.
            int offset = (getOpenHeight() - currentY) - closedHandleHeight;
            logger.warn("close currentY:{} offset:{}", currentY, offset);
            isOpen = false;
            logger.warn("stopY:{} currentY:{} offset:{}", closedHandleHeight, currentY, offset);
            executeAnimation(offset, 150L, new AnimationEndListener() {
                public final void onAnimationEnd() {
                    isOpen = false;
                    openRequested = false;
                    if (panelListener != null) {
                        panelListener.onClose();
                    }
                    ModuleProviders.getCurlPageProvider().setFlipEnabled(true);
                    ModuleProviders.getRenderEngineProvider().setTouchEnabled(true);
                    logger.warn("closeUI");
                    resetBackgrounds();
                }
            });
        }
    }

    /**
     * Goes through the overridden setBackgroundColor, so only the ColorListener hears the
     * transparent color.
     */
    final void resetBackgrounds() {
        setBackgroundColor(Color.TRANSPARENT);
        shadeView.setBackgroundColor(Color.TRANSPARENT);
    }

    /**
     * The reference is kept, and dispatchDraw skips a recycled bitmap.
     */
    public final void recycleSnapshot() {
        if (snapshot != null && !snapshot.isRecycled()) {
            snapshot.recycle();
        }
    }

    public final boolean isOpenRequested() {
        return openRequested;
    }

    /**
     * Lets the slide and shadow animators ask this view to redraw.
     */
    public interface InvalidateListener {
        void onInvalidate();
    }

    /**
     * onOpen fires when an opening drag begins; onClose fires when a close animation ends.
     */
    public interface PanelListener {
        void onClose();

        void onOpen();
    }

    public interface ColorListener {
        void onColorChanged(int color);
    }
}
