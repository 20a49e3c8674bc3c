/*
 * Binds a possibly null list of columns to a RecyclerView. Each holder inflates the item layout
 * once and looks up its icon and name views. Binding fills the name, loads the phone icon with
 * Glide behind a placeholder, and wires a tap to ColumnUtils.openColumn. A nested ItemDecoration
 * adds a fixed right gap after each item.
 */
package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.ColumnUtils;

import java.util.ArrayList;

/**
 * Recommended columns in a horizontal row; each item shows the column's icon and name, and a tap
 * opens the column. The list may be null.
 */
public class RecommendColumnAdapter extends RecyclerView.Adapter<RecommendColumnAdapter.ColumnHolder> {
    private Context context;
    private ArrayList<Column> columns;

    public RecommendColumnAdapter(Context context, ArrayList<Column> columns) {
        this.context = context;
        this.columns = columns;
    }

    @Override
    public ColumnHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the item its layout params from the
        // RecyclerView, while leaving the RecyclerView to add the view itself.
        return new ColumnHolder(LayoutInflater.from(context).inflate(R.layout.recommend_column_item, parent, false));
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        // The column is final so the listener can capture it. The listener is set afresh on each
        // bind, so a recycled holder opens the column of its current position, not an earlier one.
        final Column column = columns.get(position);
        holder.nameView.setText(column.getColumnName());
        Glide.with(context).load(column.getPhoneIcon()).placeholder(R.drawable.nflogo).into(holder.iconView);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The application context is cast to ReaderApplication, so the app's Application
                // class must be ReaderApplication or this throws ClassCastException.
                ColumnUtils.openColumn(context, column, (ReaderApplication) context.getApplicationContext());
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero items, so the RecyclerView shows nothing and onBindViewHolder
        // is never called.
        return columns == null ? 0 : columns.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        ImageView iconView;
        TextView nameView;

        ColumnHolder(View itemView) {
            super(itemView);
            iconView = (ImageView) itemView.findViewById(R.id.recommend_column_icon);
            nameView = (TextView) itemView.findViewById(R.id.recommend_column_name);
        }
    }

    /**
     * Puts the given spacing (px) to the right of every item.
     */
    public static class ColumnItemDecoration extends RecyclerView.ItemDecoration {
        private int space;

        public ColumnItemDecoration(int space) {
            this.space = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // Only the right edge is set. With space 8, every item, the last one included, gets 8
            // px after it and no other offset.
            outRect.right = space;
        }
    }
}
