/*
 * Reports a user action to a points service and shows a toast for any points it awards. submitTask
 * or submitTaskForUser works out the user id, maps the TaskType to an event name and posts three
 * form fields through postEvent, which runs a SubmitTask off the UI thread. The task posts with
 * one HttpClient shared by all instances, parses the JSON reply into a list of string maps, and in
 * onPostExecute toasts each entry that has a score. The toasts use the context stored by the
 * latest submit on the same instance.
 */
package com.galvovex.product.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.galvovex.mobile.common.StringUtils;
import com.galvovex.product.ReaderApplication;
import com.galvovex.product.net.HttpClient;
import com.galvovex.product.memberCenter.beans.Account;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TaskSubmitUtil {
	private String eventType;
	/**
	 * Set by each submit and read by showScores when the reply arrives, so it must still be usable
	 * for a Toast at that later point.
	 */
	private Context context;
	private double scoreTotal=0.0;
	private double scoreAverage=0.0;
	private String resultCode = "";
	/**
	 * Static and created on first use in parseResponse, so every instance and every task share one
	 * client.
	 */
	private static HttpClient poster;
	
	/**
	 * 通过当前登陆用户的userID来进行积分
	 */
	public void submitTask(Context context, TaskType task){
		// Passes no fallback id, so nothing is posted unless an account is logged in.
		submitTaskForUser(context, task, null);
	}
	
	public void submitTaskForUser(Context context, TaskType task, String userId){
		Log.i("TaskSubmitUtil", "submitTask:" + task.name());
		this.context = context;
		ReaderApplication appl = (ReaderApplication) context.getApplicationContext();
		Account account = appl.getAccountInfo();
		
		// A logged-in account's id always replaces the userId argument; the argument only counts
		// when there is no account.
		if(account != null){
			userId = account.getMember().getUserid();
		}
		
		// A blank id, with no account and no usable argument, ends in a log line and no request.
		if(!StringUtils.isBlank(userId)){
			
			String eventTypeName = getEventTypeName(task);
			try {
				URLEncoder.encode("样例新闻客户端", "utf-8");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}

			// The endpoint is the application's base URL and this path joined by plain
			// concatenation, with no separator added.
			String postUrl = appl.amucBaseUrl +"amuc/api/event/event1";
			// Form fields: a fixed source label, the event name under eType, and the user id under
			// member.
			ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("source","样例资讯"));
			params.add(new BasicNameValuePair("eType",eventTypeName));
			params.add(new BasicNameValuePair("member",userId));
			postEvent(postUrl, params);
		}
		else{
			Log.i("TaskSubmitUtil", "submitTask: UserId is empty, NOT login");
		}
	}
	
	
    Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
    		Log.i("TaskSubmitUtil", "Handler===reCode===" + resultCode);
            if (msg != null) {
            	ArrayList<HashMap<String,String>> scoreList=(ArrayList<HashMap<String,String>>)msg.obj;
            	if(scoreList!=null && scoreList.size()>0){
            		int count = scoreList.size();
	            	for(int i=0;i<count;i++){
	            		HashMap<String,String> scoreMap = scoreList.get(i);
	            		if(scoreMap!=null && scoreMap.size()>0){
		            	    String code = scoreMap.get("score");
		            	    String srname = scoreMap.get("srname");
		            		Log.i("TaskSubmitUtil", "code===" + code+",srname==="+srname);
		            	    if(!StringUtils.isBlank(code) && !code.equals("null") && !code.equals("-1")){
		            	    	Toast.makeText(context, srname+"成功!奖励"+code+"积分", Toast.LENGTH_SHORT).show();
		            	    }
	            		}
	            	}
            	}
            }
        }
    };

    @SuppressLint("NewApi")
	private void postEvent(String postUrl, ArrayList<NameValuePair> params) {
    	SubmitTask submitTask = new SubmitTask(params, postUrl);
        // executeOnExecutor exists only from API 11, so devices at 12 and below use plain
        // execute(); newer ones use the shared thread pool, so this post is not queued behind
        // other tasks on the default serial executor.
        if (Build.VERSION.SDK_INT<=12){
        	submitTask.execute();
        }else{
        	submitTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
		
    }

    
    
    
    
    /**
     * Each constant has its own event name in getEventTypeName; a new constant needs a case there,
     * or it is sent with whatever name the previous lookup left in the eventType field.
     */
    public enum TaskType{
    	//打开应用程序
    	APP_START, 
    	
    	//阅读专题、新闻包含时间
    	BROWSE_NEWS_TIME,  
    	
    	//新闻专题点击
    	BROWSE_NEWS_CONTENT, 
    	
    	//评论
    	COMMETN,  
    	
    	//分享
    	SHARE, 
    	
    	//分频道定制
    	QUICK, 
    	
    	//注册
    	REGIST,
    	
    	//点开数字报
    	EPAPER
    }
    
    
	/**
     * 根据任务类型，获取事件名称
     * @param task
     * @return
     */
    private String getEventTypeName(TaskType task){
        String sNow = DateFormatUtil.formatDate(new Date().getTime(), "yyyy/MM/dd HH:mm:ss");
        
        switch (task) {
        
		case APP_START:
			eventType = "启动";
			break;
			
		case BROWSE_NEWS_TIME:
			eventType = "使用";
			break;
		case BROWSE_NEWS_CONTENT:
			eventType = "点击新闻";
			break;

		case COMMETN:
			eventType = "提交评论";
			break;

		case QUICK:
			eventType = "定制";
			break;

		case SHARE:
			eventType = "分享成功";
			break;

		case REGIST:
			eventType = "安装注册";
			break;	
			
		case EPAPER:
			eventType = "点开数字报按钮";
			break;	
		default:
    		break;
		}
		
        return eventType;
    }

    
	/**
	 * 提交事件，并返回Toast提示内容和修改后的积分
	 * 
	 */
    class SubmitTask extends AsyncTask<Void, Void, ArrayList<HashMap<String,String>>> {
    	private ArrayList<NameValuePair> params;
    	private String url;
    	
	    SubmitTask(ArrayList<NameValuePair> params, String url) {
    		this.params= params;
    		this.url=url;
    	}
    	

	    /**
	     * Runs on a worker thread; the list it returns goes to onPostExecute on the UI thread,
	     * which passes it to showScores.
	     */
	    @Override
	    protected ArrayList<HashMap<String,String>> doInBackground(Void... param) {
	        return parseResponse(param);
	    }
	    
	    @Override
	    protected void onPostExecute(ArrayList<HashMap<String,String>> result) {
	    	showScores(result);
	    }    	
    	
    	
    	protected ArrayList<HashMap<String,String>> parseResponse(Void... param){
				if(poster==null){
					poster=new HttpClient();
				}
				Log.i("TaskSubmitUtil", "TaskSubmitTask===SubmitData===" + url +", para -"+ params.toString());
				String resultCode = poster.post( url, params);
				Log.i("TaskSubmitUtil", "TaskSubmitTask===resultCode===" + resultCode);
				ArrayList<HashMap<String,String>> scoreList=new  ArrayList<HashMap<String,String>>();
				try {
					// A blank body or the literal text null gives an empty list, so nothing is
					// shown.
					if(!StringUtils.isBlank(resultCode) && !resultCode.equals("null") ){
						// Every top-level value is copied as a string and only result is used,
						// parsed again as a JSON array; e.g.
						// {"result":[{"score":"5","srname":"Share"}]} gives one map {score=5,
						// srname=Share}.
						JSONObject jsonObj =  new JSONObject(resultCode);
						HashMap<String, String> resultMap=new HashMap<String, String>();
						Iterator<String> ite=jsonObj.keys();
						while (ite.hasNext()) {
							String key=ite.next();
							resultMap.put(key, jsonObj.get(key).toString());
						}
						if(resultMap!=null&&resultMap.size()>0){
							String resultStr=resultMap.get("result");
							if(resultStr!=null){
								JSONArray resultJsonArray =  new JSONArray(resultStr);
								if(resultJsonArray!=null&&resultJsonArray.length()>0){
									int count = resultJsonArray.length();
									for(int i=0;i<count;i++){
										// Each element is turned back into text and parsed as an
										// object; elements with no fields are dropped.
										JSONObject json =  new JSONObject(resultJsonArray.get(i).toString());
										HashMap<String, String> scoreMap=new HashMap<String, String>();
										Iterator<String> ite1=json.keys();
										while (ite1.hasNext()) {
											String key=ite1.next();
											scoreMap.put(key, json.get(key).toString());
										}
										if(scoreMap.size()>0){
											scoreList.add(scoreMap);
										}
									}
								}
							}
						}
					}
				} catch (JSONException e) {
					// Malformed JSON, a result that is not an array, or an element that is not an
					// object stops parsing here, but maps already added are still returned.
					e.printStackTrace();
				}
			return scoreList;
    	}
    	
    	protected void showScores(ArrayList<HashMap<String,String>> scoreList){
        	if(scoreList!=null && scoreList.size()>0){
        		int count = scoreList.size();
            	for(int i=0;i<count;i++){
            		HashMap<String,String> scoreMap = scoreList.get(i);
            		if(scoreMap!=null && scoreMap.size()>0){
	            	    String code = scoreMap.get("score");
	            	    String srname = scoreMap.get("srname");
	            		Log.i("TaskSubmitUtil", "code===" + code+",srname==="+srname);
	            	    // JSON null values were stored as the text null, so entries whose score is
	            	    // missing, null or -1 are skipped; e.g. score 5 with srname Share shows
	            	    // one toast built from Share and 5.
	            	    if(!StringUtils.isBlank(code) && !code.equals("null") && !code.equals("-1")){
	            	    	Toast.makeText(context, srname+"成功!奖励"+code+"积分", Toast.LENGTH_SHORT).show();
	            	    }
            		}
            	}
        	}
    	}
    }
}
