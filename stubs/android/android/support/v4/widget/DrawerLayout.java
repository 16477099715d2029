// Stand-in for support-v4's DrawerLayout (19.1.0's lacks setStatusBarBackgroundColor; later ones are not served):
// a FrameLayout whose left or right gravity children are drawers, hidden until opened. Only the members this app calls.
package android.support.v4.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.WindowInsets;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
	private final Paint mStatusBarPaint = new Paint();
	private int mTopInset;

	public DrawerLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWillNotDraw(false);
	}

	public void setStatusBarBackgroundColor(int color) {
		mStatusBarPaint.setColor(color);
		invalidate();
	}

	@Override
	public WindowInsets onApplyWindowInsets(WindowInsets insets) {
		mTopInset = insets.getSystemWindowInsetTop();
		return super.onApplyWindowInsets(insets);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (getFitsSystemWindows() && mTopInset > 0)
			canvas.drawRect(0, 0, getWidth(), mTopInset, mStatusBarPaint);
	}

	@Override
	public void onViewAdded(View child) {
		super.onViewAdded(child);
		if (drawerGravity(child) != 0)
			child.setVisibility(GONE);
	}

	/**
	 * Shows each child on the wanted edge at once and brings it to the front, without the slide
	 * animation of the support library's DrawerLayout.
	 */
	public void openDrawer(int gravity) {
		int wanted = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerGravity(child) == wanted) {
				child.setVisibility(VISIBLE);
				child.bringToFront();
			}
		}
	}

	/**
	 * Hides the drawer at once, where the support class slides it closed.
	 */
	public void closeDrawer(View drawerView) {
		drawerView.setVisibility(GONE);
	}

	public void closeDrawers() {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (drawerGravity(child) != 0)
				closeDrawer(child);
		}
	}

	public boolean isDrawerVisible(View drawer) {
		return drawer.getVisibility() == VISIBLE;
	}

	private int drawerGravity(View child) {
		int gravity = Gravity.getAbsoluteGravity(((LayoutParams) child.getLayoutParams()).gravity, getLayoutDirection())
				& Gravity.HORIZONTAL_GRAVITY_MASK;
		return gravity == Gravity.LEFT || gravity == Gravity.RIGHT ? gravity : 0;
	}
}
