/*
 * Shows notice titles in an auto-flipping ViewFlipper and opens a tapped notice in
 * WebViewActivity. Each constructor creates MyHandler first, then init reads depart_id, inflates
 * the flipper, seeds noticeData with a placeholder entry and sends message 2. That message fetches
 * notices over Retrofit. A 200 response with a list fills noticeData, caches it under
 * "home_notice" and sends message 1, which rebuilds the flipper's TextViews from the list. refresh
 * sends message 3, which fetches the same way. noticeData is shared by the fetch, cache and bind
 * paths, and the handler's message codes decide their order.
 */
package com.lorlazo.keyanzhushou.widgets;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.api.GetArticleList;
import com.lorlazo.keyanzhushou.bean.ArticleList;
import com.lorlazo.keyanzhushou.bean.ArticleListData;
import com.lorlazo.keyanzhushou.model.Notice;
import com.lorlazo.keyanzhushou.network.ServiceGenerator;
import com.lorlazo.keyanzhushou.ui.activity.WebViewActivity;
import com.lorlazo.keyanzhushou.utils.ACache;
import com.lorlazo.keyanzhushou.utils.SharedPreferencesUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PublicNoticeView extends LinearLayout{

	private static final String TAG = "LILITH";
	private View scrollTitleView;
	private ViewFlipper viewFlipper;
	private ACache aCache;
	/**
	 * Fetching clears this list first, and only a successful fetch or a cache read rebinds the
	 * flipper, so after a failed fetch the flipper keeps showing its previous titles.
	 */
	private ArrayList<Notice> noticeData;
	private Intent intent;
	private Context mContext;
	private String departId;
	public MyHandler handler;


	public PublicNoticeView(Context context) {
		super(context);
		mContext=context;
		departId = "0";
		// The handler must exist before init, because init posts the first fetch to it.
		handler = new MyHandler(this);
		aCache=ACache.get(context);
		init();
	}
	@SuppressWarnings("unchecked")
	public PublicNoticeView(Context context, AttributeSet attrs) {
		
		super(context, attrs);
		
		departId = "0";
		handler = new MyHandler(this);
		mContext = context;
		aCache=ACache.get(context);
		init();
	}



	  public void refresh(){
			 handler.sendEmptyMessage(3);
	 }


	//将公告添加到滚动栏中
	@SuppressWarnings("deprecation")
	protected void bindNotices() {
		
		// Clearing first makes each bind replace the titles instead of appending to them.
		viewFlipper.removeAllViews();
		
		for (int i = 0; i < noticeData.size(); i++) {
			String text = noticeData.get(i).getTitle();//获取noticeData中的标题描述赋值给text
			TextView textView = new TextView(mContext);//动态创建TextView
			textView.setText(text);//设置TextView的文本信息

			textView.setMaxLines(1);
			// Each listener keeps the notice id from bind time, so later changes to noticeData do
			// not change where an existing title leads.
			textView.setOnClickListener(new NoticeTitleOnClickListener(mContext,noticeData.get(i).getId()));

			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
                    LayoutParams.FILL_PARENT);//设置TextView填满父组件

			viewFlipper.addView(textView,lp);
		}
	}

	
    class NoticeTitleOnClickListener implements OnClickListener{
		
    	private int noticeId;
		private Context context;

    	public NoticeTitleOnClickListener(Context context,int noticeId){
    		this.context = context;
    		this.noticeId = noticeId;
    	}
		@Override
		public void onClick(View v) {
			
			disPlayNoticeContent(context,noticeId);
		}
    	
    }
    
    private void init() {
		// The stored value replaces the "0" set by the constructor and is cast to String, so the
		// preference must hold a String.
		departId = (String) SharedPreferencesUtils.getParam(mContext, "depart_id", "0");

		bindLinearLayout();
		if(noticeData==null){
			noticeData = new ArrayList<Notice>();

			// The placeholder, id 0, only sits in the list; the flipper gets TextViews only when
			// message 1 runs bindNotices.
			noticeData.add(0,new Notice(0,"暂时没有通知公告"));
		}
		// The fetch runs through the handler's message queue, so it happens after construction
		// returns.
		handler.sendEmptyMessage(2);

		
	}

	
	public void bindLinearLayout(){
		scrollTitleView = LayoutInflater.from(mContext).inflate(R.layout.main_public_notice_title, null);//根据自定义LinearLayout的id创建LinearLayout的对象，便于操作该组件
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		addView(scrollTitleView, layoutParams);
		// 获取ViewFlipper,用于页面切换显示
		viewFlipper = (ViewFlipper) scrollTitleView.findViewById(R.id.flipper_scrollTitle);//根据viewFlipper组件的id创建viewFlipper对象
		viewFlipper.setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.slide_in_top));//通过静态方法，返回指定动画文件的对象，并设置给viewFlipper组件，用于显示
		viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.slide_in_bottom));//通过静态方法，返回指定动画文件的对象，并设置给viewFlipper组件，用于隐藏
		// Flipping starts while the flipper is still empty and cycles whatever titles later binds
		// add.
		viewFlipper.startFlipping();//开始自动循环播放通知公告，循环方式在设定动画的方式中
		viewFlipper.getCurrentView();
	}

	/**
	 * getNoticeFromCache 从缓存中读取资讯.
	 */
	private void getNoticeFromCache() {
		Log.e(TAG, "从缓存读取资讯");

		if(noticeData!=null){
			noticeData.clear();
		}

		// The cast trusts that "home_notice" holds the ArrayList that getPublicNotices stores;
		// message 1 then rebinds the flipper from it.
		noticeData.addAll((ArrayList<Notice>)aCache.getAsObject("home_notice"));

		handler.sendEmptyMessage(1);

	}
	
	public void getPublicNotices(){
		noticeData.clear();
		GetArticleList articleList = ServiceGenerator.createService(GetArticleList.class, "https://notices.example/api");
		articleList.GetHomeNotice("1", departId, new Callback<ArticleListData>() {
			@Override
			public void success(ArticleListData articleListData, Response response) {
				// Both a 200 code and a non-null list are required; Integer.parseInt throws on an
				// article id that is not a decimal integer.
				if (articleListData.getCode() == 200 && articleListData.getDatas().getArticleList() != null) {
					List<ArticleList> datas = articleListData.getDatas().getArticleList();
					for (int i = 0; i < datas.size(); i++) {
						noticeData.add(new Notice(Integer.parseInt(datas.get(i).getArticleId()), datas.get(i).getArticleTitle(), "https://notices.example/wap/tmpl/article_show.html?article_id=" + datas.get(i).getArticleId()));
					}
					// The third argument is 1*60*60*24 = 86400.
					aCache.put("home_notice", noticeData, 1*60 * 60 * 24);
					Message msg = new Message();
					msg.what = 1;
					// Binding goes through the handler 100 ms later instead of touching the
					// flipper inside the callback.
					handler.sendMessageDelayed(msg, 100);
				}else{
					// This swaps in a new placeholder list but sends no message, so the flipper
					// keeps its earlier titles.
					noticeData = new ArrayList<Notice>();

					noticeData.add(0,new Notice(0,"暂时没有通知公告"));
				}
			}
			@Override
			public void failure(RetrofitError error) {
				// Only logs, leaving noticeData empty and the flipper as it was.
				Log.e("NOTICE",error.toString());
			}
		});
	}

	
	/**
	 * context must be an Activity, because it is cast for startActivity. The URL is built from
	 * noticeId alone, so the placeholder's id 0 also opens a page.
	 */
	public void disPlayNoticeContent(Context context,int noticeId){
		Intent intent = new Intent();
		intent.setClass(context, WebViewActivity.class);
		intent.putExtra("url","https://notices.example/wap/tmpl/article_show.html?article_id="+ noticeId);
		intent.putExtra("type", "notice");
		((Activity) context).startActivity(intent);
	}

	/**
	 * Message 1 rebinds the titles, while 2 and 3 both fetch, and any other code is ignored. The
	 * weak reference lets it skip all work once the view is gone.
	 */
	public class MyHandler extends Handler {
		WeakReference<PublicNoticeView> weakReference;
		public MyHandler(PublicNoticeView noticeView) {
			weakReference = new WeakReference<PublicNoticeView>(noticeView);
		}
		@Override public void handleMessage(Message msg) {
			super.handleMessage(msg);
			PublicNoticeView noticeView=weakReference.get();
			if(noticeView==null){
				return;}
			switch (msg.what) {
				case 1:
					bindNotices();
					break;
				case 2:
					getPublicNotices();
					break;
				case 3:
					getPublicNotices();
					break;
				default:
					break;
			}
		}
	}
}
