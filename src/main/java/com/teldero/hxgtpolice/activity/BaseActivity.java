/*
 * Shared base for the app's pages: each subclass implements handleMessage, and onCreate fills
 * context with the application context and activity with the page itself. A subclass that stores
 * an ActivityHandler in handler has its queued messages dropped in onDestroy. getResources resets
 * the configuration to defaults on every call, so the system font size setting is not applied.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PersistableBundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.lang.ref.WeakReference;

/**
 * 基类（用于提供handler）<br>
 * 建议：新创建的Activity继承自该类
 */
public abstract class BaseActivity extends AppCompatActivity {

  protected Context context = null;
  protected BaseActivity activity = null;
  protected Handler handler = null;

  protected abstract void handleMessage(Message msg);

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    context = this.getApplicationContext();
    activity = this;
  }

  @Override
  public void onCreate(@Nullable Bundle savedInstanceState, @Nullable PersistableBundle persistentState) {
    super.onCreate(savedInstanceState, persistentState);
  }

  @Override
  protected void onDestroy() {
    if (handler != null) {
      // A null token matches everything, so every queued message and runnable is removed and none
      // runs after the page is destroyed.
      handler.removeCallbacksAndMessages(null);
      handler = null;
    }
    super.onDestroy();
  }

  // 设置字体不受系统规格影响
  @Override
  public Resources getResources() {
    Resources res = super.getResources();
    Configuration config = new Configuration();
    config.setToDefaults();
    // setToDefaults resets every configuration field, not only font scale, and this runs on each
    // getResources call.
    res.updateConfiguration(config, res.getDisplayMetrics());
    return res;
  }

  //handler避免内存泄漏机制
  public static class ActivityHandler extends Handler {
    private WeakReference<BaseActivity> activityRef;


    public ActivityHandler(BaseActivity activity) {
      activityRef = new WeakReference<>(activity);
    }

    @Override
    public void handleMessage(Message msg) {
      // The weak reference lets the page be collected while messages wait; a message arriving
      // after that is dropped.
      BaseActivity activity = activityRef.get();
      if (activity != null) {
        activity.handleMessage(msg);
      }
    }
  }


}
