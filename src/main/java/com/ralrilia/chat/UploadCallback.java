/*
 * Handles the reply to one photo upload and starts the next. On success, the uploaded file is
 * added to photoList with the returned upload id and the first selected path is consumed. The grid
 * is then refreshed if no paths remain; otherwise uploadGroupImage is called again, so uploads
 * chain one reply at a time. On failure, the server's ack code is shown in an error dialog.
 */
package com.ralrilia.chat;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.model.Response;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class UploadCallback extends JsonResponseHandler {
    final FactionDeatilActivity activity;
    private final File file;

    UploadCallback(FactionDeatilActivity activity, File file) {
        this.activity = activity;
        this.file = file;
    }

    public final void onFinish() {
        super.onFinish();
    }

    public final void onSuccess(JSONObject response) {
        try {
            int uploadId = response.getInt("fileUploadId");
            if (this.file != null) {
                Response uploaded = new Response(uploadId, this.file.getAbsolutePath());
                // The entry is added before the full-grid check. For example, a placeholder plus 7
                // pictures is 8 entries; this upload makes 9, so the placeholder at index 0 is
                // dropped, leaving 8 pictures.
                activity.photoList.add(uploaded);
            }
            // Drop the "add photo" placeholder once the grid is full
            if ((activity.photoList.size() > 8)
                    && (((Response) activity.photoList.get(0)).getMessage() == null)
                    && (((Response) activity.photoList.get(0))
                    .getExtra() == null))
                activity.photoList.remove(0);
            // A JSONException skips this step and the next upload, which ends the chain.
            if (activity.selectedPaths != null && !activity.selectedPaths.isEmpty())
                activity.selectedPaths.remove(0);
            // A null selectedPaths also leads to uploadGroupImage.
            if (activity.selectedPaths != null && activity.selectedPaths.isEmpty()) {
                activity.memberAdapter.notifyDataSetChanged();
            } else {
                activity.uploadGroupImage();
            }
        } catch (JSONException exception) {
            exception.printStackTrace();
        }
        super.onSuccess(response);
    }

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
