/*
 * Holds the views of one feedback-history row while ComplaintAdapter fills it; a new holder is
 * made per row and is not stored on the view.
 */
package com.ralrilia.chat;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ComplaintViewHolder {
  ImageView avatar;
  TextView nameText;
  TextView ownNameText;
  LinearLayout footerLayout;
  TextView timeText;
  TextView contentText;
  TextView replyTimeText;
  TextView textContent;
  LinearLayout imageContainer;
  LinearLayout recordContainer;
  TextView recordDurationText;
}
