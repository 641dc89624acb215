/*
 * Configures an ItemTouchHelper so list items can be long-press dragged but never swiped.
 * getMovementFlags picks the allowed drag directions from the layout manager and the item view
 * type. onMove forwards each position swap to a NewEventListAdapter, and onSelectedChanged reports
 * the start and end of a drag to an optional listener registered through
 * setDragItemHelperCallBackInterface. While that listener is null, drag state is simply not
 * reported.
 */
package com.cymedex.achievements.utils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.ChipsLayoutManager;
import com.cymedex.achievements.event.adapter.NewEventListAdapter;

public class DragItemHelperCallBack extends ItemTouchHelper.Callback
{
  /**
   * Receives true when a gesture begins and false when the helper returns to idle; null means
   * nobody listens.
   */
  public DragItemHelperCallBackInterface dragItemHelperCallBackInterface;

  @Override
  public void clearView(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
  {
    super.clearView(recyclerView, viewHolder);
  }

  /**
   * 设置长按可拖拽的方向 ，不需要可以return makeMovementFlags(0,0);
   */
  @Override
  public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder)
  {
    try
    {
      // Linear lists only move vertically, while grids and chip layouts allow all four directions
      // because neighbours sit beside as well as above. Swipe flags are zero in every branch, so
      // no swipe can start.
      if (!(recyclerView.getLayoutManager() instanceof GridLayoutManager) && !(recyclerView.getLayoutManager() instanceof ChipsLayoutManager))
        return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN,
                0);
      else if (recyclerView.getAdapter() instanceof NewEventListAdapter && ((NewEventListAdapter) recyclerView.getAdapter()).getItemViewType(viewHolder.getAdapterPosition()) == 1)
      {
        int dragFlags = 0;
        return makeMovementFlags(dragFlags, dragFlags);
      } else
      {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        int swipeFlags = 0;
        return makeMovementFlags(dragFlags, swipeFlags);
      }
    } catch (Exception e)
    {
      e.printStackTrace();
      // Any failure, such as a cast or adapter error, leaves the item immobile instead of breaking
      // the touch handling.
      return makeMovementFlags(0, 0);
    }
  }

  @Override
  public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target)
  {
    try
    {
      try
      {
        int formPosition = viewHolder.getAdapterPosition();
        int toPosition = target.getAdapterPosition();
        if (recyclerView.getAdapter() instanceof NewEventListAdapter)
        {
          ((NewEventListAdapter) recyclerView.getAdapter()).onItemMove(formPosition, toPosition);
        }
      } catch (Exception e)
      {
        e.printStackTrace();
      }
    } finally
    {
    }

    // Returning true tells ItemTouchHelper the move was accepted, even when the adapter is not a
    // NewEventListAdapter or the adapter call failed.
    return true;
  }

  @Override
  public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction)
  {

  }

  @Override
  public void onSelectedChanged(@Nullable RecyclerView.ViewHolder viewHolder, int actionState)
  {
    try
    {
      if (actionState == ItemTouchHelper.ACTION_STATE_IDLE)
      {
        if (dragItemHelperCallBackInterface != null)
          dragItemHelperCallBackInterface.state(false);
      }
      else{
        if (dragItemHelperCallBackInterface != null)
          dragItemHelperCallBackInterface.state(true);
      }

    } catch (Exception e)
    {
      e.printStackTrace();
    }
    super.onSelectedChanged(viewHolder, actionState);
  }


  public void setDragItemHelperCallBackInterface(DragItemHelperCallBackInterface dragItemHelperCallBackInterface)
  {
    this.dragItemHelperCallBackInterface = dragItemHelperCallBackInterface;
  }


  public interface DragItemHelperCallBackInterface
  {
    void state(boolean dragging);

  }
}
