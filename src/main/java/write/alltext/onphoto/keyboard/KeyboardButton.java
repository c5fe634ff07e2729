/*
 * Sizes a keyboard Button for a LinearLayout row by matching the display's pixel resolution
 * against a fixed table of widths and minimum heights. Each match picks a pixel height and
 * horizontal margins. Every branch then sets the same background drawable, and the text is always
 * white with a black shadow.
 */
package write.alltext.onphoto.keyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.Button;
import android.widget.LinearLayout;

import write.alltext.onphoto.R;

public class KeyboardButton extends Button {
	public KeyboardButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * The caller supplies the width in pixels, and this method sets a new LayoutParams on each
	 * call.
	 */
	public void applyScreenLayout(int buttonWidth, int dummyButtonHeight) {

		DisplayMetrics metrics = getResources().getDisplayMetrics();

		// Get display resolution
		float screenWidth = metrics.widthPixels;
		float screenHeight = metrics.heightPixels;

		LinearLayout.LayoutParams params;

		// The branches are checked from top to bottom, and the first match wins. The width must
		// equal the value exactly, but the height is only a lower bound. For example, a 1080x1920
		// screen passes the 1080 branch because 1920 > 1750, so the button gets a height of 130
		// and margins of 5. A 1080x1700 screen fails that branch and falls through to the default.
		if (screenWidth == 1440.0f && screenHeight > 2300.0f) {
			// The heights and margins are raw pixels, not converted from dp, so the same number
			// takes up a different physical size on screens of different density.
			params = new LinearLayout.LayoutParams(buttonWidth, 130);
			params.setMargins(5, 0, 5, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
		} else if (screenWidth == 768.0f && screenHeight > 1150.0f) {

			params = new LinearLayout.LayoutParams(buttonWidth, 90);
			params.setMargins(4, 0, 4, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
			// Padding is cleared only in the 768, 1080 and 1200 width branches, and the other
			// branches keep the button's existing padding.
			setPadding(0, 0, 0, 0);
		} else if (screenWidth == 1080.0f && screenHeight > 1750.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 130);
			params.setMargins(5, 0, 5, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
			setPadding(0, 0, 0, 0);
		} else if (screenWidth == 1200.0f && screenHeight > 1750.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 130);
			params.setMargins(5, 0, 5, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
			setPadding(0, 0, 0, 0);
		} else if (screenWidth == 800.0f && screenHeight > 1050.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 90);
			params.setMargins(4, 0, 4, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
		} else if (screenWidth == 480.0f && screenHeight > 650.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 70);
			params.setMargins(3, 0, 3, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
		} else if (screenWidth == 540.0f && screenHeight > 900.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 70);
			params.setMargins(3, 0, 3, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
		} else if (screenWidth == 1536.0f && screenHeight > 1800.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 90);
			params.setMargins(4, 0, 4, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
		} else if (screenWidth == 2560.0f && screenHeight > 1400.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 120);
			params.setMargins(5, 0, 5, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
		} else if (screenWidth == 240.0f && screenHeight > 280.0f) {
			params = new LinearLayout.LayoutParams(buttonWidth, 70);
			params.setMargins(3, 0, 3, 0);
			this.setLayoutParams(params);
			this.setBackgroundResource(R.drawable.store_bgs);
		} else {
			// Any resolution not listed above ends here, with a height of 100 px and margins of 4
			// px.
			params = new LinearLayout.LayoutParams(buttonWidth, 100);
			params.setMargins(4, 0, 4, 0);
			setLayoutParams(params);
			setBackgroundResource(R.drawable.store_bgs);
		}
		// These run after every branch, so text styling does not depend on the screen.
		setTextColor(Color.WHITE);
		// The shadow has a blur radius of 2 and is offset 1 px right and 4 px down.
		setShadowLayer(2, 1, 4, Color.BLACK);
	}
}
