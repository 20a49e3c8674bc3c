package com.galvovex.product.home.ui.newsFragments;

/**
 * A column opened on its own in R.id.container (the default of ColumnUtils.createColumnFragment,
 * e.g. a self-media column, style 216): its news, as NewsColumnListFragment lists them.
 */
public class NewsViewPagerFragment extends NewsColumnListFragment {
}
