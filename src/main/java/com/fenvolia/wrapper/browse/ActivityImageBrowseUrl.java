/*
 * Presents a swipeable full-screen gallery of images given as strings, with a dot indicator
 * beneath it. onCreate binds root, pager and dot list, then onData pulls the extras, wraps each
 * string in a FragmentImageBrowse, installs the pager adapter and jumps to the requested page. The
 * index field links the pager and the dots: each page change writes the position to it and asks
 * the dot adapter to rebind, and the dot adapter highlights whichever position matches. Dots are
 * set up only for two or more images.
 */
package com.fenvolia.wrapper.browse;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.base.utils.base.BaseActivity;
import com.fenvolia.wrapper.R;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityImageBrowseUrl 图片浏览
 * <br/>
 */
public class ActivityImageBrowseUrl extends BaseActivity {

        /**
         * 图片
         */
        public static final String KEY_IMAGE ="image";

        /**
         * 选中图片位置
         */
        public static final String KEY_SELECTPOSITION="select";

        /**
         * 背景颜色
         */
        public static final String KEY_BACKGROUND="background";

        /**
         * Selected position of this instance only. onDestroy resets it to 0.
         */
        private int index =0;

        /**
         * Built in onData in the same order as the Intent list; its size drives both the page
         * count and the dot count.
         */
        private List<FragmentImageBrowse> fragmentImageBrowseList;

        /**
         * Stays null unless at least two images are passed.
         */
        private AdapterRecyclerViewIndicator adapterRecyclerViewIndicator;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_browse);
            // Lookups come before onData because onData uses root and viewPager directly.
            root = findViewById(R.id.activity_image_browse_root);
            viewPager = findViewById(R.id.activity_image_browse_view_pager);
            recyclerView = findViewById(R.id.activity_image_browse_recycler_view);
            onData();
            onView();
        }

        @Override
        public void onView() { }

        @Override
        public void onData() {
            fragmentImageBrowseList =new ArrayList<>();

            // Absent extras read as 0, meaning the first page and an unchanged background.
            int select = getIntent().getIntExtra(KEY_SELECTPOSITION,0);
            int background =getIntent().getIntExtra(KEY_BACKGROUND,0);

            // background is a color resource id; ContextCompat resolves it to a color value before
            // it is applied.
            if(background!=0){
                root.setBackgroundColor(ContextCompat.getColor(baseContext, background));
            }
            // The strings are passed to each fragment unchanged; a null list leaves the pager with
            // no pages.
            List<String> stringList =getIntent().getStringArrayListExtra(KEY_IMAGE);
            if(stringList!=null){
                for (String s:stringList){
                    fragmentImageBrowseList.add(FragmentImageBrowse.getInstance(s));
                }
            }

            viewPager.setAdapter(new AdapterViewPager(getSupportFragmentManager()));
            // Added before setCurrentItem at the end, so the initial jump also fires
            // onPageSelected: select 3 sets index to 3 and highlights the fourth dot.
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageSelected(int position) {
                    index = position;
                    adapterRecyclerViewIndicator.notifyDataSetChanged();
                }
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }
                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

            // With fewer than two images, no layout manager or adapter is attached, and the dot
            // row's visibility is left as the layout sets it.
            if(fragmentImageBrowseList.size()>=2){
                recyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager =new LinearLayoutManager(baseContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);

                adapterRecyclerViewIndicator =new AdapterRecyclerViewIndicator();
                recyclerView.setAdapter(adapterRecyclerViewIndicator);
            }

            viewPager.setCurrentItem(select);
        }

        FrameLayout root;
        ViewPager viewPager;
        RecyclerView recyclerView;

        /**
         * Returns the list's existing fragments; the FragmentManager asks for a position only when
         * no fragment for it is already attached.
         */
        class AdapterViewPager extends FragmentPagerAdapter {
            public AdapterViewPager(FragmentManager fm) {
                super(fm);
            }
            @Override
            public Fragment getItem(int i) {
                return fragmentImageBrowseList.get(i);
            }
            @Override
            public int getCount() {
                return fragmentImageBrowseList.size();
            }
        }

        class AdapterRecyclerViewIndicator extends RecyclerView.Adapter<AdapterRecyclerViewIndicator.ViewHolderIndicator>{

            @NonNull
            @Override
            public ViewHolderIndicator onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(baseContext).inflate(R.layout.item_image_browse_indicator_point,parent,false);
                return new ViewHolderIndicator(view);
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolderIndicator holder, int position) {
                // Selected versus normal drawable depends only on index, so a full rebind after
                // each page change moves the highlight.
                if(index==position){
                    holder.imageView.setImageResource(R.drawable.ic_indicator_point_select);
                }else{
                    holder.imageView.setImageResource(R.drawable.ic_indicator_point_normal);
                }
            }

            @Override
            public int getItemCount() {
                return fragmentImageBrowseList.size();
            }

            class ViewHolderIndicator extends RecyclerView.ViewHolder{
                ImageView imageView;
                public ViewHolderIndicator(View itemView) {
                    super(itemView);
                    imageView =itemView.findViewById(R.id.item_image_browse_indicator_point_image_view);
                }
            }
        }

        @Override
        protected void onDestroy() {
            super.onDestroy();
            // Reset the selected position back to the first dot.
            index =0;
        }

}
