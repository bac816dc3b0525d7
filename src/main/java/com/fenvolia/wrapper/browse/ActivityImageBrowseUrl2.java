/*
 * Shows a swipeable gallery of image strings with a page-dot row, where each page is a
 * FragmentImageBrowse2 and tapping the pager opens a BottomPromptTwoDialog. onCreate binds the
 * views before onData, which reads the extras, keeps the string list in urlList, builds the pages,
 * installs the pager adapter, moves to the requested page and attaches the click handler. A page
 * listener writes the current position into index and rebinds the dots, which highlight that
 * position. The dot row is configured only for two or more images.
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
import com.fenvolia.wrapper.dialog.BottomPromptTwoDialog;
import com.fenvolia.wrapper.util.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * ActivityImageBrowseUrl2 图片浏览
 * <br/>
 */
public class ActivityImageBrowseUrl2 extends BaseActivity {

        /**
         * 图片
         */

        public static final String KEY_IMAGE ="image";

        /**
         * 选中图片位置
         */
        public static final String KEY_SELECTPOSITION="select";


        /**
         * Holds a color resource id; when it is absent or 0, the root keeps its layout background.
         */
        public static final String KEY_BACKGROUND="background";

        /**
         * Selected position of this instance only. onDestroy resets it to 0.
         */
        private int index =0;

        /**
         * The string list exactly as read from the Intent; null when the extra is missing.
         */
        ArrayList<String> urlList;

        /**
         * One page per entry of urlList, in the same order; it sets both the page count and the
         * dot count.
         */
        private List<FragmentImageBrowse2> fragmentImageBrowseList;

        /**
         * Created only in the two-or-more-images branch of onData; null otherwise.
         */
        private AdapterRecyclerViewIndicator adapterRecyclerViewIndicator;

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_image_browse);
            // Must run before onData, which writes to root and viewPager.
            root =findViewById(R.id.activity_image_browse_root);
            viewPager =findViewById(R.id.activity_image_browse_view_pager);
            recyclerView =findViewById(R.id.activity_image_browse_recycler_view);
            onData();
            onView();
        }

        @Override
        public void onView() {


        }

        @Override
        public void onData() {
            fragmentImageBrowseList =new ArrayList<>();

            // Missing extras default to 0: the first page and no background change.
            int select = getIntent().getIntExtra(KEY_SELECTPOSITION,0);
            int background =getIntent().getIntExtra(KEY_BACKGROUND,0);

            // ContextCompat turns the resource id into an actual color before it is set.
            if(background!=0){
                root.setBackgroundColor(ContextCompat.getColor(baseContext, background));
            }
            urlList =getIntent().getStringArrayListExtra(KEY_IMAGE);

            // A missing list leaves the pager empty rather than failing.
            if(urlList!=null){
                for (String s:urlList){
                    fragmentImageBrowseList.add(FragmentImageBrowse2.getInstance(s));
                }
            }

            viewPager.setAdapter(new AdapterViewPager(getSupportFragmentManager()));
            // Added before setCurrentItem, so a start page other than 0 also passes through
            // onPageSelected: select 1 sets index to 1 and the second dot is selected.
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

            // With fewer than two images, the dot list gets no layout manager or adapter and keeps
            // its layout visibility.
            if(fragmentImageBrowseList.size()>=2){
                recyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager =new LinearLayoutManager(baseContext);
                linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(linearLayoutManager);

                adapterRecyclerViewIndicator =new AdapterRecyclerViewIndicator();
                recyclerView.setAdapter(adapterRecyclerViewIndicator);
            }
            viewPager.setCurrentItem(select);

            // The anonymous subclass's helper only defers to the superclass, so the dialog shows
            // with its default content.
            viewPager.setOnClickListener(v -> {
                new BottomPromptTwoDialog(ActivityImageBrowseUrl2.this){

                    @Override
                    public void helper(ViewHolder holder) {
                        super.helper(holder);

                    }
                }.show();
            });
        }

        FrameLayout root;
        ViewPager viewPager;
        RecyclerView recyclerView;

        /**
         * Hands back the list's prebuilt fragments; the FragmentManager requests a position only
         * when none is attached for it yet.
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
                // Only the position equal to index draws the selected dot; the full rebind after
                // each swipe clears the old one.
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
            // Put the selected position back to the first dot.
            index =0;
        }

}
