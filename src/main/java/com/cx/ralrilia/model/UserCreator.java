/*
 * Rebuilds a User from a Parcel for Android's Parcelable machinery, reading the fields back in a
 * fixed order.
 */
package com.cx.ralrilia.model;

import android.os.Parcel;
import android.os.Parcelable;

// 桥接Parcel与User的接口实现器
final class UserCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        // Read in the order User.writeToParcel writes: nickname, userId, avatar, online.
        User user = new User();
        user.setNickname(source.readString());
        user.setUserId(source.readString());
        user.setAvatar(source.readString());
        // Only 1 means online; 0 or any other int reads as offline.
        user.setOnline(source.readInt() == 1);
        return user;
    }

    @Override
    public final Object[] newArray(int size) {
        // The array's slots start out null.
        return new User[size];
    }
}
