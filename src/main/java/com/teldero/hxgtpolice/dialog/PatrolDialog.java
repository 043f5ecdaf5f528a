/*
 * Fills the dialog_patrol layout from one PatrolRecord when the dialog is created: avatar, name,
 * police number, patrol point, clock time and remark. It then adds one 80dp thumbnail per patrol
 * photo to the patrol_pics LinearLayout. Images load asynchronously through the shared
 * ImageLoader, and the close button, back or a touch outside dismisses the dialog.
 */
package com.teldero.hxgtpolice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.teldero.hxgtpolice.pojo.PatrolPhoto;
import com.teldero.hxgtpolice.pojo.PatrolRecord;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 巡更记录详情: 巡更人员、巡更点、时间、备注及现场照片
 */
public class PatrolDialog extends Dialog {

    private PatrolRecord record;

    public PatrolDialog(Context context, PatrolRecord record) {
        super(context, R.style.dialog_default_theme);
        this.record = record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_patrol);
        ImageLoader imageLoader = ImageLoader.getInstance();

        ImageView headView = findViewById(R.id.patrol_head);
        // With no icon URL the head view keeps the image the layout gives it.
        if (!TextUtils.isEmpty(record.getIcon()))
            imageLoader.displayImage(record.getIcon(), headView);
        ((TextView) findViewById(R.id.patrol_name)).setText(record.getUsername());
        // 警号是int, 须转为文字, 否则会被当作资源id
        ((TextView) findViewById(R.id.patrol_police_no)).setText(String.valueOf(record.getPoliceid()));
        ((TextView) findViewById(R.id.patrol_point)).setText(record.getPatrolname());
        // clockdate单位为秒
        ((TextView) findViewById(R.id.patrol_time)).setText(
                DateFormatter.formatMillis(record.getClockdate() * 1000L, "yyyy-MM-dd HH:mm:ss"));
        ((TextView) findViewById(R.id.patrol_remark)).setText(record.getPatrolremark());

        LinearLayout picsView = findViewById(R.id.patrol_pics);
        // A null photo list shows no thumbnails.
        if (record.getPatrolpiclist() != null) {
            // 80dp in pixels, e.g. 240 at density 3, with a right margin of a tenth of that, 24.
            int size = (int) (80 * getContext().getResources().getDisplayMetrics().density);
            for (PatrolPhoto photo : record.getPatrolpiclist()) {
                ImageView imageView = new ImageView(getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
                params.rightMargin = size / 10;
                imageView.setLayoutParams(params);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // Placeholder shown until ImageLoader delivers the photo.
                imageView.setImageResource(R.mipmap.default_image);
                picsView.addView(imageView);
                imageLoader.displayImage(photo.getPatrolphoto(), imageView);
            }
        }

        findViewById(R.id.patrol_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Widens the window to full width with content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
