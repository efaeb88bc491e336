/*
 * A title bar layout that, once inflated from XML, looks up its left and right button texts,
 * centre title text and dot image by id, then passes itself to a hosting BaseActivity through
 * initTitle so that screen can fill it in. Text and click listeners are then set through
 * index-based helpers, where 0 picks the left button and 1 the right; any other index is ignored.
 */
package com.minetia.app.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.minetia.app.R;
import com.minetia.app.activity.base.BaseActivity;

public class Title extends RelativeLayout{
	public TextView leftButton;
	public TextView rightButton;
	private TextView titleText;
	private ImageView redDot;
	
	public Title(Context context) {
		super(context);
	}
	
	public Title(Context context, AttributeSet attrs) {
	    this(context, attrs, 0);
	}
	
	public Title(Context context, AttributeSet attrs, int defStyle) {
	    super(context, attrs, defStyle);
	}
	
	@Override
	protected void onFinishInflate() {
		leftButton=(TextView)findViewById(R.id.lbutton);
		rightButton=(TextView)findViewById(R.id.rbutton);
		titleText=(TextView)findViewById(R.id.mtext);
		redDot=(ImageView)findViewById(R.id.red_dot);
		Context c=getContext();
		// The child views are looked up just before this, so initTitle can already reach them; a
		// context that is not a BaseActivity skips the hand-off.
		if(c instanceof BaseActivity){
			((BaseActivity)c).initTitle(this);
		}
		
	}
	
	public void setTitleText(int resid){
		setTitleText(getResources().getString(resid));
	}
	public void setTitleText(CharSequence text){
		titleText.setText(text);
	}
	
	public void setButtonText(int index,int resid){
		setButtonText(index,getResources().getString(resid));
	}
	public void setButtonResouce(int index,int resid){
		
	}
	public void setButtonText(int index,CharSequence text){
		TextView button=null;
		switch(index){
		case 0:button=leftButton;break;
		case 1:button=rightButton;break;
		
		}
		if(button!=null){
			button.setText(text);
		}
	}
	
	public void setButtonClickListener(int index,View.OnClickListener l){
		TextView button=null;
		switch(index){
		case 0:button=leftButton;break;
		case 1:button=rightButton;break;
		}
		if(button!=null){
			button.setOnClickListener(l);
			}
	}
}
