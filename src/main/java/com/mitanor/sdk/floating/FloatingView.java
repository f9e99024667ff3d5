package com.mitanor.sdk.floating;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.mitanor.sdk.Fragment.MainFragmentDialog;
import com.mitanor.sdk.utils.MResource;
import com.mitanor.sdk.utils.UiUtils;

/**
 * Floating button in its own window: dragging moves it and snaps it to a side, and a tap opens
 * MainFragmentDialog.
 */
public class FloatingView extends RelativeLayout {

  private static final int LEFT = Gravity.LEFT;
  private static final int TOP = Gravity.TOP;
  private static final int RIGHT = Gravity.RIGHT;
  private static final int BOTTOM = Gravity.BOTTOM; // 方向变化

  private boolean isScroll;
  private float mTouchStartX;
  private float mTouchStartY;
  private ImageView mFloatingImg;
  private int mGravity = Gravity.RIGHT;
  private Activity mActivity;
  private int buttonSize;

  private int screenWidth;
  private int screenHeight;
  private WindowManager wm;
  private WindowManager.LayoutParams wmParams;

  float initialX;    //初始化的布局坐标
  float initialY;
  float initialTouchX;    //初始化触摸点坐标
  float initialTouchY;

  public FloatingView(Activity activity) {
    super(activity);
    mActivity = activity;

    LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
    layoutInflater.inflate(MResource.getLayoutId(mActivity, "bf_layout_floating_view"), this);
    mFloatingImg = findViewById(MResource.getId(mActivity, "floating_img"));

    wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

    // 60dp in pixels, used both as the button size and as the drag threshold.
    buttonSize = UiUtils.dip2px(activity, 60);

    screenWidth = wm.getDefaultDisplay().getWidth();
    screenHeight = wm.getDefaultDisplay().getHeight();
    wmParams = new WindowManager.LayoutParams();
    // 设置window type
    wmParams.type = WindowManager.LayoutParams.TYPE_APPLICATION;
    // 设置图片格式，效果为背景透明
    wmParams.format = PixelFormat.RGBA_8888;
    // With BOTTOM gravity, y counts up from the bottom edge, which is why dragging subtracts the
    // vertical finger movement.
    wmParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
    // Not focusable, so key input keeps going to the activity.
    wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
    // 设置悬浮窗口长宽数据
    wmParams.width = buttonSize;
    wmParams.height = buttonSize;

    // Starts at the left edge, half the screen height up.
    wmParams.y = screenHeight / 2;
    wmParams.x = 0;

  }

  /**
   * 自动贴边
   */
  private void autoView() {
    int[] position = new int[2];
    getLocationOnScreen(position);

    int resultX;
    // For example, with screenWidth 1080 and width 180, a left edge past 450 (the centre right of
    // the middle) gives LEFT, which sets x to screenWidth and moves the button to the right.
    if (position[0] > (screenWidth - getWidth()) / 2) {
      resultX = LEFT;
    } else {
      resultX = RIGHT;
    }
    updateViewPosition(resultX);
  }

  /**
   * 更新浮标的位置
   */
  private void updateViewPosition() {
    wm.updateViewLayout(this, wmParams);
  }

  /**
   * XY 值根据 重心来设置
   */
  private void updateViewPosition(int gravity) {
    mGravity = gravity;
    // autoView only passes LEFT or RIGHT, so only the x cases run from there.
    switch (mGravity) {
      case LEFT:
        wmParams.x = screenWidth;
        break;
      case TOP:
        wmParams.y = screenHeight;
        break;
      case RIGHT:
        wmParams.x = 0;
        break;
      case BOTTOM:
        wmParams.y = 0;
        break;
      default:
        break;
    }

    wm.updateViewLayout(this, wmParams);
  }

  /**
   * Removes the button; show() and hide() both use wm, so neither may be called after this.
   */
  public void dispose() {
    if (wm != null) {
      hide();
      wm = null;
    }
  }

  public void hide() {
    if (isShown()) {
      // Removing a view that is not attached throws, hence the check.
      wm.removeViewImmediate(this);
    }
  }

  /**
   * 通过触摸 改变坐标
   */
  @Override
  public boolean onTouchEvent(MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        mTouchStartX = event.getX();
        mTouchStartY = event.getY();
        initialX = wmParams.x;
        initialY = wmParams.y;
        initialTouchX = event.getRawX();
        initialTouchY = event.getRawY();

        break;
      // After a drag the button snaps to a side; otherwise the touch counts as a tap.
      case MotionEvent.ACTION_UP:
        if (isScroll) {
          autoView();
        } else {

          new MainFragmentDialog().show(mActivity.getFragmentManager(), "0");
        }
        isScroll = false;
        mTouchStartY = mTouchStartX = 0;
        break;
      case MotionEvent.ACTION_MOVE:
        if (isScroll) {

          // x = initialX + finger dx. y = initialY - finger dy, e.g. y 800 with the finger 50px
          // lower gives 750.
          int moveX = (int) (initialTouchX - event.getRawX());
          int moveY = (int) (event.getRawY() - initialTouchY);

          wmParams.x = (int) initialX - moveX;
          wmParams.y = (int) initialY - moveY;

          updateViewPosition();
        } else {

          // Dragging starts only after moving more than buttonSize pixels from the touch-down
          // point; smaller moves still count as a tap.
          if (Math.abs(mTouchStartX - event.getX()) > buttonSize || Math.abs(mTouchStartY - event.getY()) > buttonSize) {

            // 是否正在 滚动
            updateViewPosition();
            isScroll = true;
          } else {

            isScroll = false;
          }
        }
        break;
      default:
        break;
    }
    return super.onTouchEvent(event);
  }

  /**
   * 显示悬浮框
   */
  public void show() {
    try {
      // Adding an already attached view throws; the catch makes a repeated show() do nothing.
      wm.addView(this, wmParams);
    } catch (RuntimeException e) {
    }
  }
}
