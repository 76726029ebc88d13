/*
 * Opens TopicDetailActivity for a clicked list row, passing the row's Commodity tag as the
 * "topicmodel" extra with request code 2000.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Commodity;

final class TopicOpenListener2 implements View.OnClickListener
{
    final OtherFileListAdapter adapter;

    TopicOpenListener2(OtherFileListAdapter adapter)
    {
        this.adapter = adapter;
    }

    public void onClick(View v)
    {
        Commodity item = (Commodity)v.getTag();
        // A view with no tag is ignored instead of opening an empty detail screen.
        if(item==null) {
        	return;
        }
        Intent intent = new Intent(this.adapter.activity, TopicDetailActivity.class);
        intent.putExtra("topicmodel", item);
        adapter.activity.startActivityForResult(intent, 2000);
    }
}
