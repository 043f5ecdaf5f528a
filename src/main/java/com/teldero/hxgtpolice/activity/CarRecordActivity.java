/*
 * Shows the vehicle registration list layout, bound with ButterKnife; the only handled action is
 * the back button, which closes the page.
 */
package com.teldero.hxgtpolice.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;

/**
 * 车辆登记列表
 */

public class CarRecordActivity extends BaseActivity {

  @Override
  protected void handleMessage(Message message) {

  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_car_record);
    ButterKnife.bind(this);
  }

  @OnClick({R.id.back})
  public void click(View view) {
    finish();
  }
}
