/*
 * Turns a list of string-keyed news records into ListView rows and opens the matching screen when
 * a row is tapped. getItemViewType reads each record's module JSON, articleType, bigPic flag and
 * the column style to pick one of the TYPE_ constants. getView then either builds a
 * position-cached recommendation block for module rows, or inflates or reuses a row whose holder
 * binds title, tag, images, info texts and click handling. The chosen type is also left in the
 * shared viewType field, which the holders read while binding. A tap goes through openByType to
 * the ad, video, special, live, image viewer or article launchers, each of which logs column
 * usage, submits a browse task and passes the record and column context in an Intent.
 */
package com.galvovex.product.home.ui.adapter;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galvovex.mobile.common.InfoHelper;
import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.adapter.AskGovAdapter;
import com.galvovex.product.askgov.bean.AskGovBean;
import com.galvovex.product.helper.ColumnJsonUtil;
import com.galvovex.product.helper.NewsDataUtil;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.bean.ActivityBean;
import com.galvovex.product.home.bean.InsertModuleBean;
import com.galvovex.product.home.ui.XHSpecialActivity;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.memberCenter.beans.Account;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.newsdetail.DetailVideoActivity;
import com.galvovex.product.newsdetail.ImageViewActivity;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.newsdetail.LivingListItemDetailActivity;
import com.galvovex.product.newsdetail.NewsDetailService;
import com.galvovex.product.newsdetail.bean.FocusData;
import com.galvovex.product.newsdetail.bean.SeeLiving;
import com.galvovex.product.question.bean.QuestionListBean;
import com.galvovex.product.question.presenter.QuestionListPresenter;
import com.galvovex.product.question.ui.adapter.QuestionRecommendAdapter;
import com.galvovex.product.util.ColumnUsageTracker;
import com.galvovex.product.util.ColumnUtils;
import com.galvovex.product.util.DateFormatUtil;
import com.galvovex.product.util.HitRecorder;
import com.galvovex.product.util.JsonUtil;
import com.galvovex.product.util.NewsClickTracker;
import com.galvovex.product.util.TaskSubmitUtil;
import com.galvovex.product.util.ViewTagUtil;
import com.galvovex.product.view.NewUIRoundImageView;
import com.galvovex.product.view.SelfadaptionImageView;
import com.galvovex.product.widget.TagTextView;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

//新闻列表页的适配器
public class NewsListAdapter extends ArrayAdapter {
    /**
     * getViewTypeCount returns this value, and ListView requires every value from getItemViewType
     * to lie below it. The largest constant in use is 20 (TYPE_VIDEO_BIG_PIC), so 21 covers it; a
     * new type numbered 21 or higher needs this raised as well.
     */
    final int VIEW_TYPE_COUNT = 21;//条目类型数目
    final int TYPE_NEWS_ITEM = 1;// 新闻条目
    final int TYPE_NEWS_ITEM_BIG_PIC = 2;//大图的新闻条目
    final int TYPE_IMAGE_LIST = 3;//图集条目
    final int TYPE_IMAGE_LIST_BIG_PIC = 4;//大图的图集条目
    final int TYPE_TOPIC = 5;//专题条目
    final int TYPE_TOPIC_BIG_PIC = 6;//单图专题的条目
    final int TYPE_LIVE = 7;//直播条目
    final int TYPE_LIVE_BIG_PIC = 8;//单图直播条目
    final int TYPE_AD = 9;//广告条目
    final int TYPE_ACTIVITY = 11;//活动条目
    final int TYPE_VIDEO = 12;//视频条目
    final int TYPE_VIDEO_BIG_PIC = 20;//单图视频条目
    /**
     * This and the three types numbered 16 to 18, plus TYPE_RECOMMEND_COLUMNS, are module rows:
     * isModuleType lists these five, and createRecommendView builds them instead of a holder.
     */
    final int TYPE_RECOMMEND_CARD = 13;
    final int TYPE_RECOMMEND_COLUMNS = 14;
    final int TYPE_RECOMMEND_QUESTIONS = 16;//问答推荐
    final int TYPE_RECOMMEND_ASK = 17;//问政推荐
    final int TYPE_RECOMMEND_ACTIVITY = 18;//活动推荐
    /**
     * Chosen instead of TYPE_LIVE or TYPE_LIVE_BIG_PIC when the current column's style index is
     * 225.
     */
    final int TYPE_LIVE_LIST = 19;//直播列表条目

	//新闻图片页标识
	final String imagePageTag = "NewsImagePage";

    private LayoutInflater inflater = null;
    private ReaderApplication app = null;
    /**
     * Each map is one row, keyed by field names such as "title", "fileId", "articleType", "bigPic"
     * or "module". getCount, getItem and getView read this field, and setDataList replaces it.
     */
    private ArrayList<HashMap<String, String>> dataList = null;
	private ArrayList<HashMap<String, String>> dataListCopy = new ArrayList<>();
	/**
	 * Null when the adapter is built through the shorter constructors. It is used only when the
	 * last-position marker is tapped, to ask the fragment to refresh.
	 */
	private final NewsColumnListFragment listFragment;

    private int pageIndex = 0;
    /**
     * Holds the type most recently computed by getItemViewType for any position, including the
     * previous-row lookup in createRecommendView. ItemHolder.bind reads this field for the tag
     * label and the video length, so it must be set for the row being bound before bind runs.
     */
    public int viewType;

	private Column column;
	/**
	 * Keyed by list position and holding module views only. setDataList clears it so that cached
	 * blocks never outlive the data they were built from.
	 */
	private HashMap<Integer, View> viewCache;

    //是否是"214"样式专题
    private boolean isSpecialStyle;
	private int columnMode = 0;
	Activity activity;
	Context context;
	private String sessionId = null;
	private FocusData focusData;
	/**
	 * The constructor appends the column id, so a column id of 42 gives "&columnId=42". This is
	 * passed as the "columnId" extra to the news, video and image screens.
	 */
	private String columnIdParam ="&columnId=";
	private String topImageSizeParam ="&size=";

	/**
	 * Overwritten by every openNewsDetail or openVideoDetail call from that record's extproperty;
	 * it only decides whether the whole list travels with the Intent.
	 */
	private boolean isScore;
	private boolean hasLoaded = false;
	private boolean isMyFocus = false;
	/**
	 * Stays -1 until setCurrentNewsId is called. bind shows the last-position marker on the row
	 * whose numeric fileId equals this value.
	 */
	private int currentNewsId = -1;

    //父栏目ID
    private int parentColumnId = 0;
    //父栏目名
    private String parentColumnName ="";
    //专题节点ID
    private String specialNodeId;
	/**
	 * Sent only to the news detail screen, as the "scribeArticle" extra.
	 */
	private boolean scribeArticle = false;
    private String fullNodeName;

	/**
	 * Affects rows bound after the call; nothing here refreshes the list, so rows already on
	 * screen keep their marker state until they are bound again.
	 */
	public void setCurrentNewsId(int nid)
	{
		currentNewsId = nid;
	}

	/**
	 * Delegates with a null fragment, so tapping the last-position marker does nothing for
	 * adapters built this way.
	 */
	public NewsListAdapter(Activity activity,
                           ArrayList<HashMap<String, String>> dataList, int parentColumnId, String parentColumnName, int pageIndex,
                           int columnId, int columnMode,Column column) {
		this(activity,dataList,parentColumnId,parentColumnName,pageIndex,columnId,columnMode,column,null);
	}

	public NewsListAdapter(Activity activity,
                           ArrayList<HashMap<String, String>> dataList, int parentColumnId, String parentColumnName, int pageIndex,
                           int columnId, int columnMode,Column column,NewsColumnListFragment listFragment) {
		// Passes resource id 0 because getView inflates its own layouts; getCount, getItem and
		// getItemId are overridden to read dataList directly.
		super(activity, 0, dataList);
		this.listFragment = listFragment;
        viewCache = new HashMap<Integer, View>();
		// A "214" column style, compared without regard to case, marks the list as special style;
		// that flag is passed to HitRecorder on every article, video, image or ad open. A non-null
		// column needs a non-null style string here.
		if(column!=null && column.getColumnStyle().equalsIgnoreCase("214")){
			isSpecialStyle = true;
		}
		this.columnMode = columnMode;
		if (imagePageTag.equals(columnMode)) {

		}
        // When the given activity is embedded in a parent activity, the parent is used to start
        // screens and supply the application, while context keeps the given activity for inflating
        // views and reading resources.
        this.activity = (activity.getParent() == null) ? activity
				: activity.getParent();
		this.context = activity;
		this.inflater = LayoutInflater.from(this.context);
		this.dataList = dataList;
		app = (ReaderApplication) this.activity.getApplication();
		this.sessionId = app.sessionId;
		this.parentColumnId = parentColumnId;
		this.parentColumnName = parentColumnName;
		this.columnIdParam += String.valueOf(columnId);
		// Yields "&size=" followed by the NewsListTopImageSize string resource, then
		// "&resolution=" and the application's resolution value.
		this.topImageSizeParam += (this.context.getString(R.string.NewsListTopImageSize)+"&resolution="+app.resolution);
		this.column = column;
		Log.i("NewsAdapter","currentColumn==="+this.column);
		// fullNodeName is the node label handed to the usage trackers and detail screens. It comes
		// from the column when one is given, otherwise from the parent column name.
		if(column != null)
			fullNodeName = column.getFullNodeName();
		else
			fullNodeName = this.parentColumnName;
	}

	////////////////////// 构造函数--开始 //////////////////////
	/**
	 * 
	 * @param activity 新闻列表Activity实例
	 * @param dataList 新闻列表数据
	 * @param parentColumnId 父栏目ID
	 * @param parentColumnName 父栏目名称
	 * @param columnId 当前ID
	 */
	public NewsListAdapter(Activity activity,
                           ArrayList<HashMap<String, String>> dataList, int parentColumnId, String parentColumnName,
                           int columnId,Column column) {
		// Short form: page index 0, column mode 0 and no list fragment.
		this(activity, dataList, parentColumnId, parentColumnName, 0, columnId, 0,column);
	}

	////////////////////// 构造函数--结束 //////////////////////
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewTagUtil.applyStyle(context, convertView, app.getDisplayStyle());
        // Besides returning the type, this call stores it in the viewType field, which holder.bind
        // reads a few lines below, so the call must come before bind.
        final int itemViewType = getItemViewType(position);
        View cardView;
        // The module JSON is parsed again on every call, because the header texts are refreshed
        // from it even when the block itself comes from the cache.
        if (isModuleType(itemViewType)) {
            Log.i("AAA","AAA-city-currentID:"+position);
            Log.i("AAA","AAA-city-dataListsize:"+dataList.size());
            InsertModuleBean insertModuleBean = JsonUtil.parseObject(dataList.get(position).get("module"),
                    InsertModuleBean.class);
            cardView = createRecommendView(position, insertModuleBean,itemViewType);
        } else {
            // Only views built by createViewHolder carry a holder tag, so a view without one is
            // rebuilt rather than reused.
            if (convertView != null && convertView.getTag() != null) {
                cardView = convertView;
            } else {
                cardView = createViewHolder(itemViewType, convertView, parent);
            }
            ItemHolder holder = (ItemHolder) cardView.getTag();
            Log.i("AAA","AAA-city-dataListsize:"+dataList.size());

            holder.bind(dataList.get(position), context, cardView, app, itemViewType);
        }
        return cardView;
    }

    /**
     * True for the five recommendation types, whose rows are built from module JSON rather than
     * from holder layouts.
     */
    private boolean isModuleType(int itemViewType) {
        return itemViewType == TYPE_RECOMMEND_CARD
                || itemViewType == TYPE_RECOMMEND_COLUMNS
                || itemViewType == TYPE_RECOMMEND_QUESTIONS
                || itemViewType == TYPE_RECOMMEND_ASK
                || itemViewType == TYPE_RECOMMEND_ACTIVITY;
    }

    /**
     * The first call for a position inflates a layout chosen by itemType and wires an inner
     * adapter over insertModuleBean.data.list. Every call, cached or not, then refreshes the
     * title, mark, show-more control, icon and top divider from the bean.
     */
    private View createRecommendView(final int position,
                                                 final InsertModuleBean insertModuleBean,
                                                 int itemType) {
        // Module views are cached by list position until setDataList clears the cache. A module
        // view built once for a position is returned for that position until then, and only the
        // header texts and icon below are refreshed.
        View convertView = viewCache.get(position);
        // This lookup overwrites the shared viewType field with the previous row's type. For
        // position 0 the range check fails and the field still holds this row's own module type
        // from getView, so the result is true and the top divider is hidden for a module in the
        // first row.
        boolean lastItemIsModule = isModuleType(getItemViewType(position - 1));
        if (convertView == null) {
            switch (itemType) {
                // Column recommendations scroll horizontally in a RecyclerView. Their entries are
                // parsed by Gson from the module's list JSON into Column objects.
                case TYPE_RECOMMEND_COLUMNS:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_columns, null);
                    RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recommend_list_view);
                    LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
                    linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                    recyclerView.setLayoutManager(linearLayoutManager);
                    Type columnListType = new TypeToken<ArrayList<Column>>() {
                    }.getType();
                    ArrayList<Column> columns = new Gson().fromJson(insertModuleBean.data.list, columnListType);
                    Set<Integer> subColumnsId = new HashSet<>();
                    // subIDs is a comma-separated id list. For example, "3,7" appends the
                    // recommended columns with ids 3 and 7 to the app's subscribed columns, once. A null
                    // value or a non-numeric entry throws, and the exception is swallowed, so
                    // columns matched before the failure stay added.
                    if (app.subscribeColumns != null) {
                        String subIDs = insertModuleBean.subIDs;
                        try {
                            String[] ids = subIDs.split(",");
                            for (String id : ids) {
                                subColumnsId.add(Integer.valueOf(id));
                            }
                            for (Column column : columns) {
                                if (subColumnsId.contains(column.getColumnId()) && !app.subscribeColumns.contains(column)) {
                                    app.subscribeColumns.add(column);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    // The RecommendColumnAdapter gets the parsed list after any matching columns
                    // have been merged into the app's subscriptions.
                    RecommendColumnAdapter recommendColumnAdapter = new RecommendColumnAdapter(context, columns);
                    // Runs only when the block is first built; a cached view skips this branch, so
                    // decorations are not added again on later getView calls.
                    recyclerView.addItemDecoration(new RecommendColumnAdapter.ColumnItemDecoration(app.configParams.recommendColumnSpace));
                    recyclerView.setAdapter(recommendColumnAdapter);
                    break;
                case TYPE_RECOMMEND_QUESTIONS:
                    // A non-blank subIDs string is handed to QuestionListPresenter.loadLikedIds
                    // before the question list is built; a blank one skips that call.
                    String subIDs = insertModuleBean.subIDs;
                    if (!StringUtils.isBlank(subIDs)) {
                        QuestionListPresenter.loadLikedIds(subIDs);
                    }
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView quesListView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    // Divider height 0 removes the ListView's own separators inside the block; the
                    // ask, activity and default cases below do the same.
                    quesListView.setDividerHeight(0);
                    Type questionListType = new TypeToken<ArrayList<QuestionListBean>>() {
                    }.getType();
                    ArrayList<QuestionListBean> questionList = new Gson().fromJson(insertModuleBean.data.list, questionListType);
                    QuestionRecommendAdapter recommendQuestionAdapter = new QuestionRecommendAdapter(activity, questionList);
                    quesListView.setAdapter(recommendQuestionAdapter);
                    break;
                case TYPE_RECOMMEND_ASK:
                    // A new Column with style 222 is created only to be handed to AskGovAdapter
                    // with the parsed ask list; it is not the adapter's own column.
                    Column askColumn = new Column();
                    askColumn.setColumnStyle(222);
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView askListView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    askListView.setDividerHeight(0);
                    ArrayList<AskGovBean> askList = JsonUtil.parseAskGovList(insertModuleBean.data.list);
                    AskGovAdapter adapter = new AskGovAdapter(activity, askList, askColumn);
                    askListView.setAdapter(adapter);
                    break;
                case TYPE_RECOMMEND_ACTIVITY:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView actListView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    Type activityListType = new TypeToken<ArrayList<ActivityBean>>() {
                    }.getType();
                    // Activity entries are parsed with JsonUtil.parseList against the ActivityBean
                    // list type, then cast to ArrayList.
                    ArrayList<ActivityBean> activityList = (ArrayList<ActivityBean>) JsonUtil.parseList(insertModuleBean.data.list, activityListType);
                    actListView.setDividerHeight(0);
                    ActivityRecommendAdapter acadapter = new ActivityRecommendAdapter(activity, activityList);
                    actListView.setAdapter(acadapter);
                    break;
                // Reached for TYPE_RECOMMEND_CARD. A nested NewsListAdapter shows the module's
                // news records using this adapter's column, so column must be non-null here
                // because its getters are called.
                default:
                    convertView = View.inflate(context, R.layout.newslistview_item_recommend_articlecolumn, null);
                    ListView columnlistView = (ListView) convertView.findViewById(R.id.recommend_list_view);
                    columnlistView.setDividerHeight(0);
                    ArrayList<HashMap<String, String>> recommendArrayList = null;
                    String list = insertModuleBean.data.list;
                    // If the list JSON is blank or parsing throws, recommendArrayList stays null;
                    // the nested adapter's getCount then returns 0 and the block shows no rows.
                    try {
                        if (!StringUtils.isBlank(list)) {
                            recommendArrayList = ColumnJsonUtil.parseNewsList(list);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    NewsListAdapter newsListAdapter = new NewsListAdapter(activity, recommendArrayList, parentColumnId, column.getColumnName(),
                            0, column.getColumnId(), column.getColumnStyleIndex(), column);
                    columnlistView.setAdapter(newsListAdapter);
                    break;
            }
            // Stored only after a layout was built, so later calls for this position take the
            // refresh-only path.
            viewCache.put(position, convertView);
        }
        final TextView title = (TextView) convertView.findViewById(R.id.news_item_title);
        if (title != null) {
            title.setText(insertModuleBean.name);
        }
        final TextView mark = (TextView) convertView.findViewById(R.id.tv_newsitem_tag);
        if (mark != null) {
            mark.setText(insertModuleBean.mark);
        }
        View showMore = convertView.findViewById(R.id.show_more);
        // The listener is set again on each call so that it captures the bean parsed for this
        // call.
        if (insertModuleBean.showMore()) {
            showMore.setVisibility(View.VISIBLE);
        } else {
            showMore.setVisibility(View.GONE);
        }
        showMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openModuleTarget(insertModuleBean);
            }
        });
        NewUIRoundImageView iv_right = (NewUIRoundImageView) convertView.findViewById(R.id.news_item_image);
        View rightDefault = convertView.findViewById(R.id.news_item_image_default);
        // When targetColumn is null, neither the icon nor the default view is touched, so both
        // keep whatever visibility the layout or an earlier call left.
        if (insertModuleBean.targetColumn != null) {
            String icon = insertModuleBean.targetColumn.icon;
            // The icon is loaded only when the target column's style is 216 and the icon URL is
            // non-blank; every other case shows the default view instead.
            if (216 != insertModuleBean.targetColumn.style && 216 != insertModuleBean.targetColumn.style
                    || StringUtils.isBlank(icon)) {
                rightDefault.setVisibility(View.VISIBLE);
                iv_right.setVisibility(View.GONE);
            } else {
                rightDefault.setVisibility(View.GONE);
                iv_right.setVisibility(View.VISIBLE);
                //加载图片
                Glide.with(context).load(icon).asBitmap().centerCrop().diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo)
                        .into(iv_right);
            }
        }
        View topLine = convertView.findViewById(R.id.item_top_divider);
        // The top divider is hidden when the row above is also a module block and shown otherwise.
        // Layouts without the divider view are skipped by the null checks.
        if (lastItemIsModule) {
            if (topLine != null)
                topLine.setVisibility(View.GONE);
        } else {
            if (topLine != null)
                topLine.setVisibility(View.VISIBLE);
        }
        return convertView;
    }

    /**
     * Maps the module type to a Column and opens it through ColumnUtils.openColumn. Types outside
     * 0 to 4 do nothing.
     */
    private void openModuleTarget(final InsertModuleBean insertModuleBean) {
        Column newColumn = new Column();
        switch (insertModuleBean.type) {
            // Type 0 opens the target column with its own style and id, and only when a target
            // column is present.
            case 0:
                if(insertModuleBean.targetColumn!=null) {
                    newColumn.setColumnName(insertModuleBean.name);
                    newColumn.setColumnStyle(insertModuleBean.targetColumn.style);
                    newColumn.setColumnId(insertModuleBean.targetColumn.id);
                    ColumnUtils.openColumn(context, newColumn, app);
                }
                break;
            // Type 1 opens the target column's id with style 215. targetColumn is read without a
            // null check, so type 1 modules must carry it.
            case 1:
                newColumn.setColumnName(insertModuleBean.name);
                newColumn.setColumnId(insertModuleBean.targetColumn.id);
                newColumn.setColumnStyle(215);
                ColumnUtils.openColumn(context, newColumn, app);
                break;
            // Types 2, 3 and 4 open a column by style only (107, 222 and 221 respectively), with
            // the module name and no column id.
            case 2:
                newColumn.setColumnName(insertModuleBean.name);
                newColumn.setColumnStyle(107);
                ColumnUtils.openColumn(context, newColumn, app);
                break;
            case 3:
                //问政
                newColumn.setColumnName(insertModuleBean.name);
                newColumn.setColumnStyle(222);
                ColumnUtils.openColumn(context, newColumn, app);
                break;
            case 4:
                //活动
                newColumn.setColumnName(insertModuleBean.name);
                newColumn.setColumnStyle(221);
                ColumnUtils.openColumn(context, newColumn, app);
                break;
            default:
                break;
        }
    }

    /**
     * Inflates the layout for viewType, looks up its child views into a holder and stores the
     * holder as the view's tag so that getView can reuse it. For a type with no case the given
     * convertView is returned unchanged.
     */
    private View createViewHolder(int viewType, View convertView, ViewGroup parent) {
        View view = convertView;
        switch (viewType) {
            case TYPE_NEWS_ITEM:
            case TYPE_TOPIC:
            case TYPE_VIDEO:
            case TYPE_LIVE: {
                // 普通新闻条目，专题条目，直播条目，视频条目
                if (app.configParams.listImageLeft) {
                    view = inflater.inflate(R.layout.newslistview_item, parent, false);
                } else {
                    view = inflater.inflate(R.layout.newslistview_image_right_item, parent, false);
                }
                CardHolder cardHolder = new CardHolder();
                cardHolder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                cardHolder.mediaIconView = (ImageView) view.findViewById(R.id.news_item_mediaicon);
                cardHolder.lastPositionView = view.findViewById(R.id.lastposition);
                cardHolder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                cardHolder.abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
                cardHolder.imageView = (ImageView) view.findViewById(R.id.news_item_image);
                cardHolder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                cardHolder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                cardHolder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                cardHolder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                cardHolder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                cardHolder.titleSpaceView = view.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(cardHolder);

                view.setTag(cardHolder);
                break;
            }
            // All big-picture types share one layout. Its image is looked up as a
            // SelfadaptionImageView so that bind can set the aspect ratio.
            case TYPE_AD:
            case TYPE_TOPIC_BIG_PIC:
            case TYPE_NEWS_ITEM_BIG_PIC:
            case TYPE_IMAGE_LIST_BIG_PIC:
            case TYPE_LIVE_BIG_PIC:
            case TYPE_VIDEO_BIG_PIC: {
                //大图广告，大图专题，大图新闻，大图图集，大图直播，大图视频
                view = inflater.inflate(R.layout.store_ad_item, parent, false);
                // Typed as ItemHolder but created as a CardHolder, so bind's CardHolder checks
                // match; its titleSpaceView is never looked up here and stays null.
                ItemHolder holder = new CardHolder();
                holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = view.findViewById(R.id.lastposition);
                holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                holder.imageView = (SelfadaptionImageView) view.findViewById(R.id.iamgelist_iv1);
                holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);

                holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) view.findViewById(R.id.detail3);

                holder.imageCountView = (TextView) view.findViewById(R.id.image_count);
                holder.videoIconView = (ImageView) view.findViewById(R.id.video_icon);
                holder.videoLengthView = (TextView) view.findViewById(R.id.video_length);

                applyCardMargin(holder);
                view.setTag(holder);
                break;
            }
            // The image-list layout carries three image views; ImageListHolder.bind fills them
            // from the pic0 to pic2 fields.
            case TYPE_IMAGE_LIST: {
                //图集新闻
                view = inflater.inflate(R.layout.imagelistview_item, parent, false);
                ImageListHolder holder = new ImageListHolder();
                holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                holder.lastPositionView = view.findViewById(R.id.lastposition);
                holder.titleView = (TextView) view.findViewById(R.id.imagelist_tv);
                holder.imageView = (ImageView) view.findViewById(R.id.iamgelist_iv1);
                holder.imageView2 = (ImageView) view.findViewById(R.id.iamgelist_iv2);
                holder.imageView3 = (ImageView) view.findViewById(R.id.iamgelist_iv3);

                holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) view.findViewById(R.id.detail3);

                holder.imageCountView = (TextView) view.findViewById(R.id.image_count);
                applyCardMargin(holder);
                view.setTag(holder);
                break;
            }
            // The activity row uses its own layout and is the only holder built here without
            // applyCardMargin.
            case TYPE_ACTIVITY: {
                //活动
                view = inflater.inflate(R.layout.activitylist_item, parent, false);
                ActivityHolder activityHolder = new ActivityHolder();
                activityHolder.imageView = (ImageView) view.findViewById(R.id.imageView_top);
                activityHolder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                activityHolder.timeView = (TextView) view.findViewById(R.id.activity_start_end_time);
                activityHolder.endLineView = (TextView) view.findViewById(R.id.end_line);
                activityHolder.endAssistView = (TextView) view.findViewById(R.id.end_assist);
                activityHolder.statusView = (TextView) view.findViewById(R.id.activity_status);
                activityHolder.lastPositionView = view.findViewById(R.id.lastposition);
                activityHolder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                activityHolder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                activityHolder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                activityHolder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                view.setTag(activityHolder);
                break;
            }
            // Live-list rows use a dedicated layout but fill the same fields as the standard news
            // card.
            case TYPE_LIVE_LIST: {
                view = inflater.inflate(R.layout.newslistview_live_item, parent, false);
                CardHolder holder = new CardHolder();
                holder.cardView = (LinearLayout) view.findViewById(R.id.news_item_cardview);
                holder.mediaIconView = (ImageView) view.findViewById(R.id.news_item_mediaicon);
                holder.lastPositionView = view.findViewById(R.id.lastposition);
                holder.titleView = (TextView) view.findViewById(R.id.news_item_title);
                holder.abstractView = (TextView) view.findViewById(R.id.news_item_abstract);
                holder.imageView = (ImageView) view.findViewById(R.id.news_item_image);
                holder.detailView0 = (TextView) view.findViewById(R.id.detail0);
                holder.detailView1 = (TextView) view.findViewById(R.id.detail1);
                holder.detailView2 = (TextView) view.findViewById(R.id.detail2);
                holder.detailView3 = (TextView) view.findViewById(R.id.detail3);
                holder.tagView = (TagTextView) view.findViewById(R.id.tv_newsitem_tag);
                holder.titleSpaceView = view.findViewById(R.id.news_item_image_title_space);
                applyCardMargin(holder);
                view.setTag(holder);
                break;
            }
            default:
                break;
        }
        return view;
    }

    //根据栏目设置设置margin
    private void applyCardMargin(ItemHolder holder) {
        // In card mode, the card's current layout params are copied into new LinearLayout params
        // with margins on the left, top and right and none at the bottom; a cardMargin of 8 gives
        // (8, 8, 8, 0). Outside card mode nothing changes, and any exception is printed and
        // ignored, leaving the layout's own margins.
        try {
            if (app.configParams.cardMode) {
                if (holder.cardView != null) {
                    int margin = app.configParams.cardMargin;
                    LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
                    cardViewParams.setMargins(margin, margin, margin, 0);
                    holder.cardView.setLayoutParams(cardViewParams);
                } else {
                    LinearLayout.LayoutParams cardViewParams = new LinearLayout.LayoutParams(holder.cardView.getLayoutParams());
                    cardViewParams.setMargins(0, 0, 0, 0);
                    holder.cardView.setLayoutParams(cardViewParams);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	//当新闻为直播新闻时打开直播详情
    protected void openLiveDetail(final HashMap<String, String> thismap) {
        // The live screen gets a SeeLiving built from the record. Its fileId comes from "linkID",
        // while the "newsid" extra and the usage record use "fileId".
        ColumnUsageTracker.getInstance(app).record(NewsDataUtil.getString(thismap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        SeeLiving info = new SeeLiving();
        Log.i("NewsAdapter", "NewsAdapter-dealLive-thisMap-" + thismap.toString());
        info.countPraise = NewsDataUtil.getInt(thismap, "countPraise");
        info.fileId = NewsDataUtil.getString(thismap, "linkID");
        info.title = NewsDataUtil.getString(thismap, "title");
        info.publishtime = NewsDataUtil.getString(thismap, "publishtime");
        info.content = NewsDataUtil.getString(thismap, "attAbstract");
        info.url = NewsDataUtil.getString(thismap, "url");
        info.multimediaLink = NewsDataUtil.getString(thismap, "multimediaLink");

        Intent detailIntent = new Intent(activity, LivingListItemDetailActivity.class);
        Bundle b = new Bundle();
        b.putSerializable("seeLiving", info);

        b.putString("sourceType", "1");
        // The fileId string is parsed with Integer.valueOf, so a non-numeric value throws before
        // the live screen is started.
        b.putInt("newsid", Integer.valueOf(NewsDataUtil.getString(thismap, "fileId")));
        b.putString("fullNodeName", fullNodeName);
        b.putString("titleImageUrl", NewsDataUtil.getString(thismap, "picMiddle"));
        b.putSerializable("column", column);

        detailIntent.putExtras(b);
        activity.startActivity(detailIntent);
    }

	//当新闻为专题新闻时打开专题详情
    protected void openSpecialPage(final HashMap<String, String> thismap) {
        ColumnUsageTracker.getInstance(app).record(NewsDataUtil.getString(thismap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
        // The special node id comes from "linkID" and is kept in the field, so the field holds the
        // last special that was opened.
        specialNodeId = NewsDataUtil.getString(thismap, "linkID");
        Intent intent = new Intent(activity, XHSpecialActivity.class);
        Bundle b = new Bundle();
        b.putString("specialnodeid", specialNodeId);
        b.putString("title", NewsDataUtil.getString(thismap, "title"));
        // The special's image is the first non-blank of the small, middle and big pictures,
        // following getThumbnailUrl.
        b.putString("imageUrl", getThumbnailUrl(thismap));
        b.putString("fullNodeName", fullNodeName);

        b.putInt("newsid", NewsDataUtil.getInt(thismap, "fileId"));
        b.putSerializable("column", column);
        intent.putExtras(b);
        activity.startActivity(intent);
    }

	//设置当前的数据列表
    public void setDataList(ArrayList<HashMap<String, String>> dataList) {
        // Module views are cached by position, so without clearing they would keep showing the old
        // data at the same positions. Nothing here notifies the list, so the caller has to refresh
        // it.
        this.dataList = dataList;
        viewCache.clear();
    }

    public void setDataList(ArrayList<HashMap<String, String>> dataList, Column column) {
        // The column is set first, so rows bound after the data swap already read the new column's
        // style.
        this.column = column;
        setDataList(dataList);
    }

    @Override
    public int getCount() {
        // A null list counts as empty, which is how a nested adapter with an unparsable list stays
        // blank.
        return dataList == null ? 0 : dataList.size();
    }

    /*返回当前的viewType*/
    @Override
    public int getItemViewType(int position) {
        // Positions outside the list, such as the -1 lookup from createRecommendView, skip all
        // checks and return the field's current value unchanged.
        if (position >= 0 && position < dataList.size()) {
            HashMap<String, String> thisMap = dataList.get(position);
            String articleType = NewsDataUtil.getString(thisMap, "articleType");
            int bigPic = 0;
            // Only a bigPic value of 1 switches to a big-picture variant below; a blank value
            // counts as 0, and a non-numeric one throws NumberFormatException out of this method.
            if (!StringUtils.isBlank(NewsDataUtil.getString(thisMap, "bigPic"))) {
                bigPic = Integer.parseInt(NewsDataUtil.getString(thisMap, "bigPic"));
            }

            // A non-blank "module" field takes priority over articleType. Module types 0 to 4 map
            // to the card, columns, questions, ask and activity recommendation types; any other
            // module type leaves the field as it was from the previous lookup.
            if (!StringUtils.isBlank(thisMap.get("module"))) {
                InsertModuleBean insertModuleBean = JsonUtil.parseObject(thisMap.get("module"), InsertModuleBean.class);
                if (insertModuleBean.type == 4) {
                    viewType = TYPE_RECOMMEND_ACTIVITY;
                } else if (insertModuleBean.type == 1) {
                    viewType = TYPE_RECOMMEND_COLUMNS;
                } else if (insertModuleBean.type == 0) {
                    viewType = TYPE_RECOMMEND_CARD;
                } else if (insertModuleBean.type == 2) {
                    viewType = TYPE_RECOMMEND_QUESTIONS;
                } else if (insertModuleBean.type == 3) {
                    viewType = TYPE_RECOMMEND_ASK;
                }
            } else if ("7".equals(articleType)) {
                viewType = TYPE_ACTIVITY;
            } else if ("8".equals(articleType)) {
                viewType = TYPE_AD;
            } else if ("1".equals(articleType)) {
                viewType = TYPE_IMAGE_LIST;
            } else if ("3".equals(articleType)) {
                viewType = TYPE_TOPIC;
            } else if ("72".equals(articleType)) {
                viewType = TYPE_ACTIVITY;
            } else if ("6".equals(articleType)) {
                viewType = TYPE_LIVE;
            } else if ("2".equals(articleType)) {
                viewType = TYPE_VIDEO;
            } else {
                viewType = TYPE_NEWS_ITEM;
            }
            // The big-picture upgrades apply only to the base types. For example, articleType "3"
            // with bigPic "1" becomes TYPE_TOPIC (5) and then TYPE_TOPIC_BIG_PIC (6).
            if (viewType == TYPE_NEWS_ITEM && bigPic == 1) {
                viewType = TYPE_NEWS_ITEM_BIG_PIC;
            }
            if (viewType == TYPE_LIVE && bigPic == 1) {
                viewType = TYPE_LIVE_BIG_PIC;
            }
            if (viewType == TYPE_IMAGE_LIST && bigPic == 1) {
                viewType = TYPE_IMAGE_LIST_BIG_PIC;
            }
            if (viewType == TYPE_TOPIC && bigPic == 1) {
                viewType = TYPE_TOPIC_BIG_PIC;
            }
            // This check runs after the live big-picture upgrade, so in a style 225 column every
            // live record, big picture or not, becomes TYPE_LIVE_LIST.
            if ((viewType == TYPE_LIVE || viewType == TYPE_LIVE_BIG_PIC)
                    && column != null && column.getColumnStyleIndex() == 225) {
                viewType = TYPE_LIVE_LIST;
            }
            if (viewType == TYPE_VIDEO && bigPic == 1) {
                viewType = TYPE_VIDEO_BIG_PIC;
            }
        }
        return viewType;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * No bounds check is made; a position at or past the list size throws from ArrayList.get.
     */
    public HashMap<String, String> getItemData(int position) {
        return dataList.get(position);
    }

	@Override
	public Object getItem(int position) {
		return getItemData(position);
	}

    @Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 供界面点击打开自己的新闻详情页调用
	 * @param titleView 标题控件
	 * @param abstractView 描述内容
	 * @param thisMap 当前新闻所对应的数据
	 * @param imageUrl 当前的图片地址
     */
	protected void openNewsDetail(final TextView titleView, final TextView abstractView, final HashMap<String, String> thisMap, String imageUrl) {
		// Records the hit, column usage and a browse task, then opens the article screen with the
		// record's id, title and image plus the column context.
		HitRecorder.getInstance(app).record(NewsDataUtil.getString(thisMap,"fileId"), fullNodeName, isSpecialStyle);
        ColumnUsageTracker.getInstance(app).record(NewsDataUtil.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		Intent page = new Intent();
		Bundle b = new Bundle();
		b.putString("imageUrl", imageUrl);
		b.putString("columnId", columnIdParam);
        String extproperty = NewsDataUtil.getString(thisMap, "extproperty");
		// Score mode is on when extproperty contains "integral"; "integral,share" turns it on,
		// while a blank value turns it off. In score mode the whole list is serialized into the
		// extras.
		if (extproperty != null && !StringUtils.isBlank(extproperty)) {
			isScore = extproperty.contains("integral");
		} else {
			isScore = false;
		}
		b.putBoolean("isScore", isScore);
		if (isScore) {
			b.putSerializable("dataList", dataList);
		}

		b.putBoolean("isMyFocus", isMyFocus);
		// Focus data is attached only after setMyFocus(true); the flag itself is always sent.
		if (isMyFocus) {
			b.putSerializable("myfocusData", focusData);
		}

		//当前的列表总数
		b.putInt("totalCounter", dataList.size());
		// "theNewsID" and "news_id" both carry the record's fileId, and "thisParentColumnId" and
		// "column_id" both carry parentColumnId, so the detail screen can read either key.
		b.putInt("theNewsID", NewsDataUtil.getInt(thisMap,"fileId"));
		//父栏目ID
		b.putInt("thisParentColumnId", parentColumnId);
		b.putInt("countPraise", NewsDataUtil.getInt(thisMap,"countPraise"));
		//父栏目名
		b.putString("thisParentColumnName", parentColumnName);
        b.putSerializable("column", column);
        b.putString("fullNodeName", fullNodeName);
		b.putInt("news_id", NewsDataUtil.getInt(thisMap,"fileId"));
		b.putInt("column_id", parentColumnId);

		b.putString("leftImageUrl", imageUrl);
		b.putString("theTitle", NewsDataUtil.getString(thisMap,"title"));
		b.putBoolean("scribeArticle", scribeArticle);
		page.putExtras(b);
		// The target is the NewsDetailActivity class nested in NewsDetailService, and it is
		// started from the resolved activity.
		page.setClass(activity, NewsDetailService.NewsDetailActivity.class);
		activity.startActivity(page);
	}

	protected void openVideoDetail(final TextView titleView, final TextView abstractView, final HashMap<String, String> thisMap, String imageUrl) {
		// Follows openNewsDetail, including the shared isScore field and the optional list extra,
		// but sends no focus data, title or scribeArticle flag and starts DetailVideoActivity.
		HitRecorder.getInstance(app).record(NewsDataUtil.getString(thisMap,"fileId"), fullNodeName, isSpecialStyle);
        ColumnUsageTracker.getInstance(app).record(NewsDataUtil.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent page = new Intent();
		Bundle b = new Bundle();
		b.putString("imageUrl", imageUrl);
		b.putString("columnId", columnIdParam);
        String extproperty = NewsDataUtil.getString(thisMap, "extproperty");
		if (extproperty != null && !StringUtils.isBlank(extproperty)) {
			isScore = extproperty.contains("integral");
		} else {
			isScore = false;
		}
		b.putBoolean("isScore", isScore);
		if (isScore) {
			b.putSerializable("dataList", dataList);
		}

		// 当前的列表总数
		b.putInt("totalCounter", dataList.size());
		b.putInt("theNewsID", NewsDataUtil.getInt(thisMap, "fileId"));
		// 父栏目ID
		b.putInt("thisParentColumnId", parentColumnId);
        b.putInt("countPraise", NewsDataUtil.getInt(thisMap, "countPraise"));
		// 父栏目名
		b.putString("thisParentColumnName", parentColumnName);

        b.putString("fullNodeName", fullNodeName);
        b.putInt("news_id", NewsDataUtil.getInt(thisMap, "fileId"));
		b.putInt("column_id", parentColumnId);

		b.putString("leftImageUrl", imageUrl);
        b.putSerializable("column", column);

		page.putExtras(b);
		page.setClass(activity, DetailVideoActivity.class);
		activity.startActivity(page);
	}

    /**
     * 打开图集查看页
     *
     * @param thisMap 当前需要展示的数据实体map
     */
    protected void openImageViewer(final TextView titleView, final TextView abstractView,
                                   final HashMap<String, String> thisMap) {
        // Records the hit and browse task, then opens the picture viewer with the record's share
        // and content URLs, id, version and articleType.
        HitRecorder.getInstance(app).record(NewsDataUtil.getString(thisMap,"fileId"), fullNodeName, isSpecialStyle);
        ColumnUsageTracker.getInstance(app).record(NewsDataUtil.getString(thisMap, "fileId"), fullNodeName);
        app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);

        Intent page = new Intent();
        Bundle b = new Bundle();
        Log.i("NewsAdapter", "点击查看某一个图片");
        b.putString("shareUrl", NewsDataUtil.getString(thisMap, "shareUrl"));
        b.putString("theContentUrl", NewsDataUtil.getString(thisMap, "contentUrl"));
        b.putBoolean("isCollect", false);
        b.putString("fileId", NewsDataUtil.getString(thisMap, "fileId"));
		b.putString("columnId", columnIdParam);
        b.putInt("theParentColumnId", parentColumnId);
        b.putInt("countPraise", NewsDataUtil.getInt(thisMap, "countPraise"));
        b.putString("theParentColumnName", parentColumnName);
        b.putString("version", NewsDataUtil.getString(thisMap, "version"));

        b.putString("title", NewsDataUtil.getString(thisMap, "title"));
        b.putString("articleType", NewsDataUtil.getString(thisMap, "articleType"));
        // Unlike the other launchers, the node name here comes from the column only, so no
        // "fullNodeName" extra is sent when the column is null.
        if (column != null) {
            b.putString("fullNodeName", column.getFullNodeName());
        }
        b.putInt("news_id", NewsDataUtil.getInt(thisMap, "fileId"));
        b.putInt("column_id", parentColumnId);
        b.putSerializable("column", column);

        page.putExtras(b);
        page.setClass(context, ImageViewActivity.class);
        activity.startActivity(page);
    }

	protected void openAdClick(final TextView titleView, final TextView abstractView,
                               final HashMap<String, String> thisMap) {
		// Without a video URL the record's content URL opens in the in-app web page; with one, an
		// external player is asked to play it.
		HitRecorder.getInstance(app).record(NewsDataUtil.getString(thisMap,"fileId"), fullNodeName, isSpecialStyle);
		ColumnUsageTracker.getInstance(app).record(NewsDataUtil.getString(thisMap, "fileId"), fullNodeName);
		app.taskSubmitUtil.submitTask(context, TaskSubmitUtil.TaskType.BROWSE_NEWS_CONTENT);
		String url = NewsDataUtil.getString(thisMap, "contentUrl");
		String videoUrl = NewsDataUtil.getString(thisMap, "videoUrl");
		Log.i("NewsAdapter", "要播放的url====" + videoUrl);
		if (videoUrl == null || videoUrl.equals("")) {// 广告稿件中没有视频资源
			Log.i("NewsAdapter", "广告稿件中没有视频资源");
			if (url.startsWith("HTTP://")) {
				url = "http" + url.substring(4);
			} else if (url.startsWith("HTTPS://")) {
				url = "https" + url.substring(5);
			}
			Log.i("NewsAdapter", "NewsAdapter-dealAdItemClick-thisMap:" + thisMap.toString());
			Intent intent = new Intent(activity, LinkWebViewActivity.class);
			intent.putExtra("URL", url);
			Bundle b = new Bundle();

			if (url.contains("vote.html?")) {
				// The vote type is the text between the last "vType=" and the last "&uid", so
				// ".../vote.html?vType=0&uid=" gives "0". A vote URL without "&uid" after "vType="
				// makes substring throw.
				String vType = url.substring(url.lastIndexOf("vType=") + "vType=".length(), url.lastIndexOf("&uid"));
				Log.i("NewsAdapter", "NewsAdapter--vType--" + vType);

                // Vote type "0" requires login: a logged-out user gets a toast and the login
                // screen, and the web page is not opened. A logged-in user's id is added as "uid"
                // when the account and member are present.
                if (vType != null && vType.equals("0")) {// 登录后才能投票
                    if (!ReaderApplication.isLoggedIn) {
                        // 未登录
                        Toast.makeText(context, "请登录后再进行投票", Toast.LENGTH_SHORT)
                                .show();
                        activity.startActivity(new Intent(activity, NewLoginActivity.class));
                        return;
                    } else {
                        // 已登录
                        Account account = ReaderApplication.getInstance().getAccountInfo();
                        if (account != null && account.getMember() != null) {
                            b.putString("uid", account.getMember().getUserid());
                        }
                    }
                }
            }

			// The share URL is the record's raw contentUrl, read before the scheme rewrite above.
			b.putString("shareUrl", NewsDataUtil.getString(thisMap, "contentUrl"));
            b.putInt("theNewsID", NewsDataUtil.getInt(thisMap, "fileId"));
			b.putString("title", NewsDataUtil.getString(thisMap, "title"));
			b.putString("imageUrl", NewsDataUtil.getString(thisMap, "picSmall"));
			b.putString("title", NewsDataUtil.getString(thisMap, "title"));
            b.putString("fullNodeName", fullNodeName);
			b.putString("isHasShare", "true");
            b.putSerializable("column", column);

			intent.putExtras(b);
			// If no activity can take the Intent, the failure is only logged.
			try {
				activity.startActivity(intent);
			} catch (ActivityNotFoundException e) {
				Log.w("NewsAdapter", "Nothing available to handle " + intent);
			}
		} else {// 有视频资源
			Log.i("NewsAdapter", "广告稿件中有视频资源");
			if (InfoHelper.checkNetWork(context)) {
				Log.i("NewsAdapter", "开始播放视频了");
				Uri uri = Uri.parse(videoUrl);
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setType("video/*");
				intent.setDataAndType(uri, "video/*");
				try {
					activity.startActivityForResult(intent, 202);
				} catch (ActivityNotFoundException e) {
					Toast.makeText(context, "该视频无法播放", Toast.LENGTH_SHORT).show();
				}

			} else {
				Toast.makeText(context, context.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			}

		}
	}

	/**
	 * 把当前的新闻列表设置为我聚焦
	 *
	 * @param isMyFocus 是否是我聚焦
	 */
	public void setMyFocus(boolean isMyFocus) {
		// Read by openNewsDetail on the next tap; rows already bound are not affected.
		this.isMyFocus = isMyFocus;
	}

	public void setFocusData(FocusData focusData) {
		this.focusData = focusData;
	}

	//依次取小图、中图、大图
	public static String getThumbnailUrl(HashMap<String, String> map) {
		// Tries the small, then the middle, then the big picture. For example, a blank small
		// picture and a middle picture of "m.jpg" give "m.jpg"; if small and middle are both
		// blank, the big value is returned as it is.
		String url = NewsDataUtil.getString(map, "picSmall");
		if (StringUtils.isBlank(url)) {
			url = NewsDataUtil.getString(map, "picMiddle");
		}
		return StringUtils.isBlank(url) ? NewsDataUtil.getString(map, "picBig") : url;
	}

	//依次取中图、大图、小图
	public static String getMainImageUrl(HashMap<String, String> map) {
		// Same fallback as getThumbnailUrl but starting from the middle picture: middle, then big,
		// then small. The big-picture and live-list rows use it.
		String url = NewsDataUtil.getString(map, "picMiddle");
		if (StringUtils.isBlank(url)) {
			url = NewsDataUtil.getString(map, "picBig");
		}
		return StringUtils.isBlank(url) ? NewsDataUtil.getString(map, "picSmall") : url;
	}

	/**
	 * Style 225 columns show a single info item, type 2, which is the click count rendered as
	 * "N人参与".
	 */
	private ArrayList<Integer> getDefaultTagList() {
		ArrayList<Integer> list = new ArrayList<>();
		list.add(2);
		return list;
	}

	public void setScribeArticle(boolean scribeArticle) {
		this.scribeArticle = scribeArticle;
	}

	/**
	 * Holds a row's child views looked up once by createViewHolder; a view is null when its layout
	 * lacks it. It is an inner class, so bind reads the adapter's viewType, column, currentNewsId
	 * and listFragment directly.
	 */
	private class ItemHolder {
		Drawable placeholder = null;

		TextView titleView = null;//标题

		ImageView imageView = null;//图片
		TextView abstractView = null;//摘要

		TextView detailView0 = null;
		TextView detailView1 = null;
		TextView detailView2 = null;
		TextView detailView3 = null;

		TagTextView tagView = null;// 标签文案
		LinearLayout cardView = null;
		View lastPositionView = null;//上次查看位置标识
		ImageView mediaIconView = null;//音频标识
		TextView imageCountView = null;//图集
		TextView videoLengthView = null;//视频长度
		ImageView videoIconView = null;

        /**
         * Fills one info view by item type: 0 is the formatted publish time, 1 the comment count,
         * 2 the click count and 3 the source. For example, countDiscuss "5" gives "5人评论". Blank
         * content, including any unknown type, hides the view.
         */
        public void bindInfoItem(TextView v, int type, HashMap<String, String> data) {
            String content = null;
            switch (type) {
                case 0:
                    content = DateFormatUtil.formatPublishTime(NewsDataUtil.getString(data, "publishtime"));
                    break;
                case 1:
                    content = NewsDataUtil.getString(data, "countDiscuss") + "人评论";
                    break;
                case 2:
                    String count = NewsDataUtil.getString(data, "countClick");
                    if (column != null && column.getColumnStyleIndex() == 225) {
                        content = count + "人参与";
                    } else {
                        content = count + "人阅读";
                    }
                    break;
                case 3:
                    content = NewsDataUtil.getString(data, "source");
                    if (StringUtils.isBlank(content)) {
                        // A blank source falls back to the app name string, so type 3 always shows
                        // something.
                        content = context.getResources().getString(R.string.app_name);
                    }
                    break;
                default:
                    break;
            }
            if (v != null) {
                if (!StringUtils.isBlank(content)) {
                    v.setText(content);
                    v.setVisibility(View.VISIBLE);
                } else {
                    v.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Binds one record: title, tag label, main image and media icon, video length, up to four
         * info items, picture count, the row click and the last-position marker. viewType is the
         * parameter for image and click handling, while the tag and video length use the adapter's
         * field set by getView.
         */
        public void bind(final HashMap<String, String> data, Context mContext, View view,
                         ReaderApplication app, final int viewType) {
			String title = NewsDataUtil.getString(data, "title");
			String tag = NewsDataUtil.getString(data, "mark");
			String videoUrl = NewsDataUtil.getString(data, "videoUrl");
			// Every holder built by createViewHolder looks up a title view, and it is set without
			// a null check.
			titleView.setText(title);
			if (tagView != null) {
				Log.i("NewsAdapter", "tag===" + tag);
				// Ads always get the "广告" label as type 101, and topics and live rows get fixed
				// labels as type 200. Live-list rows show their "mark" as type 104, other rows
				// show a non-blank mark as type 200, and a blank mark hides the tag.
				if (NewsListAdapter.this.viewType == TYPE_AD) {
					tagView.setText("广告");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(101);
				} else if (NewsListAdapter.this.viewType == TYPE_TOPIC || NewsListAdapter.this.viewType == TYPE_TOPIC_BIG_PIC) {
					tagView.setText("专题");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(200);
				} else if (NewsListAdapter.this.viewType == TYPE_LIVE || NewsListAdapter.this.viewType == TYPE_LIVE_BIG_PIC) {
					tagView.setText("直播");
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(200);
				} else if (NewsListAdapter.this.viewType == TYPE_LIVE_LIST) {
					if (!StringUtils.isBlank(tag)) {
						tagView.setType(104);
						tagView.setText(tag);
						tagView.setVisibility(View.VISIBLE);
					} else
						tagView.setVisibility(View.GONE);
				} else if (!StringUtils.isBlank(tag)) {
					tagView.setText(tag);
					tagView.setVisibility(View.VISIBLE);
					tagView.setType(200);
				} else {
					tagView.setVisibility(View.GONE);
				}
			}
			String imageUrl = null;
			// Big-picture types take the main image, and their SelfadaptionImageView gets the ad
			// ratio for ads or the big-image ratio otherwise. Live-list rows take the main image
			// without a ratio. Image lists set no URL here, and all other types use the thumbnail
			// with the default ratio.
			switch (viewType) {
				case TYPE_AD:
				case TYPE_VIDEO_BIG_PIC:
				case TYPE_IMAGE_LIST_BIG_PIC:
				case TYPE_NEWS_ITEM_BIG_PIC:
				case TYPE_TOPIC_BIG_PIC:
				case TYPE_LIVE_BIG_PIC: {
                    imageUrl = getMainImageUrl(data);
                    //设置图片的宽高比
					if (imageView != null && imageView instanceof SelfadaptionImageView) {
						if (viewType == TYPE_AD) {
							((SelfadaptionImageView) imageView).setRatio(app.configParams.adImageRatio);
                        } else {
							((SelfadaptionImageView) imageView).setRatio(app.configParams.bigImageRatio);
						}
					}
					break;
				}
				case TYPE_LIVE_LIST: {
					imageUrl = getMainImageUrl(data);
					break;
				}
				case TYPE_IMAGE_LIST: {//图集
                    // imageUrl stays null for image lists, so the branch below hides imageView;
                    // ImageListHolder.bind then shows it again for each picture it has.
                    break;
                }
                default: {
                    //设置默认宽高比
				if (imageView != null && imageView instanceof SelfadaptionImageView) {
					((SelfadaptionImageView) imageView).setRatio(app.configParams.defaultImageRatio);
					}
                    imageUrl = getThumbnailUrl(data);
                }
            }

            if (!StringUtils.isBlank(imageUrl) && imageView != null) {
            if (this instanceof CardHolder && ((CardHolder) this).titleSpaceView != null) {
					((CardHolder) this).titleSpaceView.setVisibility(View.VISIBLE);
				}
				// The placeholder is set before loading so that a recycled row does not keep
				// showing the previous record's picture while the new one loads.
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageResource(R.drawable.nflogo);
				if (!StringUtils.isBlank(imageUrl)) {
					Log.d("dev", "NewsAdapter imageUrl == " + imageUrl);
					// When loading is limited and not allowed, only the placeholder is shown.
					// Otherwise Glide loads the URL center-cropped with a cross-fade and caches it
					// on disk.
					if (app.configParams.imageLoadLimited) {
						if (app.configParams.imageLoadAllowed) {
							Glide.with(mContext).load(imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
						} else {
							imageView.setImageResource(R.drawable.nflogo);
						}
					} else {
						Glide.with(mContext).load(imageUrl).centerCrop().crossFade()
								.diskCacheStrategy(DiskCacheStrategy.ALL).placeholder(R.drawable.nflogo).into(imageView);
					}
				}
                // A video URL ending in ".mp3" shows the audio icon, and any other non-blank video
                // URL shows the media icon. INVISIBLE, rather than GONE, keeps the icon's space in
                // the layout.
                if (!StringUtils.isBlank(videoUrl)) {
                    if (mediaIconView != null) {
                        if (videoUrl.endsWith(".mp3")) {
                            mediaIconView.setImageResource(R.drawable.media_icon_mp3);
                        } else {
                            mediaIconView.setImageResource(R.drawable.media_icon);
                        }
                        mediaIconView.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (mediaIconView != null)
                        mediaIconView.setVisibility(View.INVISIBLE);
                }
            } else {
                // Without an image, the image and the title spacer are removed entirely, so the
                // title takes the freed width.
                if (imageView != null) {
                    if (this instanceof CardHolder && ((CardHolder) this).titleSpaceView != null) {
                        ((CardHolder) this).titleSpaceView.setVisibility(View.GONE);
                    }
                    imageView.setVisibility(View.GONE);
                    if (mediaIconView != null) {
                        mediaIconView.setVisibility(View.INVISIBLE);
                    }
                }
            }
            // 视频文章
            if (NewsListAdapter.this.viewType == TYPE_VIDEO_BIG_PIC) {
                // Seconds become [h:]mm:ss, with the hour part only when non-zero. For example,
                // 3725 gives hour 1, minute 2 and second 5, so "1:02:05", and 65 gives "01:05".
                int totalSecond = NewsDataUtil.getInt(data, "duration");
                int hour = totalSecond / 60 / 60;
                String strHour = hour > 0 ? hour + ":" : "";
                int minute = (totalSecond / 60) % 60;
                String strMinute = minute < 10 ? "0" + minute + ":" : minute + ":";
                int second = totalSecond % 60;
                String strSecond = second < 10 ? "0" + second : "" + second;
                Log.e("NewsAdapter", "time = " + hour + minute + second);
                // These views are used without null checks. Only the big-picture layout looks them
                // up, and this branch runs only when the row's type is its video variant.
                videoLengthView.setText(strHour + strMinute + strSecond);
                videoLengthView.setVisibility(View.VISIBLE);
                videoIconView.setVisibility(View.VISIBLE);
            } else {
                if (videoLengthView != null && videoIconView != null) {
                    videoLengthView.setVisibility(View.GONE);
                    videoIconView.setVisibility(View.GONE);
                }
            }
            List<Integer> tagList;
            // Style 225 columns use the one-item default list; every other column uses the
            // configured listInfoItems.
            if (column != null && column.getColumnStyleIndex() == 225) {
                tagList = getDefaultTagList();
            } else {
                tagList = app.configParams.listInfoItems;
            }
            // Items fill detail0 to detail3 in list order, and slots past the list's end are
            // hidden. For example, [0, 2] shows the publish time and the read count and hides
            // detail2 and detail3. A null or empty list leaves all four as they were.
            if (tagList != null && tagList.size() > 0) {
                if (tagList.size() > 0) {
                    bindInfoItem(detailView0, tagList.get(0), data);
                }
                if (tagList.size() > 1) {
                    bindInfoItem(detailView1, tagList.get(1), data);
				} else {
                    detailView1.setVisibility(View.GONE);
                }

                if (tagList.size() > 2) {
                    bindInfoItem(detailView2, tagList.get(2), data);
				} else {
                    detailView2.setVisibility(View.GONE);
                }

                if (tagList.size() > 3) {
                    bindInfoItem(detailView3, tagList.get(3), data);
				} else {
                    detailView3.setVisibility(View.GONE);
                }
            }
            String picCount = NewsDataUtil.getString(data, "picCount");
                int count = 0;
			// A blank or non-numeric picCount is caught and leaves count at 0, which hides the
			// count view.
			try {
				count = Integer.valueOf(picCount);
			} catch (Exception e) {
				e.printStackTrace();
			}
			if (imageCountView != null) {
				if (count > 0) {
					imageCountView.setText("" + count);
					imageCountView.setVisibility(View.VISIBLE);
				} else {
					imageCountView.setVisibility(View.GONE);
				}
			}

            final String clickImageUrl = imageUrl;
            // The listener is replaced on each bind, so a recycled view opens the record it now
            // shows.
            view.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
                    openByType(titleView, abstractView, data, clickImageUrl, viewType);
				}
			});
            if (InfoHelper.checkNetWork(mContext)) {
            }
            // fileId is parsed with Integer.valueOf, so a missing or non-numeric id throws here.
            // The row whose id matches currentNewsId shows the marker, and tapping it asks the
            // list fragment, when there is one, to refresh.
            int nid = Integer.valueOf(data.get("fileId"));
			if (currentNewsId == nid) {
				lastPositionView.setVisibility(View.VISIBLE);
				lastPositionView.setOnClickListener(new View.OnClickListener() {
						@Override
					public void onClick(View v) {
							if (listFragment != null)
								listFragment.refreshData();
						}
					});
				} else {
				lastPositionView.setVisibility(View.GONE);
			}
		}

        /**
         * Tracks the click, then picks the launcher from the given viewType: ads, videos, topics,
         * live rows and image lists each have their own screen.
         */
        public final void openByType(TextView titleView, TextView abstractView, HashMap<String, String> data, String imageUrl,
                                     int viewType) {
            //打点
            NewsClickTracker.track(data);
            switch (viewType) {
                case TYPE_AD: {
                    openAdClick(titleView, abstractView, data);
                    break;
                }
                case TYPE_VIDEO: {
                    openVideoDetail(titleView, abstractView, data, imageUrl);
                    break;
                }
                case TYPE_VIDEO_BIG_PIC: {
                    openVideoDetail(titleView, abstractView, data, imageUrl);
                    break;
                }
                case TYPE_TOPIC:
                case TYPE_TOPIC_BIG_PIC: {
                    openSpecialPage(data);
                    break;
                }
                case TYPE_LIVE:
                case TYPE_LIVE_LIST:
                case TYPE_LIVE_BIG_PIC: {
                    openLiveDetail(data);
                    break;
                }
                case TYPE_IMAGE_LIST:
                case TYPE_IMAGE_LIST_BIG_PIC: {
                    openImageViewer(titleView, abstractView, data);
                    break;
                }
                default: {
                    // The default case covers plain and big-picture news, activity rows and any
                    // other type. articleType 4 or 12 still opens as an ad link; everything else
                    // opens the article screen.
                    if (NewsDataUtil.getInt(data, "articleType") == 4
                            || NewsDataUtil.getInt(data, "articleType") == 12) {
                        openAdClick(titleView, abstractView, data);
                    } else {//新闻
                        openNewsDetail(titleView, abstractView, data, imageUrl);
                    }
                    break;
                }
            }
        }
    }

    /**
     * Image-list row that shows up to three pictures from the record's pic0 to pic2 fields.
     */
    private final class ImageListHolder extends ItemHolder {
        ImageView imageView2 = null;
        ImageView imageView3 = null;

        @Override
        public void bind(final HashMap<String, String> data, Context mContext, View view,
                         ReaderApplication app,int viewType) {
            // The base bind hides imageView for this type because it has no single image URL; the
            // loop below sets visibility again for all three views.
            super.bind(data, mContext, view, app,viewType);
            final ArrayList<String> imageUrlList = new ArrayList<String>();
            final ArrayList<ImageView> imageViewList = new ArrayList<ImageView>();
            imageViewList.add(imageView);
			imageViewList.add(imageView2);
			imageViewList.add(imageView3);

			String pic0 = NewsDataUtil.getString(data, "pic0");
			if (!StringUtils.isBlank(pic0)) {
				// Each non-blank picture URL gets ".0" appended before it is loaded.
				imageUrlList.add(pic0 + ".0");
			}
			String pic1 = NewsDataUtil.getString(data, "pic1");
			if (!StringUtils.isBlank(pic1)) {
				imageUrlList.add(pic1 + ".0");
			}

			String pic2 = NewsDataUtil.getString(data, "pic2");
			if (!StringUtils.isBlank(pic2)) {
				imageUrlList.add(pic2 + ".0");
			}

			// Blank picture fields are skipped, so the views fill in order of the pictures
			// present. For example, pic0 and pic2 set with pic1 blank gives two URLs: the first
			// view shows pic0, the second pic2, and the third becomes INVISIBLE so that the row
			// keeps its spacing.
			for (int i = 0; i < imageViewList.size(); i++) {
				imageViewList.get(i).setImageResource(R.drawable.nflogo);
				if (imageUrlList != null && imageUrlList.size() > 0
						&& i < imageUrlList.size()) {
					String imageUrl = imageUrlList.get(i);
					if (!StringUtils.isBlank(imageUrl)) {
						imageViewList.get(i).setVisibility(View.VISIBLE);
						// The same load limits as the base bind apply: when loading is limited and
						// not allowed, the view keeps the placeholder.
						if (app.configParams.imageLoadLimited) {
							if (app.configParams.imageLoadAllowed) {
								Glide.with(activity)
										.load(imageUrl).centerCrop().crossFade()
										.diskCacheStrategy(DiskCacheStrategy.ALL)
										.placeholder(R.drawable.nflogo)
										.into(imageViewList.get(i));
							} else {
								imageViewList.get(i).setImageResource(R.drawable.nflogo);
							}
						} else {
							Glide.with(activity)
									.load(imageUrl).centerCrop().crossFade()
									.diskCacheStrategy(DiskCacheStrategy.ALL)
									.placeholder(R.drawable.nflogo)
									.into(imageViewList.get(i));
						}
					} else {
						imageViewList.get(i).setVisibility(View.INVISIBLE);
					}
				} else {
					imageViewList.get(i).setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    final class ActivityHolder extends ItemHolder {
        /**
         * The activity layout's time, status and end-marker views, looked up by createViewHolder
         * next to the shared fields.
         */
        TextView timeView = null;//时间
        TextView statusView = null;
        TextView endLineView = null;
        TextView endAssistView = null;
    }

    //带图片标题间隔的条目
    final class CardHolder extends ItemHolder {

		/**
		 * Spacer between image and title, shown only when an image is bound. It stays null for
		 * holders built from the big-picture layout.
		 */
		View titleSpaceView;
    }

}
