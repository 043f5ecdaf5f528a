/*
 * Represents one row of the grouped recording list, chosen by the constructor flag: a header row
 * holding only a start time, or a file row whose isFull turns true at 4 files. Header rows have a
 * null file list, so isFull and getFiles().add apply only to file rows.
 */
package com.teldero.yingshiyun.pojo;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RecordGroup {

    private Calendar startTime;
    private List<RecordFile> files;

    public RecordGroup(boolean haveFiles) {
        if (haveFiles) {
            this.files = new ArrayList<>(4);
        }
    }

    public boolean isFull() {
        return files.size() >= 4;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public void setStartTime(Calendar startTime) {
        this.startTime = startTime;
    }

    public List<RecordFile> getFiles() {
        return files;
    }
}
