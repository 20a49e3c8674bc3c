package com.galvovex.product.home.ui.adapter;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvovex.product.bean.Column;

import java.util.ArrayList;

/**
 * Recommended columns in a horizontal row; each item shows the column name. The list may be null.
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
        return new ColumnHolder(new TextView(context));
    }

    @Override
    public void onBindViewHolder(ColumnHolder holder, int position) {
        holder.nameView.setText(columns.get(position).getColumnName());
    }

    @Override
    public int getItemCount() {
        return columns == null ? 0 : columns.size();
    }

    static class ColumnHolder extends RecyclerView.ViewHolder {
        TextView nameView;

        ColumnHolder(TextView itemView) {
            super(itemView);
            nameView = itemView;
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
            outRect.right = space;
        }
    }
}
