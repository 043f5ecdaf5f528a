/*
 * Wraps a single patrolphoto string so it can travel inside a Parcel. PatrolRecord uses it this
 * way for its photo list, writing it with writeTypedList and rebuilding it through this class's
 * CREATOR.
 */
package com.teldero.hxgtpolice.pojo;

import android.os.Parcel;
import android.os.Parcelable;

public class PatrolPhoto implements Parcelable{

    private String patrolphoto;

    public String getPatrolphoto() {
        return patrolphoto;
    }

    public void setPatrolphoto(String patrolphoto) {
        this.patrolphoto = patrolphoto;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This one string is the whole Parcel payload, and a null patrolphoto is written and read
        // back as null.
        dest.writeString(this.patrolphoto);
    }

    public PatrolPhoto() {
    }

    protected PatrolPhoto(Parcel in) {
        this.patrolphoto = in.readString();
    }

    public static final Parcelable.Creator<PatrolPhoto> CREATOR = new Parcelable.Creator<PatrolPhoto>() {
        @Override
        public PatrolPhoto createFromParcel(Parcel source) {
            return new PatrolPhoto(source);
        }

        @Override
        public PatrolPhoto[] newArray(int size) {
            return new PatrolPhoto[size];
        }
    };
}
