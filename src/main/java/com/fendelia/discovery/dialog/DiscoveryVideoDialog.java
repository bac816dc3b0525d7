/*
 * Full-width bottom dialog, 450dp tall, that lists video comments in a vertical RecyclerView.
 * Tapping the comment row opens TrillCommentInputDialog with the keyboard shown, and the close
 * icon dismisses this dialog. The comment adapter is created each time helper binds the layout.
 */
package com.fendelia.discovery.dialog;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.fenvolia.wrapper.dialog.BaseDialog;
import com.fenvolia.wrapper.util.ViewHolder;
import com.rv.component.utils.DisplayUtil;
import com.fendelia.discovery.R;
import com.fendelia.discovery.adapter.DiscoveryVideoCommentAdapter;

public class DiscoveryVideoDialog extends BaseDialog {
    /**
     * Kept so the nested comment-input dialog can be built from inside the click listener.
     */
    private final Context context;
    private DiscoveryVideoCommentAdapter commentAdapter;

    public DiscoveryVideoDialog(@NonNull Context context) {
        super(context);
        this.context = context;
        // The height is converted from 450dp to pixels, so the sheet is the same physical size at
        // every screen density.
        setDialogParams(WindowManager.LayoutParams.MATCH_PARENT,
                DisplayUtil.dip2px(context, 450), Gravity.BOTTOM);
    }

    @Override
    public void helper(ViewHolder holder) {
        super.helper(holder);
        RecyclerView mRecyclerView = holder.getView(R.id.rv_video_comment);
        commentAdapter = new DiscoveryVideoCommentAdapter();
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getDialogContext()));
        // Nested scrolling is turned off so the list does not pass its scroll on to a parent
        // scrolling container.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setAdapter(commentAdapter);



        // Tapping the ll_item_comment row builds a new input dialog on each tap.
        holder.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TrillCommentInputDialog dialog = new TrillCommentInputDialog(context, new TrillCommentInputDialog.OnSendCommentListener() {
                    @Override
                    public void sendComment(String content) {

                    }
                });
                Window window = dialog.getWindow();
                // The soft-input mode is set on the window before show so the keyboard comes up
                // with the dialog; if there is no window, the dialog is not shown.
                if (window != null) {
                    window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
                    dialog.show();
                }
            }
        }, R.id.ll_item_comment);

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        }, R.id.iv_close);
    }

    @Override
    public int getViewLayout() {
        return R.layout.dialog_discovery_video;
    }
}
