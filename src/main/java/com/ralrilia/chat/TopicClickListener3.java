/*
 * Opens DetailAboutMeActivity for a post's topic, passing the goods name as topicId. isMind is
 * true exactly when the goods extra is non-empty; this is the same value the adapter uses as a
 * drawable name for summaries 3, 4 and 5.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Session;

final class TopicClickListener3 implements View.OnClickListener {
    final RepliesAdapter adapter;
    private final Session post;

    TopicClickListener3(RepliesAdapter adapter, Session session) {
        this.adapter = adapter;
        this.post = session;
    }

    public final void onClick(View v) {
        Intent intent = new Intent(adapter.activity, DetailAboutMeActivity.class);
        // A null extra and an empty extra both give false.
        if (this.post.getGoods().getExtra() == null || "".equals(post.getGoods().getExtra())) {
            intent.putExtra("isMind", false);
        } else {
            intent.putExtra("isMind", true);
        }
        intent.putExtra("topicId", this.post.getGoods().getName());
        adapter.activity.startActivity(intent);
    }
}
