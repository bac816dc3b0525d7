/*
 * Sample screen that puts a CircleRefreshLayout around a RecyclerView of 20 blank rows. onCreate
 * inflates the layout, then onData finds the views, sets the list's manager and adapter and
 * attaches the load-more listener, and finally onView attaches the pull-down refresh listener and
 * a button that stops the animation.
 */
package com.base.utils.ui.refresh.circle.simple;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.base.utils.R;
import com.base.utils.base.BaseActivity;
import com.base.utils.ui.refresh.LoadMoreUtil;
import com.base.utils.ui.refresh.circle.CircleRefreshLayout;

public class SampleCircleRefreshActivity extends BaseActivity {


	CircleRefreshLayout refreshLayout;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sample_activity_cricle_refresh);
		// onData must run before onView because it assigns refreshLayout, which onView
		// dereferences; swapping them would throw a NullPointerException.
		onData();
		onView();
	}

	@Override
	public void onData() {
		// The cast requires the circle_refresh view in this layout to be a CircleRefreshLayout, or
		// it throws ClassCastException.
		refreshLayout = (CircleRefreshLayout) findViewById(R.id.circle_refresh);
		RecyclerView recyclerView = (RecyclerView) findViewById(R.id.circle_recycler);
		//setLayoutManager和setAdapter
		recyclerView.setLayoutManager(new LinearLayoutManager(baseContext));
		recyclerView.setAdapter(new CircleRefreshAdapter());

		//上拉加载监听
		LoadMoreUtil.setLoadMoreListener(recyclerView);
	}

	@Override
	public void onView() {
		//下拉刷新监听
		refreshLayout.setOnRefreshListener(new CircleRefreshLayout.OnCircleRefreshListener() {
			@Override
			public void refreshing() {

			}

			@Override
			public void completeRefresh() {

			}
		});
		// Pressing this button is the only shown way to end the pull-down animation.
		findViewById(R.id.circle_end).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				//结束下拉动画
				refreshLayout.finishRefreshing();
			}
		});
	}

	/**
	 * Non-static inner class, so it can use the activity's baseContext to inflate rows.
	 */
	class CircleRefreshAdapter extends RecyclerView.Adapter<CircleRefreshAdapter.CircleRefreshViewHolder> {

		@Override
		public CircleRefreshViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Passing false lets RecyclerView attach the row itself, while parent still supplies
			// layout params.
			View view = LayoutInflater.from(baseContext).inflate(R.layout.sample_item_cricle_refresh,parent,false);
			return new CircleRefreshViewHolder(view);
		}

		@Override
		public void onBindViewHolder(CircleRefreshViewHolder holder, int position) {
		}

		@Override
		public int getItemCount() {
			// Fixed count, so the list always shows 20 identical rows with nothing bound per
			// position.
			return 20;
		}

		class CircleRefreshViewHolder extends RecyclerView.ViewHolder {
			public CircleRefreshViewHolder(View itemView) {
				super(itemView);
			}
		}
	}
}
