/*
 * The intent extra "columns" wins. When present, a ViewPager gets one page per column, and each
 * page's fragment comes from ColumnUtils.createColumnFragment. Otherwise a lone "column" is placed
 * through a fragment transaction and the tab bar is hidden. The title comes from "column" in both
 * cases. With neither extra the screen stays empty and the tabs stay visible.
 */
package com.galvovex.product.home.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.galvovex.product.R;
import com.galvovex.product.bean.Column;
import com.galvovex.product.util.ColumnUtils;

import java.util.ArrayList;

/**
 * Hosts several columns ("columns") as tabs, each page the column's fragment, or one column
 * ("column") in R.id.container. The title is the column's name.
 */
public class ColumnFragmentActivity extends AppCompatActivity {

    /**
     * Kept as a field because the pager adapter and setIcon index into it long after onCreate.
     */
    private ArrayList<Column> columns;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_column_fragment);
        Column column = (Column) getIntent().getSerializableExtra("column");
        // Must be an ArrayList of Column, or the cast fails.
        columns = (ArrayList<Column>) getIntent().getSerializableExtra("columns");
        if (column != null) {
            setTitle(column.getColumnName());
        }
        TabLayout tabs = (TabLayout) findViewById(R.id.column_tabs);
        if (columns != null) {
            ViewPager pager = (ViewPager) findViewById(R.id.column_pager);
            pager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
                @Override
                public Fragment getItem(int position) {
                    // No transaction is passed; the pager adds the returned fragment itself.
                    return ColumnUtils.createColumnFragment(columns.get(position), null);
                }

                @Override
                public int getCount() {
                    return columns.size();
                }

                @Override
                public CharSequence getPageTitle(int position) {
                    return columns.get(position).getColumnName();
                }
            });
            // Creates one tab per page, titled through getPageTitle, so the icons can only be set
            // after this.
            tabs.setupWithViewPager(pager);
            // Only the tab selected at setup gets the selected icon; the listener below keeps
            // icons in step afterwards.
            for (int i = 0; i < tabs.getTabCount(); i++) {
                setIcon(tabs.getTabAt(i), i == tabs.getSelectedTabPosition());
            }
            tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
                @Override
                public void onTabSelected(TabLayout.Tab tab) {
                    setIcon(tab, true);
                }

                @Override
                public void onTabUnselected(TabLayout.Tab tab) {
                    setIcon(tab, false);
                }

                @Override
                public void onTabReselected(TabLayout.Tab tab) {
                }
            });
        } else if (column != null) {
            tabs.setVisibility(View.GONE);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The returned fragment is not used, so showing the column relies on
            // createColumnFragment adding it to this transaction before the commit.
            ColumnUtils.createColumnFragment(column, transaction);
            transaction.commit();
        }
    }

    private void setIcon(TabLayout.Tab tab, boolean selected) {
        // Uses the tab's position as the index into columns. It is only reached in tab mode, where
        // columns is set.
        tab.setIcon(ColumnUtils.getColumnIcon(this, columns.get(tab.getPosition()), selected));
    }
}
