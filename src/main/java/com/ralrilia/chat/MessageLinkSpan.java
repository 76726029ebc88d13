/*
 * Link span that turns a name in a comment line into a profile link, using the anchor's href text
 * as its link type. MessageListAdapter swaps each URLSpan for one of these and tags the TextView
 * with the comment's Commodity, which onClick reads back.
 */
package com.ralrilia.chat;

import android.content.Intent;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.cx.ralrilia.model.Commodity;

final class MessageLinkSpan extends ClickableSpan
{
	private String linkType;
	final MindDetailActivity activity;

	MessageLinkSpan(MindDetailActivity act, String type)
	{
		super();
		activity = act;
		linkType = type;
	}

	@Override
	public final void onClick(View view)
	{
		Commodity entry = (Commodity)view.getTag();
		if (entry != null)
		{
			// Comments whose name is "楼主" open nothing.
			if (!entry.getName().equals("楼主"))
			{
				activity.lastPraiseState = entry.getAddress();
				// With "noToUser" the profile id comes from getAddress. With "haveToUser" it comes
				// from getExpressNo, and nothing opens when getInvoice is "楼主"; any other link
				// type only updates lastPraiseState.
				if (linkType.trim().equals("noToUser"))
				{
					activity.isReplyToComment = false;
					String targetUserId = entry.getAddress();
					Intent iten = new Intent(activity, OtherFileActivity.class);
					iten.putExtra("targetUserId", targetUserId);
					activity.startActivity(iten);
				}
				else if (linkType.trim().equals("haveToUser"))
				{
					activity.isReplyToComment = false;
					String targetUserId = entry.getExpressNo();
					if (!"楼主".equals(entry.getInvoice()))
					{
						Intent iten = new Intent(activity, OtherFileActivity.class);
						iten.putExtra("targetUserId", targetUserId);
						activity.startActivity(iten);
					}
				}
			}
		}
	}

	@Override
	public final void updateDrawState(TextPaint textPaint)
	{
		super.updateDrawState(textPaint);
		// -16777216 is 0xFF000000, opaque black, for "msgcontent" and "reply"; other types use the
		// nickname colour, and no link is underlined.
		if ("msgcontent".equals(linkType.trim()))
			textPaint.setColor(-16777216);
		else if ("reply".equals(linkType.trim()))
			textPaint.setColor(-16777216);
		else
			textPaint.setColor(activity.getResources().getColor(R.color.comment_nick_name_color));
		textPaint.setUnderlineText(false);
	}
}
