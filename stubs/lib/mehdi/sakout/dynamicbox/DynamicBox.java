/*
 * Stand-in for the DynamicBox loading-state library. It puts a FrameLayout in the target's place
 * (same index and layout params, not its id) holding the target plus a loading view, an exception
 * view and any custom views; show* shows one overlay, hideAll shows only the target.
 * The target must have a parent (it must not be the root of its layout).
 */
package mehdi.sakout.dynamicbox;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class DynamicBox {

    private final View target;
    private final FrameLayout container;
    private final LinearLayout loadingView;
    private final TextView loadingText;
    private final TextView exceptionText;

    public DynamicBox(Context context, View target) {
        this.target = target;
        ViewGroup parent = (ViewGroup) target.getParent();
        int index = parent.indexOfChild(target);
        ViewGroup.LayoutParams params = target.getLayoutParams();
        parent.removeViewAt(index);
        container = new FrameLayout(context);
        parent.addView(container, index, params);
        container.addView(target, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        loadingView = new LinearLayout(context);
        loadingView.setOrientation(LinearLayout.VERTICAL);
        loadingView.setGravity(Gravity.CENTER);
        loadingView.addView(new ProgressBar(context));
        loadingText = new TextView(context);
        loadingText.setText("加载中...");
        loadingView.addView(loadingText);
        addOverlay(loadingView);

        exceptionText = new TextView(context);
        exceptionText.setGravity(Gravity.CENTER);
        exceptionText.setText("出错了");
        addOverlay(exceptionText);
    }

    public DynamicBox(Context context, int layoutId) {
        this(context, ((Activity) context).findViewById(layoutId));
    }

    private void addOverlay(View view) {
        view.setVisibility(View.GONE);
        container.addView(view, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
    }

    private void show(View view) {
        for (int i = 0; i < container.getChildCount(); i++) {
            View child = container.getChildAt(i);
            child.setVisibility(child == view ? View.VISIBLE : View.GONE);
        }
    }

    public void addCustomView(View view, String tag) {
        view.setTag(tag);
        addOverlay(view);
    }

    public void showLoadingLayout() {
        show(loadingView);
    }

    public void setLoadingMessage(String message) {
        loadingText.setText(message);
    }

    public void showExceptionLayout() {
        show(exceptionText);
    }

    public void setOtherExceptionMessage(String message) {
        exceptionText.setText(message);
    }

    public void hideAll() {
        show(target);
    }
}
