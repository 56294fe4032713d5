/*
 * Shows a full-screen splash layout with no title bar and fades its content view from 30% to full
 * opacity over two seconds. When the fade ends, it opens MainActivity and finishes itself, so back
 * does not return to the splash. Analytics setup runs once in onCreate, before the animation
 * starts.
 */
package com.dorvevo.magicstrip.main;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.dorvevo.magicstrip.R;
import com.dorvevo.magicstrip.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class SplashActivity extends BaseActivity {
    private static final String TAG = SplashActivity.class.getSimpleName();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features have to be requested before any content is set, so this comes before
        // super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.splash_activity);
        View contentView = findViewById(R.id.content_view);
        initMobClickAgent();
        startAnimation(contentView);
    }

    private void initMobClickAgent() {
        MobclickAgent.openActivityDurationTrack(false);//禁止默认的页面统计方式，这样将不会再自动统计Activity
        MobclickAgent.setScenarioType(this, MobclickAgent.EScenarioType.E_UM_NORMAL);
        MobclickAgent.onEvent(SplashActivity.this, "initMobclickAgent");    //事件LOG日志
    }

    private void startAnimation(View contentView) {
        AlphaAnimation animation = new AlphaAnimation(0.3f, 1f);
        animation.setDuration(2000);
        contentView.startAnimation(animation);
        // The listener is attached right after starting, before any frame is drawn, so the end
        // callback is still delivered.
        animation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                MainActivity.start(SplashActivity.this);
                // Finishing removes the splash from the back stack; without it, back from the next
                // screen would show this screen again.
                SplashActivity.this.finish();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

}
