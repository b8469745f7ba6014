/*
 * Draws a circular pan-tilt pad and turns touch gestures on it into one of four direction codes
 * for a TouchMoveListener. The constructor reads colours, and init loads the arrow, knob and
 * background bitmaps. onDraw sizes the pad through drawBg, then draws the tinted arrows and the
 * knob at Xdown/Ydown. onTouch updates the knob coordinates, the gesture origin localX/localY and
 * actionMove, reports raw actions and direction codes to the listener, and calls invalidate so
 * onDraw shows the change. drawBg can shrink the radii, so touch geometry uses the values from the
 * latest draw.
 */
package com.sylato.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sap.SAPHD.R;
import com.sylato.UbiaApplication;
import com.sylato.util.LogHelper;
import com.sylato.util.UIFuntionUtil;

import java.lang.ref.WeakReference;

public class PTZCtlView extends View implements View.OnTouchListener {
	private OnSizeChangeListener mOnSizeChangeListener;
	/**
	 * Direction codes passed to backActivon share one numbering with UP_ACTION (0) and DOWN_ACTION
	 * (1) further down; actionMove uses -1 for no direction.
	 */
	public static final int LEFT_ACTION = 2;
	public static final int RIGHT_ACTION = 3;
	public static final int HANDLER_ACTION = 65507;

	private WeakReference<Context> mContext;
	/**
	 * Pad and knob radii in pixels start at 210 and 50; drawBg lowers both when the pad would not
	 * fit, e.g. a 600x400 view gives radius_bg 190 and radius_circle (int)(190*0.31) = 58.
	 */
	int radius_bg = 210;
	int radius_circle = 50;
	Paint paint;
	private Bitmap bitmapCenter;
	private Bitmap bitmapup;
	private Bitmap bitmapdown;
	private Bitmap bitmapleft;
	private Bitmap bitmapright;
	private Bitmap bitmapBg;
	private String companyCode;
	int backColor;
	int ballColor;
	/**
	 * Picks the landscape background in init and skips drawing bitmapBg in onDraw; init only sees
	 * the value held at construction.
	 */
	private boolean isLandscapePlay = false;
	TouchMoveListener listener;
	/**
	 * When true, touches are ignored and the arrows are drawn in grey.
	 */
	private boolean isDisEnable = false;

	/**
	 * backTouchEventActivon receives every raw MotionEvent action before any handling; backActivon
	 * receives a direction code or -1.
	 */
	public interface TouchMoveListener {
		public void backTouchEventActivon(int touchEvent);

		public void backActivon(int direction);
	}

	/**
	 * Receives the pad diameter, radius_bg * 2 for both sides, on every onDraw.
	 */
	public interface OnSizeChangeListener {

		public void onSizeChangeChanged(int viewWidth, int viewHeight);

	}

	/**
	 * Both shorter constructors delegate to the three-argument one, which already sets mContext.
	 */
	public PTZCtlView(Context context) {
		this(context, null);
		mContext = new WeakReference<Context>(context);
	}

	public PTZCtlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
		mContext = new WeakReference<Context>(context);
	}

	public PTZCtlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = new WeakReference<Context>(context);
		companyCode = UbiaApplication.getInstance().getVersionNameSub();

		// Indexes 0 and 1 of this styleable are read below as the background and ball colours; the
		// TypedArray is recycled before init.
		TypedArray attributes = mContext.get().obtainStyledAttributes(attrs, R.styleable.GameView);
		// For the listed sub-version codes the pad fill is transparent; otherwise attribute 0 is
		// used, with bt_bg as default.
		if("12".equals(companyCode) || "31".equals(companyCode) || "28".equals(companyCode) ||  "43".equals(companyCode) ||  "44".equals(companyCode) || UbiaApplication.versionNameSub.equals("20")  || UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise() || UbiaApplication.versionNameSub.equals("33")|| "42".equals(UbiaApplication.versionNameSub) || "30".equals(companyCode)) {
			backColor = getResources().getColor(R.color.transparent);
		}else{
			backColor = attributes.getColor(0, mContext.get().getResources().getColor(R.color.bt_bg));
		}



		ballColor = attributes.getColor(1, Color.BLUE);
		attributes.recycle();
		// init runs while isLandscapePlay still holds its default false, so the non-landscape
		// background is the one loaded.
		init();
	}

	public void setSizeChangeListener(OnSizeChangeListener listen) {
		this.mOnSizeChangeListener = listen;
	}


	/**
	 * @param isLandscapePlay the isLandscapePlay to set
	 */
	public void setLandscapePlay(boolean isLandscapePlay) {
		this.isLandscapePlay = isLandscapePlay;
	}

	private void init() {
		this.setOnTouchListener(this);
		paint = new Paint();
		paint.setAntiAlias(true);
		bitmapCenter = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.live_ptz_round);
		bitmapup = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_up);
		bitmapdown = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_down);
		bitmapleft = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_left);
		bitmapright = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_round_triangle_right);
		if(isLandscapePlay){
			// Any earlier background is recycled before a new one is decoded.
			if (bitmapBg != null) {
				bitmapBg.recycle();
				bitmapBg = null;
			}
			bitmapBg = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.live_control_bg01);
		}else{
			if (bitmapBg != null) {
				bitmapBg.recycle();
				bitmapBg = null;
			}
			bitmapBg = BitmapFactory.decodeResource(mContext.get().getResources(), R.drawable.preset_control_bg01);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Under AT_MOST the size from super.onMeasure is kept for that axis; otherwise the spec
		// size is used directly.
		int wMode = MeasureSpec.getMode(widthMeasureSpec);
		int wSize = MeasureSpec.getSize(widthMeasureSpec);
		int hMode = MeasureSpec.getMode(heightMeasureSpec);
		int hSize = MeasureSpec.getSize(heightMeasureSpec);
		boolean isWarpContext = (wMode == MeasureSpec.AT_MOST)
				& (hMode == MeasureSpec.AT_MOST);
		if (isWarpContext) {
			wSize = getMeasuredWidth();
			hSize = getMeasuredHeight();
		} else if (wMode == MeasureSpec.AT_MOST) {
			wSize = getMeasuredWidth();

		} else if (hMode == MeasureSpec.AT_MOST) {
			hSize = getMeasuredHeight();
			
		}
		setMeasuredDimension(wSize, hSize);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// A fresh paint per draw carries the colour filter for the arrows; the shared paint serves
		// drawBg and drawCircle.
		Paint bitmapPaint = new Paint();
		bitmapPaint.setAntiAlias(true);
		bitmapPaint.setFilterBitmap(true);
		// drawBg runs first because it may shrink radius_bg and radius_circle, which every
		// position below uses.
		drawBg(canvas);
		int startx = getWidth()/2;
		int starty = getHeight()/2;
		// Insets the arrows from the rim: 0 when the background bitmap is drawn, 20 pixels
		// otherwise.
		int apryos = 0;
		if("12".equals(companyCode) || "31".equals(companyCode) || "30".equals(companyCode)|| "28".equals(companyCode) ||  "44".equals(companyCode) ||  "43".equals(companyCode)||  UbiaApplication.versionNameSub.equals("20") || UbiaApplication.versionNameSub.equals("33") || "42".equals(UbiaApplication.versionNameSub) || UIFuntionUtil.useKannSky() || UIFuntionUtil.isWise()  || "20".equals(companyCode)){
			if(!isLandscapePlay) {
				// Scales the background to the pad diameter, e.g. factor 380/300 for a 300-pixel
				// bitmap at radius_bg 190; the scaled copy replaces bitmapBg, so later draws scale
				// from it.
				float sx = (radius_bg*2f) / (float) bitmapBg.getWidth();
				float syhi = (radius_bg*2f) / (float) bitmapBg.getHeight();
				Matrix mx = new Matrix();
				mx.postScale(sx, syhi); //长和宽放大缩小的比例
				bitmapBg = Bitmap.createBitmap(bitmapBg, 0, 0, bitmapBg.getWidth(), bitmapBg.getHeight(), mx, true);
				canvas.drawBitmap(bitmapBg, (startx - radius_bg) + 0, starty - radius_bg, null);
			}
		}else {
			apryos = 20;
		}

		if (mOnSizeChangeListener != null) {
			mOnSizeChangeListener.onSizeChangeChanged(radius_bg * 2, radius_bg * 2);
		}
		// The matrix sets each pixel's red, green and blue to the theme colour's channels and
		// keeps its alpha, making each arrow a solid theme-coloured shape; themeImgColor
		// 0xFF3366CC gives offsets 51, 102 and 204.
		int tintcolor = UbiaApplication.themeImgColor;
		int r = (tintcolor & 0xff0000) >> 16;
		int g = (tintcolor & 0xff00) >> 8;
		int b = (tintcolor & 0xff);
		float[] array = new float[]{ 0, 0, 0, 0, r,
				0, 0, 0, 0, g,
				0, 0, 0, 0, b,
				0, 0, 0, 1f, 0 };
		ColorMatrix cm = new ColorMatrix();
		cm.set(array);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(cm);
		bitmapPaint.setColorFilter(filter);
		// The disabled state replaces the tint with a greyscale matrix weighting red, green and
		// blue by .33, .59 and .11.
		if(isDisEnable){
			ColorMatrix disablecm=new ColorMatrix(new float[]{
					.33f, .59f, .11f, 0, 0,
					.33f, .59f, .11f, 0, 0,
					.33f, .59f, .11f, 0, 0,
					0, 0, 0, 1, 0});
			ColorMatrixColorFilter disFilter = new ColorMatrixColorFilter(disablecm);
			bitmapPaint.setColorFilter(disFilter);
		}
		// Each arrow sits against the rim on its side, centred on the other axis; several offsets
		// use bitmapup's dimensions.
		canvas.drawBitmap(bitmapup, (startx - bitmapup.getWidth() / 2), (starty - radius_bg + apryos), bitmapPaint);
		canvas.drawBitmap(bitmapdown, (startx - bitmapup.getWidth() / 2), (radius_bg + starty - bitmapup.getHeight() - apryos), bitmapPaint);
		canvas.drawBitmap(bitmapleft, (startx - radius_bg + apryos), (starty - bitmapup.getHeight() / 2), bitmapPaint);
		canvas.drawBitmap(bitmapright, (startx + radius_bg - bitmapright.getWidth() - apryos), (starty - bitmapup.getHeight() / 2), bitmapPaint);
		// Drawn last so the knob covers the arrows.
		drawCircle(canvas);
		
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false tells the framework this listener did not consume the event.
		if(isDisEnable){
			return false;
		}
		boolean result = true;
		int keyCode = 0;
		keyCode = event.getAction();
		// The knob follows the finger, shifted up and left by half the knob radius.
		Xdown = (int) event.getX() - radius_circle / 2;
		Ydown = (int) event.getY() - radius_circle / 2;

		if(listener != null ) {
			listener.backTouchEventActivon(keyCode);
		}

		switch (keyCode) {
		case MotionEvent.ACTION_DOWN:
			// A press outside the inner area recentres the knob and returns false before any
			// origin is recorded.
			if (isOutHalfRadius()) {// 中心圆点
				Xdown = getWidth() / 2;
				Ydown = getHeight() / 2;
				invalidate();
				return false;
			}
			// The shifted press point becomes the origin that later move and up events are
			// measured from.
			localX = Xdown;
			localY = Ydown;
			actionMove = -1;
			break;
		case MotionEvent.ACTION_UP:
			Xup = (int) (event.getX());
			Yup = (int) (event.getY());
			// The dominant axis picks the direction with no minimum distance, ties going vertical.
			// localX/localY carry the half-radius shift but Xup/Yup do not, so releasing where the
			// finger went down gives equal offsets of radius_circle/2 and reports DOWN_ACTION.
			if (Math.abs(Xup - localX) > Math.abs(Yup - localY)) {
				if (Xup - localX > 0) {
					actionMove = RIGHT_ACTION;
				} else {
					actionMove = LEFT_ACTION;
				}
			} else {
				if (Yup - localY > 0) {
					actionMove = DOWN_ACTION;
				} else {
					actionMove = UP_ACTION;
				}
			}
			if (isOutHalfRadius()) {
				Xdown = getWidth() / 2;
				Ydown = getHeight() / 2;
			}
			LogHelper.d("", "   Yup:" + Yup + "   localY:" + localY + "   Xup:" + Xup + "   localX:" + localX);
			if (listener != null) {
				listener.backActivon(actionMove);
			}
			// After every release the knob returns to centre and actionMove to -1.
			Xdown = getWidth() / 2;
			Ydown = getHeight() / 2;
			invalidate();
			actionMove = -1;
			break;
		case MotionEvent.ACTION_MOVE:
			// Inside the area the knob tracks the finger; actionMove changes only once the
			// dominant-axis displacement exceeds radius_circle, otherwise the previous value,
			// possibly -1, is sent again.
			if (!isOutHalfRadius()) {// 在中心区域内移动
				Xup = (int) (event.getX());
				Yup = (int) (event.getY());
				if (Math.abs(Xup - localX) > Math.abs(Yup - localY)) {
					if (Xup - localX > 0) {
						if (Math.abs(Xup - localX) > radius_circle) {
							actionMove = RIGHT_ACTION;
						}
					} else {
						if (Math.abs(Xup - localX) > radius_circle) {
							actionMove = LEFT_ACTION;
						}
					}

				} else {
					if (Yup - localY > 0) {
						if (Math.abs(Yup - localY) > radius_circle) {
							actionMove = DOWN_ACTION;
						}
					} else {
						if (Math.abs(Yup - localY) > radius_circle) {
							actionMove = UP_ACTION;
						}
					}

				}
				if (listener != null) {
					listener.backActivon(actionMove);
				}
			} else {// 在中心区域外移动
				Xup = (int) (event.getX());
				Yup = (int) (event.getY());
				if (Math.abs(Xup - localX) > Math.abs(Yup - localY)) {
					if (Xup - localX > 0) {
						if (Math.abs(Xup - localX) > radius_circle) {
							actionMove = RIGHT_ACTION;
						}
					} else {
						if (Math.abs(Xup - localX) > radius_circle) {
							actionMove = LEFT_ACTION;
						}
					}

				} else {
					if (Yup - localY > 0) {
						if (Math.abs(Yup - localY) > radius_circle) {
							actionMove = DOWN_ACTION;
						}
					} else {
						if (Math.abs(Yup - localY) > radius_circle) {
							actionMove = UP_ACTION;
						}
					}

				}
				// Outside the area the knob is pinned on the chosen axis at radius_bg -
				// radius_circle from the origin, e.g. 132 pixels above localY for 190 and 58; with
				// actionMove -1 no case matches and the knob stays at the finger.
				switch (actionMove) {
				case UP_ACTION:
					Xdown = localX;
					Ydown = localY - radius_bg + radius_circle;
					break;
				case DOWN_ACTION:
					Xdown = localX;
					Ydown = localY + radius_bg - radius_circle;
					break;
				case LEFT_ACTION:
					Xdown = localX - radius_bg + radius_circle;
					Ydown = localY;
					break;
				case RIGHT_ACTION:
					Xdown = localX + radius_bg - radius_circle;
					Ydown = localY;
					break;
				}
				if (listener != null ) {
					listener.backActivon(actionMove);
				}
			}
			invalidate();
			break;
		// Any other action, such as a cancel, recentres knob and origin and clears the direction.
		default:
			Xdown = getWidth() / 2;
			Ydown = getHeight() / 2;
			invalidate();
			// recentre the touch origin as well
			localX = Xdown;
			localY = Ydown;
			actionMove = -1;
			break;
		}
		return result;
	}
	
	/**
	 * True when the knob point lies farther than radius_bg from the view centre.
	 */
	private boolean isOut(){
		int cx=getWidth() / 2;
		int cy=getHeight() / 2;
		int distanceX=Math.abs(cx-Xdown);
		int distanceY=Math.abs(cy-Ydown);
		double distance=Math.sqrt((distanceX*distanceX+distanceY*distanceY));
		return radius_bg < distance;
	}
	/**
	 * True beyond radius_bg - radius_circle/2 from the centre, 161 pixels for 190 and 58; since &&
	 * binds tighter than ||, the larger-radius test applies only for versionNameSub "55".
	 */
	private boolean isOutHalfRadius(){
		int cx=getWidth() / 2;
		int cy=getHeight() / 2;
		int distanceX=Math.abs(cx-Xdown);
		int distanceY=Math.abs(cy-Ydown);
		// squared distance, compared against squared radii
		double distanceSq=distanceX*distanceX+distanceY*distanceY;
		return "55".equals(UbiaApplication.versionNameSub) && distanceSq > Math.pow(radius_bg+radius_circle*2, 2)
				|| distanceSq > Math.pow(radius_bg-radius_circle/2, 2);
	}

	/**
	 * Both branches treat Xdown and Ydown both 0, their initial value, as no touch yet and use the
	 * view centre; one draws bitmapCenter centred there, the other a filled circle of
	 * radius_circle in the skin text colour.
	 */
	private void drawCircle(Canvas canvas) {
		if(UIFuntionUtil.isOnlyCSee()){
			if (Xdown == 0 && Ydown == 0) {
				Xdown = getWidth() / 2;
				Ydown = getHeight() / 2;
			}
			int w = bitmapCenter.getWidth();
			int h = bitmapCenter.getHeight();
			canvas.drawBitmap(bitmapCenter, Xdown-w/2, Ydown-h/2, paint);
		}else{
			paint.setColor(getResources().getColor(R.color.skin_text_color));
			if (Xdown == 0 && Ydown == 0) {
				Xdown = getWidth() / 2;
				Ydown = getHeight() / 2;
			}
			canvas.drawCircle(Xdown, Ydown, radius_circle, paint);
		}

	}
	
	public static final int DOWN_ACTION = 1;
	public static final int UP_ACTION = 0;
	/**
	 * Gesture origin saved on ACTION_DOWN, already shifted by radius_circle/2.
	 */
	int localX=0,localY=0;
	int Xdown, Ydown;
	/**
	 * Latest raw touch point from move and up events.
	 */
	int Xup, Yup;
	int actionMove = -1;// 上为0，下为1，左为2，右为3

	/**
	 * The radii only shrink, when the diameter exceeds the shorter side, so a later larger layout
	 * never grows them back.
	 */
	private void drawBg(Canvas canvas) {
		paint.setColor(backColor);
		// The view centre is computed locally so the touch origin saved on ACTION_DOWN in
		// localX/localY is kept across redraws mid-gesture.
		int centerX = getWidth() / 2;
		int centerY = getHeight() / 2;
		if((getWidth() > getHeight() || getWidth() == getHeight()) && radius_bg * 2 > getHeight()) {
			// Leaves a 10-pixel margin to the shorter side; the knob radius becomes 31 percent of
			// the pad radius, truncated.
			radius_bg = centerY - 10;
			radius_circle = (int) (radius_bg * 0.31);
		}else if((getHeight() > getWidth() || getWidth() == getHeight()) && radius_bg * 2 > getWidth()){
			radius_bg = centerX -10;
			radius_circle = (int) (radius_bg * 0.31);
		}
		canvas.drawCircle(centerX, centerY, radius_bg, paint);
	}
	
	/**
	 * Clamps the knob to a square of half-width radius_bg - radius_circle around the origin,
	 * notifying once per side it is pushed back from; a corner overshoot sends two codes.
	 */
	private void moveAction() {
		if (Ydown - radius_circle < localY - radius_bg) {// 上
			if(listener != null ) {
				listener.backActivon(UP_ACTION);
				}
			Ydown = localY - radius_bg + radius_circle;
		}
		if (Ydown + radius_circle > localY + radius_bg) {// 下
			if(listener != null ) {
				listener.backActivon(DOWN_ACTION);
				}
			Ydown = localY + radius_bg - radius_circle;
		}
		if (Xdown - radius_circle < localX - radius_bg) {// 左
			if(listener != null ) {
				listener.backActivon(LEFT_ACTION);
				}
			Xdown = localX - radius_bg + radius_circle;
		}
		if (Xdown + radius_circle > localX + radius_bg) {// 右
			if(listener != null ) {
				listener.backActivon(RIGHT_ACTION);
				}
			Xdown = localX + radius_bg - radius_circle;
		}
	}
	public void setOnTouchMoveListener(TouchMoveListener movelistener){
		this.listener = movelistener;
	}

	/**
	 * Reflects any shrink from the latest drawBg, so it reads 210 before the first draw.
	 */
	public int getRadius_bg() {
		return radius_bg;
	}

	/**
	 * After this the view must not be drawn again, since onDraw draws these bitmaps.
	 */
	public void releaseView() {
		if (bitmapup != null) {
			bitmapup.recycle();
			bitmapup = null;
		}
		if (bitmapdown != null) {
			bitmapdown.recycle();
			bitmapdown = null;
		}
		if (bitmapleft != null) {
			bitmapleft.recycle();
			bitmapleft = null;
		}
		if (bitmapright != null) {
			bitmapright.recycle();
			bitmapright = null;
		}
		if (bitmapright != null) {
			bitmapright.recycle();
			bitmapright = null;
		}
		if (bitmapBg != null) {
			bitmapBg.recycle();
			bitmapBg = null;
		}
		mOnSizeChangeListener = null;
		listener = null;
	}

	public boolean isDisEnable() {
		return isDisEnable;
	}

	/**
	 * Takes effect at the next touch and draw; no redraw is requested here.
	 */
	public void setDisEnable(boolean isDisEnable) {
		this.isDisEnable = isDisEnable;
	}

}
