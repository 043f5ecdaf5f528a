/*
 * Fills the dialog_record layout from one OpenRecord: avatar, name, door, open method and time as
 * text, then one capture picture. Images load through the shared ImageLoader, and the close
 * button, back or a touch outside dismisses the dialog.
 */
package com.teldero.hxgtpolice.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.teldero.hxgtpolice.R;
import com.teldero.hxgtpolice.f.DateFormatter;
import com.teldero.hxgtpolice.pojo.OpenRecord;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 开门记录详情: 开门人、门禁、开门方式、时间及抓拍照片
 */
public class RecordDialog extends Dialog {

    private OpenRecord record;

    public RecordDialog(Context context, OpenRecord record) {
        super(context, R.style.dialog_default_theme);
        this.record = record;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_record);
        ImageLoader imageLoader = ImageLoader.getInstance();

        ImageView headView = findViewById(R.id.record_dialog_head);
        // With no icon URL the head view keeps the layout's image.
        if (!TextUtils.isEmpty(record.getIcon()))
            imageLoader.displayImage(record.getIcon(), headView);
        ((TextView) findViewById(R.id.record_dialog_name)).setText(record.getUsername());
        ((TextView) findViewById(R.id.record_dialog_door)).setText(record.getDoorname());
        ((TextView) findViewById(R.id.record_dialog_type)).setText(record.getTypename());
        // A null doortime leaves the time text as the layout sets it, and formatDate is never
        // called with null.
        if (record.getDoortime() != null) {
            ((TextView) findViewById(R.id.record_dialog_time)).setText(
                    DateFormatter.formatDate(record.getDoortime(), "yyyy-MM-dd HH:mm:ss"));
        }

        // 优先显示大图, 没有大图时显示缩略图
        String picture = TextUtils.isEmpty(record.getBigpicture()) ? record.getThumbnail() : record.getBigpicture();
        ImageView pictureView = findViewById(R.id.record_dialog_picture);
        // When both the large picture and the thumbnail are empty, nothing is loaded.
        if (!TextUtils.isEmpty(picture))
            imageLoader.displayImage(picture, pictureView);

        findViewById(R.id.record_dialog_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        setCancelable(true);
        setCanceledOnTouchOutside(true);
        // Full width with content height.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
