/*
 * Builds its two children in code: a full-size ViewPager, and a single-line title strip over its
 * bottom edge. setViewUrls creates every page's ImageView up front, starts a Glide load for each,
 * and serves them from a fixed list through a plain PagerAdapter. A page-change listener keeps the
 * strip on the selected page's title. The title list is copied on each setViewUrls, and showTitle
 * hides the strip whenever the current page has no title or an empty one.
 */
package com.y635481979.wiy.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipeable image banner: one page per image URL, with the current page's title on a dark strip
 * along the bottom. A tap on a page reports its index to the item click listener.
 */
public class BannerLayout extends RelativeLayout {
    private ViewPager viewPager;
    private TextView tvTitle;
    /**
     * Starts empty so showTitle can run from the constructor before any pages exist.
     */
    private List<String> titles = new ArrayList<>();
    private OnBannerItemClickListener onBannerItemClickListener;

    public interface OnBannerItemClickListener {
        void onItemClick(int position);
    }

    public BannerLayout(Context context) {
        this(context, null);
    }

    public BannerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        viewPager = new ViewPager(context);
        addView(viewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        tvTitle = new TextView(context);
        tvTitle.setTextColor(Color.WHITE);
        tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // Translucent black (alpha 0x66), so the image shows through behind the text.
        tvTitle.setBackgroundColor(0x66000000);
        tvTitle.setSingleLine(true);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        tvTitle.setGravity(Gravity.CENTER_VERTICAL);
        // 8dp converted to pixels for the side padding; top and bottom get half, e.g. 24 and 12 px
        // at density 3.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, getResources().getDisplayMetrics());
        tvTitle.setPadding(padding, padding / 2, padding, padding / 2);
        LayoutParams titleParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(ALIGN_PARENT_BOTTOM);
        addView(tvTitle, titleParams);

        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showTitle(position);
            }
        });
        // With no titles yet, this hides the strip until pages arrive.
        showTitle(0);
    }

    public void setOnBannerItemClickListener(OnBannerItemClickListener onBannerItemClickListener) {
        this.onBannerItemClickListener = onBannerItemClickListener;
    }

    /**
     * Replaces all pages and goes back to the first one. Page i shows urls[i] and titles[i].
     */
    public void setViewUrls(Context context, List<String> urls, List<String> titles) {
        // urls must not be null, and its size alone decides the page count. A titles list shorter
        // than urls leaves the later pages untitled, and a null one leaves every page untitled.
        this.titles = titles == null ? new ArrayList<String>() : new ArrayList<>(titles);
        final List<ImageView> pages = new ArrayList<>();
        for (int i = 0; i < urls.size(); i++) {
            ImageView imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // A final copy of i for the anonymous listener, so a tap on page 2 reports 2.
            final int position = i;
            imageView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBannerItemClickListener != null) {
                        onBannerItemClickListener.onItemClick(position);
                    }
                }
            });
            // Loads start here for every page at once, not when the pager first shows each page.
            Glide.with(context).load(urls.get(i)).into(imageView);
            pages.add(imageView);
        }
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Pages are never created here: the same ImageView from the list is added each
                // time the pager brings it into range, and destroyItem takes it out again.
                container.addView(pages.get(position));
                return pages.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Shows the first page's title for the new list.
        showTitle(0);
    }

    private void showTitle(int position) {
        // A position past the end of titles gets "", which the next line turns into a hidden
        // strip; e.g. three URLs with two titles leave page 2 without a strip.
        tvTitle.setText(position < titles.size() ? titles.get(position) : "");
        tvTitle.setVisibility(TextUtils.isEmpty(tvTitle.getText()) ? GONE : VISIBLE);
    }
}
