/*
 * A custom-styled alert dialog whose whole content is one view inflated from the dialog_toast
 * layout. Every setter looks up a child of that view by id and changes its text, background,
 * visibility or click handler. Because the view exists from construction, setters can be called
 * before show(), and onCreate then attaches it as the dialog content. The cancelable flag passed
 * to the constructor governs both back-key cancelling and touch-outside cancelling.
 */
package com.selvivik.ykgou;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ToastDialog extends AlertDialog {
	
	private Context   mContext;
	private View      mView;
	private boolean   isCancelable = true;
	
	public ToastDialog(Context context,boolean isCancelable){
		super(context, R.style.dialog);
		this.mContext = context;
		this.isCancelable = isCancelable;
		// Inflated here rather than in onCreate so that every setter can reach its child views
		// before the dialog is first shown.
		mView = View.inflate(mContext, R.layout.dialog_toast, null);
		setCancelable(this.isCancelable);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(mView);
		// Touch-outside dismissal follows the same flag as back-key cancelling.
		this.setCanceledOnTouchOutside(this.isCancelable);
		
	}
	
	/**
	 * 设置 标题
	 */
	@Override
	public void setTitle(CharSequence title) {
		TextView titleTextView = mView.findViewById(R.id.dialog_toast_title);
		titleTextView.setText(title);
		// The text is set on the layout's own title view; the call to super also passes it to the
		// base dialog's title state.
		super.setTitle(title);
	}
	
	/**
	 * 设置 标题背景
	 */
	public void setTitleBackground(int resid){
		RelativeLayout relativeLayout = mView.findViewById(R.id.dialog_toast_title_layout);
		relativeLayout.setBackgroundResource(resid);
	}
	
	
	/**
	 * 设置 内容
	 */
	public void setContent (CharSequence content){
		TextView textView = mView.findViewById(R.id.dialog_toast_content);
		textView.setText(content);
	}
	
	/**
	 * 设置 x 按钮 的 显示
	 * @param visibile
	 */
	public void setDeleteViewVisibile(int visibile){
		ImageView imageView = mView.findViewById(R.id.dialog_toast_dismiss);
		imageView.setVisibility(visibile);
	}
	
	/**
	 * Wraps the caller's listener so it receives the clicked image view; each call replaces any
	 * earlier listener on that view.
	 */
	public void setDeleteViewListener(final View.OnClickListener listener){
		ImageView imageView = mView.findViewById(R.id.dialog_toast_dismiss);
		imageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
	
	/**
	 * 设置 确定 按钮 监听
	 * @param listener
	 */
	public void setPositiveListener(final View.OnClickListener listener){
		Button button = mView.findViewById(R.id.dialog_toast_positive);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
	
	/**
	 * 设置 确定 按钮的 名字
	 * @param text
	 */
	public void setPositiveText(CharSequence text){
		Button button = mView.findViewById(R.id.dialog_toast_positive);
		button.setText(text);
	}
	
	/**
	 * 设置 取消 按钮 的 监听
	 * @param listener
	 */
	public void setNegativeListener(final View.OnClickListener listener){
		Button button = mView.findViewById(R.id.dialog_toast_negative);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
	
	/**
	 * 设置 取消 按钮 的名字
	 * @param text
	 */
	public void setNegativeText(CharSequence text){
		Button button = mView.findViewById(R.id.dialog_toast_negative);
		button.setText(text);
	}
	
	/**
	 * 显示 中间按钮 时 隐藏 其他按钮
	 * @param visibility
	 */
	public void setNeutralButtonVisibile(int visibility){
		Button button = mView.findViewById(R.id.dialog_toast_neutral);
		LinearLayout buttonLinearLayout = mView.findViewById(R.id.dialog_toast_button_layout);
		// Only View.VISIBLE shows the neutral button. Any other value, INVISIBLE included, hides
		// it with GONE and shows the positive/negative row instead, so the two button areas are
		// never visible together.
		if (visibility == View.VISIBLE) {
			button.setVisibility(View.VISIBLE);
			buttonLinearLayout.setVisibility(View.GONE);
		}else{
			button.setVisibility(View.GONE);
			buttonLinearLayout.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 设置 dialog 中间的按钮监听
	 * @param listener
	 */
	public void setNeutralListener(final View.OnClickListener listener){
		Button button = mView.findViewById(R.id.dialog_toast_neutral);
		button.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				listener.onClick(v);
			}
		});
	}
	/**
	 * 设置 dialog 中间的按钮 名字
	 * @param text
	 */
	public void setNeutralText(CharSequence text){
		Button button = mView.findViewById(R.id.dialog_toast_neutral);
		button.setText(text);
	}
}
