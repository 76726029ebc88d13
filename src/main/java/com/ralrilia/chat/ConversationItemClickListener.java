/*
 * Opens a detail screen for a tapped conversation item, and the session's summary code picks the
 * screen. Summaries "3" to "5" copy the session's goods fields into an Advertisement and start
 * MindDetailActivity. Summaries "0" to "2" copy them into a Commodity and start
 * TopicDetailActivity. Any other summary, including null, starts nothing.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.view.View;

import com.cx.ralrilia.model.Advertisement;
import com.cx.ralrilia.model.Commodity;
import com.cx.ralrilia.model.Session;

final class ConversationItemClickListener implements View.OnClickListener
{
	final RepliesAdapter host;
	private Session item;
	
	public ConversationItemClickListener(RepliesAdapter chatListAdapter, Session session)
	     {
		  host = chatListAdapter;
	      item = session;
		}
	
	public final void onClick(View v){
		// The fields do not map one to one. The ad id comes from the goods name, the link from the
		// session nickname, and the expire and create times from the goods timestamp and extra.
		// Each branch needs getGoods() to be non-null.
		if("3".equals(item.getSummary())||"4".equals(item.getSummary())||"5".equals(item.getSummary())){
			com.cx.ralrilia.model.Advertisement mindModel = new Advertisement();
			mindModel.setAdId(item.getGoods().getName());
			mindModel.setLinkUrl(item.getNickname());
			mindModel.setExpireTime(item.getGoods().getTimestamp());
			mindModel.setCreateTime(item.getGoods().getExtra());
			mindModel.setContent(item.getGoods().getBrand());
			mindModel.setAuthor(item.getGoods().getDescription());
	  		final Intent intent = new Intent();
            intent.setClass(host.activity, MindDetailActivity.class);
            intent.putExtra("mindModel", mindModel);
            host.activity.startActivity(intent);
		}else if("0".equals(item.getSummary())||"1".equals(item.getSummary())||"2".equals(item.getSummary())){
		  // Only six goods fields are copied, and the rest of the Commodity is not set here.
		  Commodity replyModel =new Commodity();	
		  replyModel.setName(item.getGoods().getName());
		  replyModel.setCurrency(item.getGoods().getCurrency());
		  replyModel.setCategory(item.getGoods().getCategory());
		  replyModel.setDescription(item.getGoods().getDescription());
		  replyModel.setThumbnail(item.getGoods().getThumbnail());
		  replyModel.setBrand(item.getGoods().getBrand());
		  final Intent intent = new Intent(host.activity,TopicDetailActivity.class);
          intent.putExtra("topicmodel",replyModel);
          host.activity.startActivity(intent);
		  
		}
	
	}
	
}
