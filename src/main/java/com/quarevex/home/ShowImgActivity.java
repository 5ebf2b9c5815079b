/*
 * Full-screen image viewer that shows either one image from the "imgPath" extra or a series from
 * "imgPaths", whose entries are appended to the picture download base URL. Touches on the image
 * drive it: the down and up positions are compared, a short horizontal move closes the screen, and
 * a swipe of more than 90 px steps the index i and reloads the image through xUtils while updating
 * the "n/total" counter. The back key also closes it.
 */
package com.quarevex.home;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.virtualaccount.R;
import com.velteTo.util.GlobleConnectUrlUtil;

import org.xutils.x;

public class ShowImgActivity extends Activity {

	private Intent intent;
	private ImageView shopImg;
	private TextView tvNum;
	private String paths[];
	/**
	 * x1 holds the finger position at ACTION_DOWN and x2 the one at ACTION_UP, in view pixels;
	 * every touch event compares them.
	 */
	private float x1;  
    private float x2; 
    /**
     * Index into paths of the image on screen; starts at 0, matching the first image that onCreate
     * loads.
     */
    private int i=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		setContentView(R.layout.activity_show_img);
		shopImg=(ImageView) findViewById(R.id.iv_shop_img);
		tvNum=(TextView) findViewById(R.id.tv_num);
		shopImg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_DOWN) {  
                    x1 = event.getX(); 
                    // a new gesture has not moved yet: the previous gesture's end counts no more
                    x2 = x1;
				}  
                
                if (event.getAction() == MotionEvent.ACTION_UP) { 
                    x2 = event.getX(); 
                }  
                // a short horizontal movement counts as a tap and closes the viewer
                if(0<x2-x1&&x2-x1<30||x1-x2<30&&x1-x2>0){
                	finish();
                }
                if(paths!=null){
                    // The finger ends more than 90 px left of where it started, so the next image
                    // is shown, stopping at the last; e.g. 300 to 150 gives 150, so i goes from 0
                    // to 1 and the counter reads 2/N.
                    if (x1 - x2>90&&i<paths.length-1) {  
                    	i++;
                    	tvNum.setText((i+1)+"/"+paths.length);
    					getImg(GlobleConnectUrlUtil.picturedownloadUrl+paths[i]);
                    } else if (x2 - x1 > 90&&i>0){ 
                    	i--;
                    	tvNum.setText((i+1)+"/"+paths.length);
    					getImg(GlobleConnectUrlUtil.picturedownloadUrl+paths[i]);
                    }  	
                }
                
				// Returning true consumes ACTION_DOWN, so the view goes on to receive the rest of
				// the gesture up to ACTION_UP.
				return true;  
			}
		});
		
		intent = getIntent();
		String path = intent.getStringExtra("imgPath");
		if(path!=null){
			getImg(path);
			tvNum.setText("1/1");
		}
		 // When both extras are present, the array wins: its first image replaces the single one
		 // and the counter is reset.
		 paths = intent.getStringArrayExtra("imgPaths");
		if(paths!=null){
			getImg(GlobleConnectUrlUtil.picturedownloadUrl+paths[0]);
			tvNum.setText("1/"+paths.length);
		}else{
			tvNum.setText("1/1");
		}
	}
	// 键盘监听事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag=false;
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			ShowImgActivity.this.finish();
			flag=true;
		}else{
			flag=super.onKeyDown(keyCode, event);
		}
		return flag;
	}
	public void getImg(String url) {
		x.image().bind(shopImg, url);
	}

}
