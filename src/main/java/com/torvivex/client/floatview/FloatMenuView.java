/*
 * Builds a floating radial menu: a main button docked near the bottom-left or bottom-right corner
 * of this layout, plus child buttons that fan out along a quarter circle when the main button is
 * clicked and fold back when it is clicked again or responseTouch is called. createView must run
 * after this view has layout params, because the menu geometry is taken from their height.
 * Expanding chains three translations per child (start, far, near, end), closing chains two (end,
 * far, start), and each child that finishes its last leg bumps a shared counter that gates child
 * clicks. While attached, accelerometer readings move the collapsed main button to the other side.
 */
package com.torvivex.client.floatview;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.CycleInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;

import com.torvivex.client.listener.FloatChildMenuLinster;

import java.util.ArrayList;
import java.util.List;

public class FloatMenuView extends RelativeLayout implements SensorEventListener {
	// 动画开始点,移动菜单停靠点
	private MyPoint STARTPOINT;
	// 菜单总宽与子项长
	private int MENULENGTH, MAIN_HEIGHT, CHILD_ITEM_HEIGHT;
	// 根据总菜单长换算出，终点距离与近距离
	private int FAR_LENGTH, END_LENGTH, NEAR_LENGTH;
	// 菜单项，主按钮，子项集合
	private FloatMenuItem main;
	/**
	 * True docks the menu at the left edge, false at the right; onSensorChanged flips it and the
	 * child fan is mirrored to match.
	 */
	private boolean LEFT = true;
	// 菜单项
	private List<FloatMenuItem> otherPathAnimItemList = new ArrayList<FloatMenuItem>();
	// 监听辅助变量,菜单展开,子项角度，子项个数，子项完成标志
	private boolean isExpand = false;
	/**
	 * Radians between neighbouring child directions, so that the whole set spans 90 degrees.
	 */
	private double angle = 0;
	private int size = 0;
	/**
	 * Counts children that have finished the last leg of the current expand or close run; the main
	 * click resets it to 0, and child clicks act only once it equals the child count.
	 */
	private int ListenerFlag = 0;
	private FloatChildMenuLinster floatChildMenuLinster;
	private Context floatContext;
	// 记录整个屏幕的宽度
	private int DISPLAY_WIDTH;
	// 加速度传感器
	private SensorManager mSensorMgr;
	private Sensor mSensor;

	// --------------构造框架-----------------
	public FloatMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.floatContext = context;
		// Screen width in pixels, used to place the start point when the menu docks at the right.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		this.DISPLAY_WIDTH = dm.widthPixels;
		// 获得传感器服务
		mSensorMgr = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		// 得到传感器对象
		mSensor = mSensorMgr.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

	}

	/**
	 * The listener is registered only while attached, paired with the unregister in
	 * onDetachedFromWindow.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// 注册传感器
		mSensorMgr.registerListener(this, mSensor,
				SensorManager.SENSOR_DELAY_GAME);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		mSensorMgr.unregisterListener(this);
	}

	/**
	 * Order matters: the items must exist before MAIN_HEIGHT is read, initAllParams needs
	 * MAIN_HEIGHT and the first child, and setFloatMenuViewSize needs the lengths and angle it
	 * derives.
	 */
	public void createView(int[] resourceIDs, int viewID) {
		this.initFloatMenuItems(resourceIDs, viewID);
		MAIN_HEIGHT = main.getViewHeight();
		initAllParams();
		setFloatMenuViewSize();

		LayoutParams lp = new LayoutParams(MAIN_HEIGHT, MAIN_HEIGHT);
		lp.topMargin = STARTPOINT.y;
		lp.leftMargin = STARTPOINT.x;
		main.setLayoutParams(lp);
		this.addView(main);

		for (int i = 0; i < otherPathAnimItemList.size(); i++) {
			otherPathAnimItemList.get(i).setVisibility(View.GONE);
			this.addView(otherPathAnimItemList.get(i));
			// 给当前视图附上自己编号
			otherPathAnimItemList.get(i).setTag(i);
		}
		initControl();

	}

	/**
	 * Creates one child per resource id in array order, so a child's list index (and later its
	 * tag) matches its position in resourceIDs.
	 */
	public void initFloatMenuItems(int[] resourceIDs, int viewID) {
		main = new FloatMenuItem(this.floatContext, null, viewID);

		for (int i = 0; i < resourceIDs.length; i++) {
			FloatMenuItem childItem = new FloatMenuItem(this.floatContext,
					null, resourceIDs[i]);
			otherPathAnimItemList.add(childItem);
		}

	}

	/**
	 * Example: layout height 400 and main height 60 give FAR_LENGTH 330; integer division gives
	 * END 330/11*10 = 300 and NEAR 30*9 = 270. Four children give a 30 degree step; one child gets
	 * a 90 degree step but only index 0 uses it. An empty child list throws at get(0).
	 */
	private void initAllParams() {
		FloatMenuItem item = otherPathAnimItemList.get(0);
		MENULENGTH = getLayoutParams().height;
		CHILD_ITEM_HEIGHT = item.getViewHeight();
		FAR_LENGTH = MENULENGTH
				- 10 - MAIN_HEIGHT;
		END_LENGTH = FAR_LENGTH / 11 * 10;
		NEAR_LENGTH = FAR_LENGTH / 11 * 9;
		size = otherPathAnimItemList.size();
		angle = Math.PI / 180 * (90.0 / Math.max(size - 1, 1));
	}

	/**
	 * The start point sits 10 px in from the side edge and 10 px up from the bottom of this view;
	 * the right-side x assumes this view spans the screen width.
	 */
	public void setFloatMenuViewSize() {
		// 存储主按钮位移点
		if (LEFT) {
			STARTPOINT = new MyPoint(10, MENULENGTH - MAIN_HEIGHT - 10);
		} else {
			STARTPOINT = new MyPoint(DISPLAY_WIDTH - MAIN_HEIGHT - 10,
					MENULENGTH - MAIN_HEIGHT - 10);
		}
		main.setStartPoint(STARTPOINT);

		for (int i = 0; i < size; i++) {
			otherPathAnimItemList.get(i).setStartPoint(STARTPOINT);
			// 终点坐标
			double EndX = Math.sin(angle * i);
			double EndY = Math.cos(angle * i);
			if (LEFT) {
				otherPathAnimItemList.get(i)
						.setEndPoint(
								new MyPoint(STARTPOINT.x + (int) (END_LENGTH * EndX),
										STARTPOINT.y - (int) (END_LENGTH * EndY)));
				otherPathAnimItemList.get(i)
						.setNearPoint(
								new MyPoint(STARTPOINT.x + (int) (NEAR_LENGTH * EndX),
										STARTPOINT.y - (int) (NEAR_LENGTH * EndY)));
				// Far lies beyond end and near falls short of it, so expanding overshoots, springs
				// back, then settles at end.
				otherPathAnimItemList.get(i)
						.setFarPoint(
								new MyPoint(STARTPOINT.x + (int) (FAR_LENGTH * EndX),
										STARTPOINT.y - (int) (FAR_LENGTH * EndY)));
			} else {
				otherPathAnimItemList.get(i)
						.setEndPoint(
								new MyPoint(STARTPOINT.x - (int) (END_LENGTH * EndX),
										STARTPOINT.y - (int) (END_LENGTH * EndY)));

				otherPathAnimItemList.get(i)
						.setNearPoint(
								new MyPoint(STARTPOINT.x - (int) (NEAR_LENGTH * EndX),
										STARTPOINT.y - (int) (NEAR_LENGTH * EndY)));
				otherPathAnimItemList.get(i)
						.setFarPoint(
								new MyPoint(STARTPOINT.x - (int) (FAR_LENGTH * EndX),
										STARTPOINT.y - (int) (FAR_LENGTH * EndY)));
			}
			// 根据初始化的参数放置菜单参数
			otherPathAnimItemList.get(i).setLayoutParams(
					getlpByMyPoint(otherPathAnimItemList.get(i).getStartPoint()));
		}

	}

	public void initControl() {
		main.setOnClickListener(itemMainClickListener);
		for (int i = 0; i < size; i++) {
			otherPathAnimItemList.get(i).setOnClickListener(
					otherItemsAddClickListener);
		}
	}

	/**
	 * Closes only if expanded; when already collapsed it does nothing.
	 */
	public void responseTouch() {
		if (isExpand) {
			isExpand = false;
			closedAnim();
		}
	}

	/**
	 * isExpand flips as soon as the animations start, not when they finish.
	 */
	private OnClickListener itemMainClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					ListenerFlag = 0;
					if (!isExpand) {

						expendAnim();

						isExpand = true;
					} else {
						isExpand = false;

						closedAnim();

					}
				}

	};

	private void closedAnim() {
		// The item spins during the closing move; the translation part comes from
		// getAnimationByOtherItemClosed, whose listener starts the second leg.
		main.startAnimation(getShakeAnimation(main));
		int size = otherPathAnimItemList.size();
		for (int i = 0; i < size; i++) {
			FloatMenuItem item = otherPathAnimItemList.get(i);
			RotateAnimation rotate = new RotateAnimation(0, 1080,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
					0.5f);
			rotate.setDuration(80);
			Animation translate = getAnimationByOtherItemClosed((Integer) item
					.getTag());
			AnimationSet animationSet = new AnimationSet(getContext(), null);
			animationSet.addAnimation(rotate);
			animationSet.addAnimation(translate);
			animationSet.setDuration(260);
			item.startAnimation(animationSet);
		}

	}

	private void expendAnim() {
		main.startAnimation(getShakeAnimation(main));

		int size = otherPathAnimItemList.size();
		for (int i = 0; i < size; i++) {
			FloatMenuItem item = otherPathAnimItemList.get(i);
			Animation an = getAnimationByOtherItemExpend((Integer) item.getTag());
			item.startAnimation(an);
		}
	}

	/**
	 * Does nothing until every child has finished expanding since the last main click.
	 */
	private OnClickListener otherItemsAddClickListener = new OnClickListener() {
				@Override
				public void onClick(View v) {
					main.startAnimation(getShakeAnimation(main));
					// 调用监听
					if (ListenerFlag == otherPathAnimItemList.size()) {
						FloatMenuItem pathItem = (FloatMenuItem) v;
						// The one alpha instance is added to every item's set, so the clicked and
						// the other items fade together over 500 ms.
						AlphaAnimation alpha = new AlphaAnimation(1.0f, 0.0f);
						alpha.setDuration(500);
						AnimationSet animationSet = new AnimationSet(getContext(),
								null);
						animationSet.addAnimation(alpha);
						animationSet.addAnimation(getScaleAnim(
								(Integer) pathItem.getTag(), 1.0f, 2.0f));
						// The clicked item grows to twice its size while the others shrink to
						// nothing; each getScaleAnim end hides its item back at the start point.
						pathItem.startAnimation(animationSet);
						// 除自身外其它项消失
						int current = (Integer) pathItem.getTag();
						int size = otherPathAnimItemList.size();
						for (int i = 0; i < size; i++) {
							if (current != i) {
								FloatMenuItem item = otherPathAnimItemList.get(i);
								AnimationSet animationSet1 = new AnimationSet(
										getContext(), null);
								animationSet1.addAnimation(alpha);
								animationSet1.addAnimation(getScaleAnim(
										(Integer) item.getTag(), 1.0f, 0.0f));
								item.startAnimation(animationSet1);
							}
						}
						if (floatChildMenuLinster != null) {
							floatChildMenuLinster.didSelectedItem(
									pathItem, (Integer) pathItem.getTag());
						}
						// No close animation runs here; the scale animations already return the
						// items to the start point hidden.
						isExpand = false;
					}
				}

	};

	public void setFloatChildMenuLinster(FloatChildMenuLinster floatChildMenuLinster) {
		this.floatChildMenuLinster = floatChildMenuLinster;
	}

	/**
	 * View animations do not move the layout position, so after each leg this rebuilds square
	 * child params with margins at the reached point.
	 */
	private LayoutParams getlpByMyPoint(MyPoint p) {
		LayoutParams temp;
		temp = new LayoutParams(CHILD_ITEM_HEIGHT, CHILD_ITEM_HEIGHT);
		temp.topMargin = p.y;
		temp.leftMargin = p.x;
		return temp;
	}

	protected Animation animRotate(float fromAngle, float toAngle, float x, float y) {
		RotateAnimation rotate = new RotateAnimation(fromAngle, toAngle,
				Animation.RELATIVE_TO_SELF, x, Animation.RELATIVE_TO_SELF, y);
		rotate.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animation.setFillAfter(true);
			}
		});
		return rotate;
	}

	// 按两点的绝对坐标差移动控件
	protected Animation animTranslate(MyPoint fromPoint, MyPoint toPoint,
			long duration) {
		TranslateAnimation anTransformation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, toPoint.x
						- fromPoint.x, Animation.RELATIVE_TO_SELF, 0f,
				Animation.ABSOLUTE, toPoint.y - fromPoint.y);
		anTransformation.setDuration(duration);
		return anTransformation;
	}

	protected Animation mainAnimTranslate(MyPoint fromPoint,
			MyPoint toPoint, long duration) {
		TranslateAnimation anTransformation = new TranslateAnimation(
				Animation.RELATIVE_TO_PARENT, 0f, Animation.ABSOLUTE, toPoint.x
						- fromPoint.x, Animation.RELATIVE_TO_PARENT, 0f,
				Animation.ABSOLUTE, toPoint.y - fromPoint.y);
		anTransformation.setDuration(duration);
		anTransformation.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			// Lays the main button out at the new STARTPOINT and re-enables it; while disabled,
			// onSensorChanged ignores further tilts.
			@Override
			public void onAnimationEnd(Animation arg0) {
				LayoutParams temp = new LayoutParams(MAIN_HEIGHT,
						MAIN_HEIGHT);
				temp.topMargin = STARTPOINT.y;
				temp.leftMargin = STARTPOINT.x;
				main.setLayoutParams(temp);

				main.setEnabled(true);
			}
		});
		return anTransformation;
	}

	// 组合子项序号获取动画
	private Animation getAnimationByOtherItemExpend (final int i) {
		final FloatMenuItem item = otherPathAnimItemList.get(i);
		if (!item.isShown()) {
			item.setVisibility(View.VISIBLE);
		}
		Animation translate = animTranslate(item.getStartPoint(),
				item.getFarPoint(), 180);
		translate.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				FloatMenuItem sameItem = otherPathAnimItemList.get(i);
				sameItem.clearAnimation();
				sameItem.setLayoutParams(getlpByMyPoint(sameItem.getFarPoint()));
				Animation translate = animTranslate(sameItem.getFarPoint(), sameItem.getNearPoint(), 180);
				translate.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						FloatMenuItem sameItem = otherPathAnimItemList
								.get(i);
						sameItem.clearAnimation();
						sameItem.setLayoutParams(getlpByMyPoint(sameItem.getNearPoint()));
						Animation translate = animTranslate(sameItem
								.getNearPoint(), sameItem.getEndPoint(), 180);
						translate
								.setAnimationListener(new AnimationListener() {

									@Override
									public void onAnimationStart(
											Animation animation) {

									}

									@Override
									public void onAnimationRepeat(
											Animation animation) {

									}

									@Override
									public void onAnimationEnd(
											Animation animation) {

										FloatMenuItem sameItem = otherPathAnimItemList.get(i);
										sameItem.setLayoutParams(
												getlpByMyPoint(sameItem
														.getEndPoint()));
										sameItem.clearAnimation();
										// Reached only after the end leg, so ListenerFlag equals
										// the child count only when every child is in its final
										// place.
										ListenerFlag++;

									}
								});
						sameItem.startAnimation(translate);

					}
				});
				sameItem.startAnimation(translate);

			}
		});
		return translate;
	}

	// 子项都关闭
	private Animation getAnimationByOtherItemClosed (final int i) {
		FloatMenuItem item = otherPathAnimItemList.get(i);
		Animation translate = animTranslate(item.getEndPoint(),
				item.getFarPoint(), 180);
		translate.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation arg0) {
				FloatMenuItem sameItem = otherPathAnimItemList.get(i);
				sameItem.clearAnimation();
				sameItem.setLayoutParams(getlpByMyPoint(sameItem.getFarPoint()));
				Animation translate = animTranslate(sameItem.getFarPoint(),
						sameItem.getStartPoint(), 180);
				translate.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						FloatMenuItem sameItem = otherPathAnimItemList.get(i);
						sameItem.setLayoutParams(getlpByMyPoint(sameItem.getStartPoint()));
						if (sameItem.isShown()) {
							// INVISIBLE rather than GONE, so the item keeps its layout slot at the
							// start point.
							sameItem.setVisibility(View.INVISIBLE);
						}
						sameItem.clearAnimation();
						ListenerFlag++;

					}
				});

				sameItem.startAnimation(translate);
			}
		});
		return translate;
	}

	// 组合子项序号获取放大缩小，动画
	protected Animation getScaleAnim(final int i, float startScale,
			float endScale) {
		// 以自身中心为轴缩放
		ScaleAnimation scaleAnimation = new ScaleAnimation(startScale, endScale,
				startScale, endScale, Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		// 设置动画播放时间
		scaleAnimation.setDuration(500);
		scaleAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// Clears the scale and returns the item to the start point, hidden, so the menu
				// ends collapsed after a selection.
				FloatMenuItem sameItem = otherPathAnimItemList.get(i);
				sameItem.clearAnimation();
				sameItem.setLayoutParams(getlpByMyPoint(sameItem
						.getStartPoint()));
				if (sameItem.isShown()) {
					sameItem.setVisibility(View.INVISIBLE);
				}
			}

		});
		return scaleAnimation;
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// Tilts are ignored while expanded, without children, or while the last child is still
		// shown, as during a close run.
		if(isExpand || size == 0 || otherPathAnimItemList.get(size - 1).isShown()){
			return;
		}
		// values[0] is the x-axis acceleration in m/s²; readings between -3 and 3 leave the side
		// unchanged.
		float vertical = event.values[0];
		if (main.isEnabled() && vertical >= 3.0 && !LEFT) {
			LEFT = true;
			// The old start point is kept as the far point before setFloatMenuViewSize builds a
			// new STARTPOINT and moves the children there, so the animation spans old to new
			// position.
			main.setFarPoint(main.getStartPoint());
			setFloatMenuViewSize();
			main.setEndPoint(main.getStartPoint());
			Animation anim = mainAnimTranslate(main.getFarPoint(), main.getEndPoint(), 800);
			// Disabling before the animation blocks another flip until mainAnimTranslate's end
			// listener re-enables the button.
			main.setEnabled(false);
			main.startAnimation(anim);
		}
		if (main.isEnabled() && vertical <= -3.0 && LEFT) {
			LEFT = false;
			main.setFarPoint(main.getStartPoint());
			setFloatMenuViewSize();
			main.setEndPoint(main.getStartPoint());
			Animation anim = mainAnimTranslate(main.getFarPoint(), main.getEndPoint(), 800);
			main.setEnabled(false);
			main.startAnimation(anim);
		}
	}

	/**
	 * A 10 px horizontal offset driven by CycleInterpolator(5) swings back and forth five times
	 * over 300 ms and ends at rest.
	 */
	public Animation getShakeAnimation(View view) {
		TranslateAnimation trans = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 10f,
				Animation.RELATIVE_TO_SELF, 0f, Animation.ABSOLUTE, 0f);
		trans.setInterpolator(new CycleInterpolator(5f));
		trans.setDuration(300);
		return trans;
	}

}
