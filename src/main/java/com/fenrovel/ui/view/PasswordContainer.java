/*
 * Stacks a full-size number pad and a pattern grid in one layout, and setPasswordModel shows one
 * of them and hides the other. Each view's completion listener verifies the entry, reports true or
 * false to the PasswordVerifyCallback, and clears the input for another try. When the container
 * turns visible, it wraps the BackgroundProvider's bitmap as its background, and it drops that
 * background when hidden. The callback has to be set before any entry completes, because both
 * listeners call it without checking for null.
 */
package com.fenrovel.ui.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.fenrovel.component.perference.UserInfoPreferences;
import com.fenrovel.component.provider.impl.BackgroundProvider;

public class PasswordContainer extends RelativeLayout{
	private NumberPasswordView numberView;
	private BackgroundProvider backgroundProvider;
	private PasswordVerifyCallback passwordCompleteListener;
	
	private LocusPassWordView patternView;
		
	public PasswordContainer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		
	}
	
	/**
	 * Only this constructor builds the two input views; the other constructors leave numberView
	 * and patternView null, so setPasswordModel needs this one. The number view is added first, so
	 * the pattern view is drawn above it.
	 */
	public PasswordContainer(Context context, AttributeSet attrs) {
		super(context, attrs);
		initNumberPassword();
		initPatternPassword();
	}
	
	public PasswordContainer(Context context) {
		super(context);
	}

	@Override
	protected void onVisibilityChanged(View changedView, int visibility) {
		// A new drawable is built from the provider's bitmap every time the view is shown. The
		// background is cleared whenever the view is not visible or no provider is set.
		if (visibility == View.VISIBLE) {
			if (backgroundProvider != null) {
				setBackgroundDrawable(new BitmapDrawable(backgroundProvider.getBitmap()));
			}else{
				setBackgroundDrawable(null);
			}
		} else {
			setBackgroundDrawable(null);
		}
		super.onVisibilityChanged(changedView, visibility);
	}

	public void setBackgroundProvider(BackgroundProvider backgroundProvider) {
		this.backgroundProvider = backgroundProvider;
	}

	public void setOnPasswordCompleteListener(PasswordVerifyCallback listener){
		this.passwordCompleteListener = listener;
	}
	
	private void initPatternPassword(){
		patternView = new LocusPassWordView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);
		// Margins in LayoutParams are in pixels, so this offset does not scale with screen
		// density.
		layoutParams.topMargin = 400;
		addView(patternView , layoutParams);
		patternView.setCompleteListener(new LocusPassWordView.OnCompleteListener() {
			
			@Override
			public void onComplete(String password) {
				if (LocusPassWordView.verifyPassword(password)) {	
					passwordCompleteListener.onPasswordChecked(true);
					patternView.resetWithDelay();
				}else{
					passwordCompleteListener.onPasswordChecked(false);
					patternView.resetWithDelay();
				}
			}
		});
		
	}
	
	private void initNumberPassword(){
		numberView = new NumberPasswordView(getContext());
		LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT , LayoutParams.MATCH_PARENT);
		addView(numberView , layoutParams);
		numberView.setOnCompleteListener(new NumberPasswordView.OnCompleteListener() {
			
			@Override
			public void onComplete(String password) {
				if(numberView.verifyPassword(password)) {					
					passwordCompleteListener.onPasswordChecked(true);
					numberView.clearText();
				}else{
					passwordCompleteListener.onPasswordChecked(false);
					numberView.clearText();
				}
			}
		});
	}
	
	public void setPasswordModel(UserInfoPreferences.PasswordModel passwordModel) {
		switch (passwordModel) {
		// Any other model leaves both visibilities as they were.
		case patternPassword:
			numberView.setVisibility(View.GONE);
			patternView.setVisibility(View.VISIBLE);
			break;
		case numberPassword:
			numberView.setVisibility(View.VISIBLE);
			patternView.setVisibility(View.GONE);
		default:
			break;
		}
		
	}

	public interface PasswordVerifyCallback{
		public void onPasswordChecked(boolean isCorrect);
	}
}
