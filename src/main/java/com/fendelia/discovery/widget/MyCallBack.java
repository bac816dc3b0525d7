/*
 * Links ItemTouchHelper to two string lists: images, the list the adapter shows with the plus tile
 * as its last entry, and originImages, which is kept in step whenever it is a separate object.
 * onMove moves entries in both lists as the drag crosses cells. onChildDraw tracks whether the
 * dragged view's bottom edge is inside the bottom strip, and clearView deletes the photo on
 * release if it was. overDelete is the only state carried between these callbacks, and it is reset
 * at the end of every drag. Long-press drag is off, so a drag starts only when the owner calls
 * ItemTouchHelper.startDrag.
 */
package com.fendelia.discovery.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

import java.util.Collections;
import java.util.List;

/**
 * Drag handling of the new-post photo grid: photos can be dragged to a new place (never past the
 * "+" tile, which is always last and cannot move) or dropped on the delete bar at the bottom of
 * the screen ({@link #DELETE_BAR_DP} high), which removes them from both lists.
 */
public class MyCallBack extends ItemTouchHelper.Callback {

    /**
     * Turned into pixels with the display density in onChildDraw; at density 3 the strip is 150 px
     * high.
     */
    private static final int DELETE_BAR_DP = 50;

    public interface DragListener {
        /** The dragged photo is (true) or is no longer (false) over the delete bar. */
        void deleteState(boolean isDelete);

        /** Dragging started (true) or ended (false). */
        void dragState(boolean isStart);

        /** A drag finished and the grid may have changed. */
        void clearView();
    }

    private final Context context;
    private final RecyclerView.Adapter adapter;
    private final List<String> images;
    private final List<String> originImages;
    private DragListener dragListener;
    /**
     * The last over-or-not state sent to the listener, so deleteState fires only when it changes,
     * and clearView uses it to decide on deletion.
     */
    private boolean overDelete;

    public MyCallBack(Context context, RecyclerView.Adapter adapter, List<String> images, List<String> originImages) {
        this.context = context;
        this.adapter = adapter;
        this.images = images;
        this.originImages = originImages;
    }

    public void setDragListener(DragListener dragListener) {
        this.dragListener = dragListener;
    }

    @Override
    public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        // Zero flags mean the plus tile can never be picked up.
        if (isPlusTile(viewHolder.getAdapterPosition())) {
            return 0;
        }
        // All four directions are allowed because items move across a grid; swipe flags are 0, so
        // onSwiped is never called.
        int drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        return makeMovementFlags(drag, 0);
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        int from = viewHolder.getAdapterPosition();
        int to = target.getAdapterPosition();
        // NO_POSITION is negative, so holders in the middle of an update are refused. Refusing the
        // plus tile as a target keeps it last.
        if (from < 0 || to < 0 || isPlusTile(from) || isPlusTile(to)) {
            return false;
        }
        // Remove-then-insert moves one entry and shifts those between; [a, b, c, +] moved from 0
        // to 2 becomes [b, c, a, +].
        images.add(to, images.remove(from));
        // When both names point to one list it was already moved above; otherwise the move is
        // copied only if both indices exist. With [a, b, c] and from 0 to 2, 3 > 2, so the move
        // happens.
        if (originImages != images && originImages.size() > Math.max(from, to)) {
            originImages.add(to, originImages.remove(from));
        }
        // notifyItemMoved animates the swap without rebinding the whole grid.
        adapter.notifyItemMoved(from, to);
        return true;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && dragListener != null) {
            dragListener.dragState(true);
        }
    }

    @Override
    public void onChildDraw(@NonNull Canvas c, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
        // Only frames drawn while the finger is down count. The release animation runs with
        // isCurrentlyActive false, so the last state seen during the drag is the one clearView
        // acts on.
        if (actionState != ItemTouchHelper.ACTION_STATE_DRAG || !isCurrentlyActive) {
            return;
        }
        int[] location = new int[2];
        viewHolder.itemView.getLocationOnScreen(location);
        // deleteTop is the screen height minus the strip; for 1920 px at density 3 it is 1920 -
        // 150 = 1770.
        int deleteTop = context.getResources().getDisplayMetrics().heightPixels
                - (int) (DELETE_BAR_DP * context.getResources().getDisplayMetrics().density);
        // Compares the view's bottom edge on screen: top 1700 plus height 100 gives 1800, which is
        // greater than 1770, so the photo is over the strip.
        boolean over = location[1] + viewHolder.itemView.getHeight() > deleteTop;
        if (over != overDelete) {
            overDelete = over;
            if (dragListener != null) {
                dragListener.deleteState(over);
            }
        }
    }

    @Override
    public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
        // Read after any moves during the drag, so this is the item's final slot.
        int position = viewHolder.getAdapterPosition();
        if (overDelete && position >= 0 && !isPlusTile(position)) {
            // images loses the entry by position but originImages loses it by value, so with
            // duplicate paths the first equal entry in originImages is the one removed.
            String removed = images.remove(position);
            if (originImages != images) {
                originImages.remove(removed);
            }
            // A full refresh follows the removal because positions after it shift.
            adapter.notifyDataSetChanged();
        }
        if (dragListener != null) {
            // If the photo was over the strip, the listener first hears that it no longer is, then
            // that dragging ended.
            if (overDelete) {
                dragListener.deleteState(false);
            }
            dragListener.dragState(false);
            dragListener.clearView();
        }
        // Reset so the next drag starts as not over the strip.
        overDelete = false;
    }

    private boolean isPlusTile(int position) {
        // The plus tile is defined only by position, so whatever entry is last is treated as the
        // tile; the list has to keep it at the end.
        return position == images.size() - 1;
    }
}
