/*
 * Rebuilds an IMMessage from a Parcel. It reads status, direction, body, send time, local id, read
 * state, sender and receiver in that order, with int and string reads as shown. The writing side
 * must write the same types in the same order, or later values land in the wrong fields.
 */
package com.cx.ralrilia.model;

import android.os.Parcel;
import android.os.Parcelable;

// 桥接Parcel与IMMessage的接口实现器
final class IMMessageCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel source) {
        IMMessage message = new IMMessage();
        message.setStatus(Integer.valueOf(source.readInt()));
        message.setDirection(source.readInt());
        message.setBody(source.readString());
        message.setSendTime(source.readString());
        message.setLocalId(source.readString());
        message.setReadState(source.readInt());
        message.setSender(source.readString());
        message.setReceiver(source.readString());
        return message;
    }

    @Override
    public final Object[] newArray(int size) {
        return new IMMessage[size];
    }
}
