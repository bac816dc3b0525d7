/*
 * Runs an image carousel: a ViewPager whose adapter builds one page per image through the
 * ImageLoader, plus a bottom bar with a title, a row of dots and a number text. updateIndicator
 * shows or hides each part of that bar by style. With more than one image, the adapter adds a copy
 * of the last image before the first and a copy of the first after the last. When scrolling
 * settles on a copy, the page change listener jumps without animation to the matching real page,
 * and toRealPosition turns every pager position into an image index before it reaches listeners.
 * Auto play is a Runnable reposted on a main-thread Handler; touch, window attach and visibility
 * changes stop or restart it.
 */
package com.selvonix.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvonix.banner.listener.OnBannerListener;
import com.selvonix.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Image carousel over a ViewPager. Configure it with the chained setters, then call
 * {@link #start()} (again after each change of the images):
 * <pre>
 * banner.isAutoPlay(true).setBannerTitles(titles).setImages(urls).setDelayTime(3000)
 *       .setImageLoader(loader).setOnBannerListener(listener).start();
 * banner.updateBannerStyle(Banner.CIRCLE_INDICATOR);
 * </pre>
 * With two or more images the pages wrap around (after the last comes the first) and, with
 * auto play, advance every delay time; a finger on the banner pauses it. Positions given to the
 * OnBannerListener and to the page change listener are indices in the image list.
 * isHome(true) leaves out the built-in indicator: the home screens draw their own from the page
 * change listener.
 */
public class Banner extends FrameLayout {

    /** No indicator. */
    public static final int NOT_INDICATOR = 0;
    /** A row of dots at the bottom centre. */
    public static final int CIRCLE_INDICATOR = 1;
    /** "2/5" at the bottom right. */
    public static final int NUM_INDICATOR = 2;
    /** The page's title with "2/5" after it. */
    public static final int NUM_INDICATOR_TITLE = 3;
    /** The page's title at the bottom left, dots at the bottom right. */
    public static final int CIRCLE_INDICATOR_TITLE = 4;

    /**
     * Used both as the initial delay and as the fallback when setDelayTime gets zero or a negative
     * value.
     */
    public static final int DEFAULT_DELAY_TIME = 2000;

    private final ViewPager viewPager;
    private final LinearLayout indicatorLayout;
    private final TextView numView;
    private final TextView titleView;
    private final LinearLayout bottomBar;
    /**
     * The auto play task is the only thing posted to this handler here, so removing its callbacks
     * affects nothing else.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Copy of the list given to setImages; its size is the image count read by the adapter, the
     * indicators and toRealPosition.
     */
    private final List<Object> images = new ArrayList<>();
    /**
     * Titles are matched to images by index; an image with no title at its index shows no title
     * row.
     */
    private final List<String> titles = new ArrayList<>();
    private ImageLoader imageLoader;
    private OnBannerListener onBannerListener;
    private ViewPager.OnPageChangeListener onPageChangeListener;
    private boolean autoPlay = true;
    private boolean home;
    private int delayTime = DEFAULT_DELAY_TIME;
    /**
     * One of the five style constants; any other value shows neither dots, nor number, nor title.
     */
    private int bannerStyle = CIRCLE_INDICATOR;
    /**
     * Set by start(); until then startAutoPlay posts nothing, so attaching or showing the view
     * before start() doesn't begin auto play.
     */
    private boolean started;
    /**
     * Image index, not pager position, of the page shown; the dots, the "2/5" text and the title
     * all read it.
     */
    private int currentPosition;
    private final int dotSize;
    private final int dotMargin;

    /**
     * Moves one pager page forward and reposts itself. From the last real page it slides onto the
     * trailing copy of the first image, and the idle handling in the page listener then jumps to
     * page 1. It stops reposting once auto play is off or fewer than two images remain.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (autoPlay && getCount() > 1) {
                int next = viewPager.getCurrentItem() + 1;
                viewPager.setCurrentItem(next, true);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public Banner(Context context) {
        this(context, null);
    }

    public Banner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public Banner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        dotSize = dp(6);
        dotMargin = dp(3);

        viewPager = new ViewPager(context);
        // A view id lets the framework save and restore the pager's state.
        viewPager.setId(View.generateViewId());
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        bottomBar = new LinearLayout(context);
        bottomBar.setOrientation(LinearLayout.HORIZONTAL);
        bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        bottomBar.setPadding(dp(10), dp(4), dp(10), dp(4));
        LayoutParams barParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);
        addView(bottomBar, barParams);

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        titleView.setSingleLine(true);
        titleView.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 on zero width gives the title all leftover space, pushing the dots and number
        // to the right end of the bar.
        bottomBar.addView(titleView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));

        indicatorLayout = new LinearLayout(context);
        indicatorLayout.setOrientation(LinearLayout.HORIZONTAL);
        indicatorLayout.setGravity(Gravity.CENTER);
        bottomBar.addView(indicatorLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        numView = new TextView(context);
        numView.setTextColor(Color.WHITE);
        numView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        bottomBar.addView(numView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Translates pager positions to image indices for the client listener and keeps the pager
        // on the real pages.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrolled(toRealPosition(position), positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Take three images (pager pages 0 to 4). Page 4 is the copy of image 0, so when
                // it settles, the silent jump to page 1 selects image 0 a second time; the check
                // below stops that from being reported twice. With one image or none, every
                // selection passes.
                int real = toRealPosition(position);
                if (real != currentPosition || getCount() <= 1) {
                    currentPosition = real;
                    updateIndicator();
                    if (onPageChangeListener != null) {
                        onPageChangeListener.onPageSelected(real);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                int count = getCount();
                // When a scroll comes to rest on a copy page, this jumps without animation to the
                // real page showing the same image. Page 0 (copy of the last image) goes to page
                // count, and page count + 1 (copy of the first) goes to page 1. Waiting for idle
                // keeps the jump from cutting into the slide.
                if (state == ViewPager.SCROLL_STATE_IDLE && count > 1) {
                    int item = viewPager.getCurrentItem();
                    if (item == 0) {
                        viewPager.setCurrentItem(count, false);
                    } else if (item == count + 1) {
                        viewPager.setCurrentItem(1, false);
                    }
                }
                if (onPageChangeListener != null) {
                    onPageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
        // Sets the bar's starting state; with no images and the default dot style, showDots,
        // showNum and showTitle are all false, so the whole bar is hidden.
        updateIndicator();
    }

    private int dp(float value) {
        // Converts density-independent pixels to device pixels, truncating; for example, 6 dp on a
        // 3.0-density screen gives 18.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    // ---- configuration (chained) ----

    public Banner isAutoPlay(boolean isAutoPlay) {
        // Read when the auto play task runs and in startAutoPlay; turning it off makes an already
        // pending task do nothing when it fires.
        this.autoPlay = isAutoPlay;
        return this;
    }

    public Banner isHome(boolean isHome) {
        this.home = isHome;
        // Redraws at once so the built-in dots and number disappear or come back; home does not
        // hide the title.
        updateIndicator();
        return this;
    }

    /**
     * Milliseconds between automatic page changes.
     */
    public Banner setDelayTime(int delayTime) {
        this.delayTime = delayTime > 0 ? delayTime : DEFAULT_DELAY_TIME;
        return this;
    }

    /**
     * The images (URLs, resource ids, ... whatever the ImageLoader understands). The list is
     * copied; call start() to show it.
     */
    public Banner setImages(List<?> imageUrls) {
        images.clear();
        if (imageUrls != null) {
            images.addAll(imageUrls);
        }
        return this;
    }

    public Banner setBannerTitles(List<String> bannerTitles) {
        titles.clear();
        if (bannerTitles != null) {
            titles.addAll(bannerTitles);
        }
        return this;
    }

    public Banner setImageLoader(ImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public Banner setOnBannerListener(OnBannerListener listener) {
        this.onBannerListener = listener;
        return this;
    }

    public Banner setBannerStyle(int bannerStyle) {
        // Unlike updateBannerStyle, this only records the style; it shows at the next start() or
        // indicator refresh.
        this.bannerStyle = bannerStyle;
        return this;
    }

    /**
     * Page changes, with positions in the image list.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.onPageChangeListener = listener;
    }

    /**
     * Changes the indicator ({@link #NOT_INDICATOR}, {@link #CIRCLE_INDICATOR}, ...) of a started
     * banner.
     */
    public Banner updateBannerStyle(int bannerStyle) {
        this.bannerStyle = bannerStyle;
        updateIndicator();
        return this;
    }

    /**
     * Builds the pages from the current images and shows the first one; starts auto play.
     */
    public Banner start() {
        // Clears any pending task first, so a restart never leaves two auto play loops posting.
        stopAutoPlay();
        started = true;
        currentPosition = 0;
        // A fresh adapter makes the pager rebuild every page from the current image list.
        viewPager.setAdapter(new BannerPagerAdapter());
        // Page 1 is the first real image when the copy pages exist; with one image or none there
        // is only page 0.
        viewPager.setCurrentItem(getCount() > 1 ? 1 : 0, false);
        updateIndicator();
        startAutoPlay();
        return this;
    }

    /**
     * Shows the page of the image at position.
     */
    public void setCurrentPosition(int position, boolean smoothScroll) {
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Out-of-range indices are clamped, then shifted past the leading copy page. With three
        // images, position 7 becomes image 2 (pager page 3), and position -1 becomes image 0 (page
        // 1).
        int p = Math.max(0, Math.min(count - 1, position));
        viewPager.setCurrentItem(count > 1 ? p + 1 : p, smoothScroll);
    }

    public void startAutoPlay() {
        // Removing first makes repeated calls (touch up, attach, visibility) restart the delay
        // rather than stack tasks.
        handler.removeCallbacks(autoPlayTask);
        if (autoPlay && started && getCount() > 1) {
            handler.postDelayed(autoPlayTask, delayTime);
        }
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
    }

    /**
     * Stops auto play and forgets pending page changes (call when the screen goes away).
     */
    public void releaseBanner() {
        // Null removes every callback and message on this handler, including the auto play task.
        // Auto play comes back only when startAutoPlay runs again, for example on touch up or a
        // visibility change.
        handler.removeCallbacksAndMessages(null);
    }

    // ---- state ----

    /**
     * Number of images.
     */
    public int getCount() {
        return images.size();
    }

    /**
     * Index in the image list of the page shown.
     */
    public int getCurrentPosition() {
        return currentPosition;
    }

    public boolean isAutoPlaying() {
        // Same condition startAutoPlay uses to decide whether to post; it doesn't check whether a
        // task is pending right now.
        return autoPlay && started && getCount() > 1;
    }

    public List<Object> getImages() {
        // Returns a copy, so callers can't change the pages by editing it.
        return new ArrayList<>(images);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    /**
     * The text of the built-in title (empty when the style shows none).
     */
    public CharSequence getShownTitle() {
        return titleView.getVisibility() == VISIBLE ? titleView.getText() : "";
    }

    /**
     * Maps a pager page to an image index by subtracting the leading copy, then wrapping. With
     * three images, page 0 gives -1 % 3 = -1, raised to 2; page 4 gives 3 % 3 = 0; page 2 gives 1.
     * With one image or none, every page maps to 0.
     */
    private int toRealPosition(int pagerPosition) {
        int count = getCount();
        if (count <= 1) {
            return 0;
        }
        int real = (pagerPosition - 1) % count;
        if (real < 0) {
            real += count;
        }
        return real;
    }

    private void updateIndicator() {
        int count = getCount();
        // Dots and number need two or more images and are left out on home; the title only needs a
        // title style and a title at the current index.
        boolean showDots = !home && count > 1
                && (bannerStyle == CIRCLE_INDICATOR || bannerStyle == CIRCLE_INDICATOR_TITLE);
        boolean showNum = !home && count > 1
                && (bannerStyle == NUM_INDICATOR || bannerStyle == NUM_INDICATOR_TITLE);
        boolean showTitle = (bannerStyle == NUM_INDICATOR_TITLE || bannerStyle == CIRCLE_INDICATOR_TITLE)
                && currentPosition < titles.size();

        if (showDots) {
            // Dot views are rebuilt only when the image count changes. Their colours are reset on
            // every call, so the current dot is opaque white and the rest half-transparent white.
            if (indicatorLayout.getChildCount() != count) {
                indicatorLayout.removeAllViews();
                for (int i = 0; i < count; i++) {
                    View dot = new View(getContext());
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dotSize, dotSize);
                    lp.leftMargin = dotMargin;
                    lp.rightMargin = dotMargin;
                    indicatorLayout.addView(dot, lp);
                }
            }
            for (int i = 0; i < count; i++) {
                GradientDrawable d = new GradientDrawable();
                d.setShape(GradientDrawable.OVAL);
                d.setColor(i == currentPosition ? Color.WHITE : 0x88FFFFFF);
                indicatorLayout.getChildAt(i).setBackground(d);
            }
            indicatorLayout.setVisibility(VISIBLE);
        } else {
            indicatorLayout.setVisibility(GONE);
        }
        if (showNum) {
            // Counts from one, so the third of five images reads 3/5.
            numView.setText((currentPosition + 1) + "/" + count);
            numView.setVisibility(VISIBLE);
        } else {
            numView.setVisibility(GONE);
        }
        if (showTitle) {
            titleView.setText(titles.get(currentPosition));
            titleView.setVisibility(VISIBLE);
            // A dark translucent band behind the row keeps the white title readable over the
            // image.
            bottomBar.setBackgroundColor(0x44000000);
            bottomBar.setGravity(Gravity.CENTER_VERTICAL);
        } else {
            titleView.setText("");
            titleView.setVisibility(GONE);
            bottomBar.setBackgroundColor(Color.TRANSPARENT);
            // dots alone sit in the middle, the number alone at the right
            bottomBar.setGravity(showDots ? Gravity.CENTER : (Gravity.CENTER_VERTICAL | Gravity.END));
        }
        // Hides the whole bar when nothing in it is shown, so its padding takes no space.
        bottomBar.setVisibility(showDots || showNum || showTitle ? VISIBLE : GONE);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            stopAutoPlay();
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            startAutoPlay();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Paired with the stop on detach, so auto play runs only while the view is in a window,
        // given the checks in startAutoPlay.
        startAutoPlay();
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAutoPlay();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(@NonNull View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            startAutoPlay();
        } else {
            stopAutoPlay();
        }
    }

    /**
     * Pages: with n &gt; 1 images there are n + 2, the first showing the last image and the last
     * the first, so the pager can wrap.
     */
    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            int count = images.size();
            // Three images give five pages: the copy of image 2, images 0 to 2, then the copy of
            // image 0.
            return count > 1 ? count + 2 : count;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // The tap listener reports this image index, so a tap on a copy page reports the image
            // it shows.
            final int real = toRealPosition(position);
            Context context = container.getContext();
            ImageView imageView = imageLoader != null ? imageLoader.createImageView(context) : new ImageView(context);
            // FIT_CENTER is ImageView's default scale type. A view the loader left unconfigured is
            // switched to centre crop, while a scale type the loader chose is kept.
            if (imageView.getScaleType() == ImageView.ScaleType.FIT_CENTER) {
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            }
            // Without a loader, the page stays an empty ImageView.
            if (imageLoader != null && real < images.size()) {
                imageLoader.displayImage(context, images.get(real), imageView);
            }
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerListener != null) {
                        onBannerListener.OnBannerClick(real);
                    }
                }
            });
            container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return imageView;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // The page object is the view itself (see isViewFromObject), so it can be removed
            // directly.
            container.removeView((View) object);
        }
    }
}
