/*
 * The category page: three radio buttons and a back row share the single listener `on`. That
 * listener opens AuctionEntry for back or SelectZoneServer for the zone button. For sort and
 * filter it builds a new screen-wide popup and shows it near the top; each of the filter popup's
 * five text rows closes it. Building a popup overwrites `popupWindow` and `contentView`, so the
 * rows always close the most recently built popup. Popups can only be built after onCreate has
 * stored the host activity in `context`, because the builders cast it to Activity.
 */
package com.auction.classs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import com.auction.home.AuctionEntry;
import com.example.virtualaccount.R;

/**
 * 拍卖分类界面显示
 *
 */
public class AuctionClasss extends Fragment {
	
	/**
	 * Host activity stored in onCreate; both popup builders inflate with it and cast it to
	 * Activity to read the display size, so the fragment must be attached when a popup is built.
	 */
	private Context context;
	private LinearLayout back;		//返回
	/**
	 * 游戏区服选择查询条
	 */
	private RadioButton radioGame;
	/**
	 * 商品分类选择查询条
	 */
	private RadioButton radioSort;
	/**
	 * 筛选选择查询条
	 */
	private RadioButton radioFilter;
	
	/**
	 * One listener instance serves the page buttons and the filter popup's rows alike; onClick
	 * tells them apart only by view id.
	 */
	OnClike on = new OnClike();
	/**
	 * Most recently built popup; the list_select branches dismiss whatever this holds at the
	 * moment of the click.
	 */
	PopupWindow popupWindow;
	/**
	 * Replaced by each popup build, so it only ever refers to the content of the latest popup.
	 */
	View contentView;
	
	private ImageView off;
	private TextView filterText1;
	private TextView filterText2;
	private TextView filterText3;
	private TextView filterText4;
	private TextView filterText5;
	
	
	
	
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = getActivity();
		
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View view = inflater.inflate(R.layout.auction_classs, container, false);
		
		radioGame = (RadioButton) view.findViewById(R.id.pop_qufu);
		radioSort = (RadioButton) view.findViewById(R.id.sort_order);
		radioFilter = (RadioButton) view.findViewById(R.id.select_shai);
		radioGame.setOnClickListener(on);
		radioSort.setOnClickListener(on);
		radioFilter.setOnClickListener(on);
		
		//找到控件，并设置监听事件
		back = (LinearLayout) view.findViewById(R.id.my_back);
		back.setOnClickListener(on);
		
		return view;
	}
	
	
	
	
	
	/**
	 * Builds the filter popup: it inflates filter_pop, wires its five rows to `on` so a tap closes
	 * the popup, then sizes it to the full screen width with content height and a background
	 * drawable.
	 */
	private PopupWindow makePopupWindow(Context pContext) {  
        PopupWindow windows = null;  
          
          
        //取得view  
        contentView = LayoutInflater.from(context).inflate(R.layout.filter_pop, null);
        windows = new PopupWindow(pContext);  
        windows.setContentView(contentView);
        
        filterText1 = (TextView) contentView.findViewById(R.id.list_select_1);
        filterText2 = (TextView) contentView.findViewById(R.id.list_select_2);
        filterText3 = (TextView) contentView.findViewById(R.id.list_select_3);
        filterText4 = (TextView) contentView.findViewById(R.id.list_select_4);
        filterText5 = (TextView) contentView.findViewById(R.id.list_select_5);
        filterText1.setOnClickListener(on);
        filterText2.setOnClickListener(on);
        filterText3.setOnClickListener(on);
        filterText4.setOnClickListener(on);
        filterText5.setOnClickListener(on);
          
        //使用WindowManager取得当前屏幕的宽度  
        Display d = ((Activity) context).getWindowManager().getDefaultDisplay();     //获取当前屏幕    
        // Width in pixels of the default display, so the popup spans the whole screen
        // horizontally.
        int width = d.getWidth();     //设置宽度为当前屏幕宽度  
        windows.setWidth(width);  
        windows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);    //设置高度为WRAP_CONTENT  
        windows.setFocusable(true);  
        windows.setTouchable(true);  
        windows.setOutsideTouchable(false);  
          
        //设置背景  
        windows.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_baidi));  
        return windows;  
    }  
	
	/**
	 * Builds the sort popup with the same sizing, focus and background as the filter popup, but
	 * attaches no click listeners to any of its content here.
	 */
	private PopupWindow makeSortPopupWindow(Context pContext) {  
		PopupWindow windows = null;  
		
		
		//取得view  
		contentView = LayoutInflater.from(context).inflate(R.layout.comprehensive_ranking, null);
		windows = new PopupWindow(pContext);  
		windows.setContentView(contentView);
		
		//使用WindowManager取得当前屏幕的宽度  
		Display d = ((Activity) context).getWindowManager().getDefaultDisplay();     //获取当前屏幕    
		int width = d.getWidth();     //设置宽度为当前屏幕宽度  
		windows.setWidth(width);  
		windows.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);    //设置高度为WRAP_CONTENT  
		windows.setFocusable(true);  
		windows.setTouchable(true);  
		windows.setOutsideTouchable(false);  
		
		//设置背景  
		windows.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.bg_baidi));  
		return windows;  
	}  
	
	/**
	 * Routes every click on this page by view id; an id matching no branch does nothing.
	 */
	class OnClike implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			// Back starts AuctionEntry as a new activity rather than finishing the current one.
			if(v.getId()==R.id.my_back)
			{
				//开启显示拍卖主界面的新意图
				Intent in = new Intent();
				in.setClass(context, AuctionEntry.class);
				startActivity(in);
			}
			else if(v.getId()==R.id.pop_qufu)
			{
				//加载选择游戏区服的界面
				Intent in = new Intent();
				in.setClass(context, SelectZoneServer.class);
				startActivity(in);
			}
			else if(v.getId()==R.id.sort_order)
			{
				// Each tap builds a fresh popup and replaces the reference to any earlier one.
				popupWindow = makeSortPopupWindow(context);  
		         // Shown in radioGame's window, anchored to the top with a 240-pixel downward
		         // offset and no horizontal shift.
		         popupWindow.showAtLocation(radioGame, Gravity.TOP,0,240); //显示位置  
			}
			else if(v.getId()==R.id.select_shai)
			{
				popupWindow = makePopupWindow(context);  
		         popupWindow.showAtLocation(radioGame, Gravity.TOP,0,240); //显示位置  
			}
			else if(v.getId()==R.id.list_select_1)
			{
				// All five filter rows only dismiss the popup; no selection is recorded.
				popupWindow.dismiss();
			}
			else if(v.getId()==R.id.list_select_2)
			{
				popupWindow.dismiss();
			}
			else if(v.getId()==R.id.list_select_3)
			{
				popupWindow.dismiss();
			}
			else if(v.getId()==R.id.list_select_4)
			{
				popupWindow.dismiss();
			}
			else if(v.getId()==R.id.list_select_5)
			{
				popupWindow.dismiss();
			}
		}
		
	}
	
	
}
