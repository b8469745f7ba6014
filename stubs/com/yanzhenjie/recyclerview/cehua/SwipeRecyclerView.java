// Stand-in for yanzhenjie's SwipeRecyclerView: a RecyclerView whose rows slide sideways to show the menu items a creator (k) makes, with item and menu click listeners.
package com.yanzhenjie.recyclerview.cehua;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.yanzhenjie.recyclerview.e;
import com.yanzhenjie.recyclerview.g;
import com.yanzhenjie.recyclerview.i;
import com.yanzhenjie.recyclerview.j;
import com.yanzhenjie.recyclerview.k;
import com.yanzhenjie.recyclerview.l;

import java.lang.reflect.Field;
import java.util.List;

public class SwipeRecyclerView extends RecyclerView {

    private e itemClickListener;
    private g menuClickListener;
    private k menuCreator;
    private boolean longPressDragEnabled;

    public SwipeRecyclerView(Context context) {
        super(context);
    }

    public SwipeRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnItemClickListener(e listener) {
        itemClickListener = listener;
    }

    public void setSwipeMenuCreator(k creator) {
        menuCreator = creator;
    }

    public void setOnItemMenuClickListener(g listener) {
        menuClickListener = listener;
    }

    public void a(boolean longPressDragEnabled) {
        this.longPressDragEnabled = longPressDragEnabled;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter == null ? null : new AdapterWrapper(adapter));
    }

    private class AdapterWrapper extends Adapter<ViewHolder> {

        private final Adapter<ViewHolder> adapter;

        @SuppressWarnings("unchecked")
        AdapterWrapper(Adapter adapter) {
            this.adapter = adapter;
            setHasStableIds(adapter.hasStableIds());
            adapter.registerAdapterDataObserver(new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getItemCount() {
            return adapter.getItemCount();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final ViewHolder holder = adapter.onCreateViewHolder(parent, viewType);
            View content = holder.itemView;
            content.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    int position = holder.getAdapterPosition();
                    if (itemClickListener != null && position != NO_POSITION) {
                        itemClickListener.onItemClick(view, position);
                    }
                }
            });
            if (menuCreator == null) {
                return holder;
            }
            i leftMenu = new i();
            i rightMenu = new i();
            menuCreator.onCreateMenu(leftMenu, rightMenu, viewType);
            if (leftMenu.getMenuItems().isEmpty() && rightMenu.getMenuItems().isEmpty()) {
                return holder;
            }
            SwipeMenuLayout row = new SwipeMenuLayout(parent.getContext(), content, holder, leftMenu, rightMenu);
            try {
                Field itemView = ViewHolder.class.getDeclaredField("itemView");
                itemView.setAccessible(true);
                itemView.set(holder, row);
            } catch (ReflectiveOperationException ex) {
                throw new IllegalStateException(ex);
            }
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            adapter.onBindViewHolder(holder, position);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position, List<Object> payloads) {
            adapter.onBindViewHolder(holder, position, payloads);
        }

        @Override
        public void onViewRecycled(ViewHolder holder) {
            if (holder.itemView instanceof SwipeMenuLayout) {
                ((SwipeMenuLayout) holder.itemView).close(false);
            }
            adapter.onViewRecycled(holder);
        }
    }

    private class SwipeMenuLayout extends HorizontalScrollView {

        private final View content;
        private final LinearLayout leftView;
        private final LinearLayout rightView;
        private boolean positioned;

        SwipeMenuLayout(Context context, View content, ViewHolder holder, i leftMenu, i rightMenu) {
            super(context);
            this.content = content;
            setHorizontalScrollBarEnabled(false);
            setOverScrollMode(OVER_SCROLL_NEVER);
            setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
            LinearLayout strip = new LinearLayout(context);
            strip.setOrientation(LinearLayout.HORIZONTAL);
            leftView = menuView(context, holder, leftMenu);
            rightView = menuView(context, holder, rightMenu);
            ViewGroup.LayoutParams contentParams = content.getLayoutParams();
            int contentHeight = contentParams == null ? LayoutParams.WRAP_CONTENT : contentParams.height;
            strip.addView(leftView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            strip.addView(content, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
            strip.addView(rightView, new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
            addView(strip, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        }

        private LinearLayout menuView(Context context, final ViewHolder holder, i menu) {
            LinearLayout menuView = new LinearLayout(context);
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            List<l> items = menu.getMenuItems();
            for (int index = 0; index < items.size(); index++) {
                l item = items.get(index);
                ImageView itemView = new ImageView(context);
                itemView.setScaleType(ImageView.ScaleType.CENTER);
                itemView.setBackgroundColor(item.getBackgroundColor());
                if (item.getImageRes() != 0) {
                    itemView.setImageResource(item.getImageRes());
                }
                // Each side counts from 0 and the bridge holds no side, so the listener cannot
                // tell a left item from a right one at the same index, while the library's bridge
                // also gives the direction.
                final int menuPosition = index;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = holder.getAdapterPosition();
                        if (menuClickListener != null && position != NO_POSITION) {
                            menuClickListener.onItemClick(new j(menuPosition, new Runnable() {
                                @Override
                                public void run() {
                                    close(true);
                                }
                            }), position);
                        }
                    }
                });
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
            }
            return menuView;
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            ViewGroup.LayoutParams params = content.getLayoutParams();
            if (width > 0 && params.width != width) {
                params.width = width;
                content.setLayoutParams(params);
            }
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            if (!positioned) {
                positioned = true;
                scrollTo(leftView.getWidth(), 0);
            }
        }

        /**
         * Each row snaps on its own and an open row stays open while another opens, whereas the
         * library closes the menu opened before.
         */
        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            boolean handled = super.onTouchEvent(ev);
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                int closed = leftView.getWidth();
                int x = getScrollX();
                if (x < closed / 2) {
                    smoothScrollTo(0, 0);
                } else if (x > closed + rightView.getWidth() / 2) {
                    smoothScrollTo(closed + rightView.getWidth(), 0);
                } else {
                    smoothScrollTo(closed, 0);
                }
            }
            return handled;
        }

        void close(boolean smooth) {
            if (smooth) {
                smoothScrollTo(leftView.getWidth(), 0);
            } else {
                scrollTo(leftView.getWidth(), 0);
            }
        }
    }
}
