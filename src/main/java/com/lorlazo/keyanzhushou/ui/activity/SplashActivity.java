/*
 * Shows a full-screen splash image that fades in over two seconds and then moves on to
 * MainTabActivity. The image URL comes from a randomly chosen ad in the cached list under
 * splash_adv, or from a fixed default when nothing is cached. It must be set before the animation
 * starts, because the start callback loads it with Picasso.
 */
package com.lorlazo.keyanzhushou.ui.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.lorlazo.keyanzhushou.R;
import com.lorlazo.keyanzhushou.bean.Adv;
import com.lorlazo.keyanzhushou.utils.ACache;

import java.util.ArrayList;
import java.util.Random;

public class SplashActivity extends BaseActivity {

    private static final String TAG = "SplashActivity";
    private ArrayList<Adv> advs = new ArrayList<>();

    private String curAdv;
    private ACache aCache;
    private ImageView iv_splash;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why the view is
        // inflated by hand and attached only after this setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        View view = View.inflate(this, R.layout.activity_splash, null);
        iv_splash = (ImageView) view.findViewById(R.id.iv_splash);

        aCache = ACache.get(this);
        // 判断缓存是否存在 存在则从缓存读取 不存在使用默认广告图
        if (aCache.getAsObject("splash_adv") != null) {
            getAdvFromCache();
        } else {
            curAdv = "https://shop.example/data/upload/shop/adv/05108706627535379.jpg";
        }

        setContentView(view);
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setDuration(2000);
        view.startAnimation(animation);

        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                // The image is fetched only when the fade begins, so it may appear partway through
                // the two-second animation.
                Picasso.with(SplashActivity.this).load(curAdv).into(iv_splash);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                forward(MainTabActivity.class);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * 从缓存读取广告
     */
    private void getAdvFromCache() {
        Log.e(TAG, "从缓存读取广告");
        if (advs != null) {
            advs.clear();
        }
        advs.addAll((ArrayList<Adv>) aCache.getAsObject("splash_adv"));
        Random random = new Random();
        // nextInt needs a positive bound, so an empty cached list throws here; with three cached
        // ads, cur is 0, 1 or 2.
        int cur = random.nextInt(advs.size());
        Log.e(TAG, "cur" + cur);
        curAdv = advs.get(cur).getImgUrl();
    }
}
