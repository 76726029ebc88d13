/*
 * Parses the group-detail JSON reply into the faction detail activity. It sets the caller's role
 * and lock state, shows or hides controls by role, and fills the text fields. It then rebuilds the
 * photo list behind the grid, lays out one round avatar per member, and builds a GroupInfo from
 * the same values. All results land in activity fields that the grid adapter, the click listeners
 * and the upload callback read later. On failure, the server's ack code is shown in an error
 * dialog.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.AdminUser;
import com.cx.ralrilia.model.Catalog;
import com.cx.ralrilia.model.GroupInfo;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;
import com.cx.ralrilia.view.CircularImage;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class GroupInfoCallback extends JsonResponseHandler {
    final FactionDeatilActivity activity;

    GroupInfoCallback(FactionDeatilActivity activity) {
        this.activity = activity;
    }

    public final void onSuccess(int statusCode, JSONObject response) {
        super.onSuccess(statusCode, response);
        Log.i("getGroupInfo", response.toString());
        // A missing key or wrong type throws JSONException and skips the rest of the update.
        // Fields set before that point keep their new values, and no GroupInfo is built.
        try {
            int needVerify = response.getInt("needVerify");
            JSONObject groupJson = response.getJSONObject("groupInfo");
            this.activity.lockState = groupJson.getInt("isLocked");
            this.activity.groupRole = groupJson.getInt("groupActor");
            // Role 0 hides the privacy icon but keeps its space (INVISIBLE); every other role
            // shows it.
            if (this.activity.groupRole == 0) {
                this.activity.privacyIcon.setVisibility(4);
            } else {
                this.activity.privacyIcon.setVisibility(0);
            }
            int adminCount = groupJson.getInt("adminCount");
            groupJson.getInt("count");
            // Only role 3 gets the manage row (GONE otherwise, taking no space), and below it the
            // lock and share icons.
            if (this.activity.groupRole == 3) {
                this.activity.manageLayout.setVisibility(0);
            } else {
                this.activity.manageLayout.setVisibility(8);
            }
            if (this.activity.groupRole == 3) {
                this.activity.lockIcon.setVisibility(0);
                this.activity.shareIcon.setVisibility(0);
            } else {
                this.activity.lockIcon.setVisibility(4);
                this.activity.shareIcon.setVisibility(4);
            }
            // The join button is shown for every role: role 0 gets the join image and any other
            // role the quit image.
            if (this.activity.groupRole == 0) {
                this.activity.joinButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_jionfaction));
                this.activity.joinButton.setVisibility(0);
            } else {
                this.activity.joinButton.setImageDrawable(this.activity.getResources().getDrawable(R.drawable.btn_quitfaction));
                this.activity.joinButton.setVisibility(0);
            }
            if (this.activity.groupRole != 0) {
                this.activity.settingsButton.setVisibility(0);
            } else {
                this.activity.settingsButton.setVisibility(8);
            }
            this.activity.ownerUserId = groupJson.getString("memberCreateUserId");
            String creatorNickName = groupJson.getString("memberCreateNickName");
            String creatorHeadImg = groupJson.getString("memberCreateHeadImg");
            int groupId = groupJson.getInt("groupId");
            String groupNode = groupJson.getString("groupNode");
            this.activity.groupTitle = groupJson.getString("groupTitle");
            this.activity.memberCountText.setText(this.activity.groupTitle);
            int maxCount = groupJson.getInt("maxCount");
            long createTime = groupJson.getInt("createTime");
            int count = groupJson.getInt("count");
            String groupDes = groupJson.getString("groupDes");
            this.activity.groupHeadImg = groupJson.getString("headImg");
            String groupNotice = groupJson.getString("groupNotice");
            JSONArray membersArray = groupJson.getJSONArray("membersList");
            // The large avatar shows the creator's head image, not a member's.
            this.activity.imSession.displayImage(creatorHeadImg, this.activity.avatarImage);
            List<AdminUser> memberList = new ArrayList<AdminUser>();
            // Each member becomes an AdminUser. The avatar row below displays its orientHeadImg.
            for (int index = 0; index < membersArray.length(); index++) {
                JSONObject memberJson = (JSONObject) membersArray.get(index);
                String memberUserId = memberJson.getString("userId");
                String memberUserName = memberJson.getString("userName");
                String memberHeadImg = memberJson.getString("headImg");
                String memberOrientHeadImg = memberJson.getString("orientHeadImg");
                memberList.add(new AdminUser(memberUserId, memberUserName, memberHeadImg, memberOrientHeadImg));
            }
            JSONArray homeImgsArray = groupJson.getJSONArray("homeImgs");
            // The list is emptied in place rather than replaced, because the adapter reads this
            // same field on every call.
            if ((this.activity.photoList != null) && (!this.activity.photoList.isEmpty()))
                this.activity.photoList.clear();
            // groupDetail is created once and reused. Its items are set from photoList below, and
            // the click listener reads them.
            if (this.activity.groupDetail == null)
                this.activity.groupDetail = new Catalog();
            int imageCount = homeImgsArray.length();
            // The group owner gets an "add photo" placeholder while there is room
            if ((this.activity.groupRole == 3) && (imageCount < 8))
                this.activity.photoList.add(0, new Response());
            // For example, role 3 with 5 images gives 6 entries: the empty placeholder at index 0,
            // then images at 1 to 5. With 8 images no placeholder is added.
            for (int index = 0; index < imageCount; index++) {
                JSONObject imageJson = (JSONObject) homeImgsArray.get(index);
                int imageId = imageJson.getInt("id");
                String thumbUrl = imageJson.getString("thumbUrl");
                String imageUrl = imageJson.getString("imageUrl");
                this.activity.photoList.add(new Response(imageId, thumbUrl, imageUrl));
            }
            this.activity.groupDetail.setItems(this.activity.photoList);
            this.activity.memberAdapter.notifyDataSetChanged();
            this.activity.nameText.setText(creatorNickName);
            this.activity.levelText.setText(String.valueOf(groupId));
            // Seconds times 1000 gives milliseconds for Date, so createTime 86400 becomes
            // 86,400,000 ms. It is formatted as year-month-day in the device's default time zone.
            String createDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date(1000L * createTime));
            this.activity.createTimeText.setText(createDate);
            this.activity.descriptionText.setText(groupDes);
            this.activity.noticeText.setText(groupNotice);
            // The avatar row is cleared first so a repeated reply does not append a second set.
            this.activity.photoLayout.removeAllViews();
            if (memberList.size() > 0) {
                for (int index = 0; index < memberList.size(); index++) {
                    CircularImage memberImage = new CircularImage(this.activity);
                    memberImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    // Each avatar is a 60dp square, and every one except the last gets a 3dp right
                    // margin. So n avatars take n×60 + (n−1)×3 dp; for example, 4 avatars need
                    // 249dp.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.dpToPx(this.activity, 60.0F), AppUtils.dpToPx(this.activity, 60.0F));
                    if (index != memberList.size() - 1)
                        layoutParams.setMargins(0, 0, AppUtils.dpToPx(this.activity, 3.0F), 0);
                    memberImage.setLayoutParams(layoutParams);
                    this.activity.imSession.displayImage(memberList.get(index).getOrientHeadImg(), memberImage, this.activity.imageOptions);
                    this.activity.photoLayout.addView(memberImage);
                }
            }
            this.activity.groupInfo = new GroupInfo(groupId, this.activity.ownerUserId, creatorNickName, creatorHeadImg, groupId, groupNode, this.activity.groupTitle, maxCount, createTime, count, groupDes, this.activity.groupHeadImg, memberList, this.activity.photoList, needVerify, groupNotice);
            this.activity.groupInfo.setAdminCount(adminCount);
            return;
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
    }

    /**
     * The ack string is parsed as the integer error code for the dialog. If ack is missing, the
     * stack trace is printed and the base handler still runs.
     */
    public final void onFailure(Throwable throwable, JSONObject response) {
        try {
            String ack = response.getString("ack");
            AppUtils.showErrorDialog(activity.context, Integer.parseInt(ack));
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        super.onFailure(throwable, response);
    }
}
