/*
 * Maps a Column's style index to UI: picking one column from a list, choosing its tab icon,
 * launching the screen that shows it, or building the fragment that renders it. Each of the three
 * switches reads getColumnStyleIndex(), so a style that needs special handling must get a case in
 * every method that should treat it differently; any other value falls to that switch's default.
 * openColumn and createColumnFragment work together: several openColumn branches send the column,
 * or a list of child columns, to ColumnFragmentActivity, and the style values set on those
 * children are all cases in createColumnFragment. No state is held, and every method is static.
 */
package com.galvovex.product.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.widget.Toast;

import com.galvovex.product.R;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.askgov.ui.AskGovListFragment;
import com.galvovex.product.bean.Column;
import com.galvovex.product.campaign.ui.SideNewsActivityFragment;
import com.galvovex.product.digital.epaper.ui.EpapaerActivity;
import com.galvovex.product.digital.epaper.ui.EpaperFragment;
import com.galvovex.product.discovery.ui.NewsDiscoveryDetailActivity;
import com.galvovex.product.discovery.ui.NewsDiscoveryFragment;
import com.galvovex.product.home.ui.ColumnFragmentActivity;
import com.galvovex.product.home.ui.HomeBaoliaoFragment;
import com.galvovex.product.home.ui.HomeServiceFragment;
import com.galvovex.product.home.ui.newsFragments.InteractionListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsSubscribeFragment;
import com.galvovex.product.home.ui.newsFragments.NewsVideoColumnListFragment;
import com.galvovex.product.home.ui.newsFragments.NewsViewPagerFragment;
import com.galvovex.product.home.ui.newsFragments.NewsWebViewFragment;
import com.galvovex.product.home.ui.newsFragments.TabViewPagerFargment;
import com.galvovex.product.home.ui.newsFragments.WelfareWebViewFragment;
import com.galvovex.product.memberCenter.ui.AboutActivity;
import com.galvovex.product.memberCenter.ui.FeedBackActivity;
import com.galvovex.product.memberCenter.ui.MyMemberCenterActivity;
import com.galvovex.product.memberCenter.ui.NewLoginActivity;
import com.galvovex.product.memberCenter.ui.SettingActivity;
import com.galvovex.product.memberCenter.ui.fragments.MemberCenterFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyActivityFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyAskGovFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCollectionFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyCommentListFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyFocusFragment;
import com.galvovex.product.memberCenter.ui.fragments.MyReadRecordListFragment;
import com.galvovex.product.memberCenter.ui.fragments.OfflineDownloadFragment;
import com.galvovex.product.memberCenter.ui.fragments.ReplyToMeListFragment;
import com.galvovex.product.memberCenter.ui.fragments.SysMsgListFragment;
import com.galvovex.product.newsdetail.LinkWebViewActivity;
import com.galvovex.product.question.ui.QuestionColumnListFragment;
import com.galvovex.product.question.ui.QuestionMyAskFragment;
import com.galvovex.product.question.ui.QuestionMyFollowFragment;
import com.galvovex.product.search.ui.SearchNewsActivity;
import com.galvovex.product.zxing.MipcaActivityCapture;

import java.util.ArrayList;
import java.util.List;

public class ColumnUtils {

	/**
	 * 请根据栏目样式表，从后台返回的栏目List中，查找需要的栏目
	 * @param columns 
	 * @param columnStyleIndex 需要查找的栏目
	 * @return
	 */
	public static Column findColumnByStyle(List<Column> columns, int columnStyleIndex) {
		// Linear scan that returns the first column whose style index matches, so with duplicates
		// the earliest in the list wins; an empty list or no match gives null, and a null list
		// throws NullPointerException at the loop.
		Column column = null;
		for(Column col: columns){
			if(columnStyleIndex==col.getColumnStyleIndex()){
				column = col;
				break;
			}
		}
		return column;

	}
	
	/**
	 * 请根据栏目样式表，返回相应图标
	 * @param context 
	 * @param checked 是否被选中
	 * @param column 对应的栏目
	 * @return
	 */
	public static Drawable getColumnIcon(Context context, Column column, boolean checked) {
		Drawable drawable = null;
		// Only styles 101, 218, 103, 107 and the default have a selected variant; 301 to 304 and
		// 313 return the same drawable whatever checked is. A null column throws here.
		switch (column.getColumnStyleIndex()) {
		case 101:
			drawable = checked?context.getResources().getDrawable(R.drawable.ico_column_epaper_selected):context.getResources().getDrawable(R.drawable.ico_column_epaper);
			break;
		case 218:
			drawable = checked?context.getResources().getDrawable(R.drawable.ico_column_membercenter_selected):context.getResources().getDrawable(R.drawable.ico_column_membercenter);
			break;
		case 103:
			drawable = checked?context.getResources().getDrawable(R.drawable.ico_column_service_selected):context.getResources().getDrawable(R.drawable.ico_column_service);
			break;
		case 107:
			drawable = checked?context.getResources().getDrawable(R.drawable.ico_column_wenba_selected):context.getResources().getDrawable(R.drawable.ico_column_wenba);
			break;
		case 301:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_message);
			break;
		case 302:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_collect);
			break;
		case 303:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_comment);
			break;
		case 304:
			drawable = context.getResources().getDrawable(R.drawable.ico_column_read);
			break;
		case 313:
			drawable = context.getResources().getDrawable(R.drawable.mainview_search);
			break;
		// Any unlisted style gets the news icon, e.g. style 999 with checked true gets the
		// selected news icon, so a new column kind shows the news icon until it is given its own
		// case.
		default:
			drawable = checked?context.getResources().getDrawable(R.drawable.ico_column_news_selected):context.getResources().getDrawable(R.drawable.ico_column_news);
			break;
		}
		return drawable;
	}

	
	/**
	 * 请根据栏目样式表，打开栏目
	 * @param context 
	 * @param column 对应的栏目
	 */
	public static void openColumn(Context context, Column column, ReaderApplication appl) {
		// A null column or context makes the call return without doing anything.
		if(column==null || context==null){
			return;
		}
		// Most branches fill bundle and a few put extras straight on the intent; both reach the
		// started activity because the bundle is merged in after the switch. Every branch,
		// including both outcomes of each login check, sets a target class, so an activity is
		// always started.
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		switch (column.getColumnStyleIndex()) {
		case 313:
			intent.putExtra("columnId", "0");
			intent.setClass(context, SearchNewsActivity.class);
			break;
		case 201:
			// Here thisAttID is stored as an int, while case 216 stores the same key as a String,
			// so the type under that key depends on the style.
			bundle.putInt("thisAttID", column.getColumnId());
			bundle.putString("columnName", "" + column.getColumnName());
			bundle.putSerializable("column", column);
			intent.setClass(context, ColumnFragmentActivity.class);
			break;
		case 216:
			bundle.putString("thisAttID",""+ column.getColumnId());
			bundle.putSerializable("column",column);
			bundle.putInt("theParentColumnID",column.columnId);
			bundle.putString("columnName", column.getColumnName());
			bundle.putBoolean("isFromSubscribe",true);
			intent.setClass(context, NewsDiscoveryDetailActivity.class);
			Toast.makeText(context, "自媒体", Toast.LENGTH_SHORT).show();
			break;
		case 102:
			intent.setClass(context, EpapaerActivity.class);
			break;
		case 222:
			// Unlike the other ColumnFragmentActivity branches, 222 puts nothing in the bundle, so
			// the activity receives no column.
			intent.setClass(context, ColumnFragmentActivity.class);
			break;
		case 206:
			// Cases 206 and 106 both open the column's own link in LinkWebViewActivity under the
			// URL extra; createColumnFragment handles 106 differently, loading a fixed address
			// instead of getLinkUrl().
			intent.setClass(context, LinkWebViewActivity.class);
			intent.putExtra("URL", column.getLinkUrl());
			break;
		case 106:
			intent.setClass(context, LinkWebViewActivity.class);
			intent.putExtra("URL", column.getLinkUrl());
			break;
		case 304:
			// Two child columns are passed as the "columns" list next to the parent column; their
			// style values 1000004 and 206 are both cases in createColumnFragment, and the second
			// gets a link because that function's case 206 reads getLinkUrl().
			ArrayList<Column> readColumns = new ArrayList<Column>();
			Column recentRead = new Column();
			recentRead.setColumnStyle(1000004);
			recentRead.setColumnName("最近阅读");
			Column readMeet = new Column();
			readMeet.setColumnStyle(206);
			readMeet.setColumnName("阅读成就");
			readMeet.setLinkUrl("http://www.baidu.com/");
			readColumns.add(recentRead);
			readColumns.add(readMeet);
			bundle.putSerializable("column", column);
			bundle.putSerializable("columns", readColumns);
			intent.setClass(context, ColumnFragmentActivity.class);
			break;
		case 303:
			// Styles 303, 302, 301 and 310 check ReaderApplication.isLoggedIn first and send a
			// guest to NewLoginActivity with an empty bundle instead of the column.
			if(!ReaderApplication.isLoggedIn){
				intent.setClass(context, NewLoginActivity.class);
			}else{
				bundle.putSerializable("column", column);
				intent.setClass(context, ColumnFragmentActivity.class);
			}
			break;
		case 302:
			if(!ReaderApplication.isLoggedIn){
				intent.setClass(context, NewLoginActivity.class);
			}else{
				intent.setClass(context, MyMemberCenterActivity.class);
				// A logged-in 302 goes to MyMemberCenterActivity rather than
				// ColumnFragmentActivity, with mctype set to 4.
				bundle.putInt("mctype", 4);
			}
			break;
		case 301:
			if(!ReaderApplication.isLoggedIn){
				intent.setClass(context, NewLoginActivity.class);
			}else{
				// Same pattern as case 304, with children of styles 1000003 and 1000002, built
				// only after the login check passes.
				ArrayList<Column> messageColumns = new ArrayList<Column>();
				Column myComment = new Column();
				myComment.setColumnStyle(1000003);
				myComment.setColumnName("评论我的");
				Column msg = new Column();
				msg.setColumnStyle(1000002);
				msg.setColumnName("通知");
				messageColumns.add(myComment);
				messageColumns.add(msg);
				bundle.putSerializable("column", column);
				bundle.putSerializable("columns", messageColumns);
				intent.setClass(context, ColumnFragmentActivity.class);
			}
			break;
		case 305:
			intent.setClass(context, MipcaActivityCapture.class);
			break;
		case 306:
			intent.setClass(context, SettingActivity.class);
			break;
		case 316:
			intent.setClass(context, AboutActivity.class);
			break;
		case 307:
			intent.setClass(context, FeedBackActivity.class);
			break;
			case 308:
				intent.setClass(context, ColumnFragmentActivity.class);

				// A new Column carrying only a name and a style is passed instead of the incoming
				// one, so the started activity gets no column id or link from the original.
				Column c = new Column() ;
				c.setColumnName("离线下载");
				c.setColumnStyle("308");
				bundle.putSerializable("column", c);
				break;
		case 310:
			if(!ReaderApplication.isLoggedIn){
				intent.setClass(context, NewLoginActivity.class);
			}else{
				// Same pattern again, with children of styles 2000001 and 2000002, which
				// createColumnFragment maps to the follow and ask question fragments.
				ArrayList<Column> questionColumns = new ArrayList<Column>();
				Column myFollow = new Column();
				myFollow.setColumnStyle(2000001);
				myFollow.setColumnName("关注");
				Column myAsk = new Column();
				myAsk.setColumnStyle(2000002);
				myAsk.setColumnName("提问");
				questionColumns.add(myFollow);
				questionColumns.add(myAsk);
				bundle.putSerializable("column", column);
				bundle.putSerializable("columns", questionColumns);
				intent.setClass(context, ColumnFragmentActivity.class);
			}
			break;
		default:
			// Every unlisted style goes to ColumnFragmentActivity with the column when logged in;
			// a guest is sent to login only for the three styles checked below, e.g. style 205
			// opens for anyone while 309 shows the login screen.
			if(ReaderApplication.isLoggedIn){
				bundle.putSerializable("column", column);
				intent.setClass(context, ColumnFragmentActivity.class);
			}else{
				// these columns need a logged-in user
				if(column.getColumnStyleIndex()!=309 &&
						column.getColumnStyleIndex()!=311 &&
						column.getColumnStyleIndex()!=314 ){
					bundle.putSerializable("column", column);
					intent.setClass(context, ColumnFragmentActivity.class);
				}else{
					intent.setClass(context, NewLoginActivity.class);
				}
			}
			break;
		}
		// Runs after the switch so that every branch's bundle entries are attached; an empty
		// bundle is attached too.
		intent.putExtras(bundle);
		context.startActivity(intent);
	}

	/**
	 * Builds the fragment for a column and, when a transaction is given, also stages it into
	 * R.id.container; with a null transaction the caller places the fragment itself. That same
	 * null check decides the title flags for 225, 5003 and 107 and which fragment the default case
	 * creates.
	 */
	public static Fragment createColumnFragment(Column column,
			FragmentTransaction fTransaction) {
		Fragment fragment = null;
		// Common arguments for every fragment: thisAttID and theParentColumnID both hold the
		// column id, and the cases below only add keys or overwrite these. A null column throws at
		// the first put.
		Bundle bundle = new Bundle();
		bundle.putInt("thisAttID",column.getColumnId());
		bundle.putString("theParentColumnName",column.getColumnName());
		bundle.putInt("theParentColumnID",column.getColumnId());
		bundle.putSerializable("column", column);

		switch (column.getColumnStyleIndex()) {
		case 201:
		case 205:
			fragment = new NewsColumnListFragment();
			break;
		case 225:
			fragment = new NewsColumnListFragment();
			// The title flags use three different keys (showTitleBar here, showTitle for 5003 and
			// 107, isShowTitleBar for 222), so a new case has to copy the exact key used by the
			// case for its fragment.
			if (fTransaction != null) {
				bundle.putBoolean("showTitleBar", true);
			}
			break;
		case 311:
			fragment = new MyAskGovFragment();
			break;
		case 309:
			fragment = new MyFocusFragment();
			break;
		case 5001:
		case 5002:
			fragment = new InteractionListFragment();
			break;
		case 222:
			fragment = new AskGovListFragment();
			// Set even without a transaction, unlike the other title flags.
			bundle.putBoolean("isShowTitleBar",true);
			break;
		case 5003:
			fragment = new HomeBaoliaoFragment();
			if (fTransaction != null) {
				bundle.putBoolean("showTitle", true);
			}
			break;
		case 204:
			fragment = new NewsDiscoveryFragment();
			break;
		case 215:
			fragment = new NewsSubscribeFragment();
			break;
		case 203:
			fragment = new NewsVideoColumnListFragment();
			break;
		case 206:
			fragment = new NewsWebViewFragment();
			bundle.putString("URL", column.getLinkUrl());
			break;
		case 106:
			fragment = new NewsWebViewFragment();
			// Ignores the column's link and always loads this fixed address.
			bundle.putString("URL", "http://m.toutiao.com/?W2atIF=1");
			break;
		case 2000001:
			fragment = new QuestionMyFollowFragment();
			break;
		case 2000002:
			fragment = new QuestionMyAskFragment();
			break;
		case 107:
			// The order of puts and fragment creation within a case does not matter, because the
			// arguments are attached only after the switch.
			if (fTransaction != null) {
				bundle.putBoolean("showTitle", true);
			}
			fragment = new QuestionColumnListFragment();
			bundle.putBoolean("isMyFollow", false);
			break;
		case 301:
		case 310:
		case 1000001:
			// Three styles share this fragment; for 301 and 310, openColumn supplies the child
			// list under "columns".
			fragment = new TabViewPagerFargment();
			break;
		case 302:
			fragment = new MyCollectionFragment();
			break;
		case 308:
			fragment = new OfflineDownloadFragment();
			break;
		case 1000002:
			fragment = new SysMsgListFragment();
			break;
		case 1000003:
			fragment = new ReplyToMeListFragment();
			break;
		case 1000004:
			// Renames the caller's Column object itself, not only the arguments, and overwrites
			// the theParentColumnName set above; e.g. the style 1000004 child built by
			// openColumn's case 304 comes out of here with the new name.
			column.setColumnName("阅读历史");
			bundle.putString("theParentColumnName", "阅读历史");
			fragment = new MyReadRecordListFragment();
			break;
		case 314:
			fragment = new MyActivityFragment();
			break;
		case 303:
			fragment = new MyCommentListFragment();
			break;
		case 224:
			fragment = new WelfareWebViewFragment();
			// Uses the lowercase key url, while the web view cases above use URL.
			bundle.putString("url", column.getLinkUrl());
			break;
		case 221:
			fragment = new SideNewsActivityFragment();
			break;
		case 102:
			fragment = new EpaperFragment();
			break;
		case 103:
			fragment = new HomeServiceFragment();
			break;
		case 218:
			fragment = new MemberCenterFragment();
			break;
		default:
			// With a transaction the default is a NewsViewPagerFragment and without one a plain
			// NewsColumnListFragment, so style 999 gets a different fragment depending on whether
			// this method adds it or the caller does.
			if(fTransaction!=null){
				fragment = new NewsViewPagerFragment();
			}else{
				fragment = new NewsColumnListFragment();
			}
			break;
		}
		// Every case and the default assign a fragment, so this never sees null; the arguments are
		// attached once all case-specific keys are in.
		fragment.setArguments(bundle);
		if (fTransaction != null) {
			// This only stages the add, and the caller must still commit the transaction. The tag
			// is the column id as text, e.g. id 42 gives tag "42".
			fTransaction.add(R.id.container, fragment, "" + column.getColumnId());
		}
		return fragment;
	}
}
