/*
 * Shows a read-only profile of one Floater passed in the launching Intent under the "floater"
 * extra: name, phone, address, house name, check and leave dates, and avatar. The views are bound
 * by ButterKnife first, then filled once in onCreate; the back view only finishes the activity.
 */
package com.teldero.hxgtpolice.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.pojo.Floater;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.itheima.roundedimageview.RoundedImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FloaterInfoActivity extends BaseActivity {

    @BindView(R.id.floater_head)
    RoundedImageView floaterHead;

    @BindView(R.id.floater_name)
    TextView floaterName;

    @BindView(R.id.floater_phone)
    TextView floaterPhone;

    @BindView(R.id.floater_home)
    TextView floaterHome;

    @BindView(R.id.floater_house)
    TextView floaterHouse;

    @BindView(R.id.floater_enter_date)
    TextView floaterEnterDate;

    @BindView(R.id.floater_leave_date)
    TextView floaterLeaveDate;

    @Override
    protected void handleMessage(Message message) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_floater_info);
        ButterKnife.bind(this);

        Intent intent = getIntent();
        // The caller must supply this Parcelable extra; if it is absent, getParcelableExtra gives
        // null and the next line throws NullPointerException.
        Floater floater = intent.getParcelableExtra("floater");

        floaterName.setText(floater.getRealname());
        floaterPhone.setText(floater.getMobile());
        floaterHome.setText(floater.getAddressstr());
        floaterHouse.setText(floater.getHousename());
        // The check date is held in seconds and shown only to day precision in the yyyy-MM-dd
        // pattern.
        floaterEnterDate.setText(DateFormatter.formatSeconds(floater.getCheckdate(), "yyyy-MM-dd"));
        // A move-away date of 0 or less is treated as not having left, so the leave field keeps
        // whatever text the layout gives it.
        if (floater.getMoveawaydate() > 0) {
            floaterLeaveDate.setText(DateFormatter.formatSeconds(floater.getMoveawaydate(), "yyyy-MM-dd"));
        }

        // A null or empty icon skips image loading, leaving the layout's default head image in
        // place.
        if (!TextUtils.isEmpty(floater.getIcon())) {
            ImageLoader.getInstance().displayImage(floater.getIcon(), floaterHead);
        }
    }

    @OnClick(R.id.back)
    public void click(View view) {
        finish();
    }
}
