/*
 * Opens MindDetailActivity when a type "3" session in the activity's reply list is tapped. The
 * session's topic and comment fields are copied into an Advertisement, which is passed as the
 * "mindModel" extra. Other session types do nothing.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.Session;

final class ReplyItemClickListener implements AdapterView.OnItemClickListener
{

    ReplyItemClickListener(MyRepliesListActivityNew mrlan)
    {
        super();
        activity = mrlan;
    }

    public final void onItemClick(AdapterView parent, View view, int position, long id) {
    	
        // 前两行为列表头部，不响应点击
        if(position != 0 && position != 1)
        {
        	// Positions are offset by one against the replies list, so list position 2 reads
        	// replies index 1.
        	Session session = (Session)activity.replies.get(position - 1);
        	
        	if("3".equals(session.getType()))
        	{
        		Advertisement adSense = new Advertisement();
        		adSense.setTopicId(session.getTopic().getTopicId());
        		adSense.setCommentId(session.getCommentId());
        		adSense.setModifyTime(session.getTopic().getModifyTime());
        		adSense.setBackImg(session.getTopic().getBackImg());
        		adSense.setContent(session.getTopic().getContent());
        		Intent intent = new Intent();
        		intent.setClass(activity, MindDetailActivity.class);
        		intent.putExtra("mindModel", adSense);
        		activity.startActivity(intent);
        	}
        }
    }

    final MyRepliesListActivityNew activity;
}
