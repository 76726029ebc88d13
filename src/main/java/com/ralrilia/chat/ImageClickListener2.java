package com.ralrilia.chat;

import android.view.View;

final class ImageClickListener2 implements View.OnClickListener {
    final MessageAdapter host;

    ImageClickListener2(MessageAdapter adapter) {
        this.host = adapter;
    }

    @Override
    public final void onClick(View view) {
    }
}
