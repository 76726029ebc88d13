/*
 * Handles the result of uploading a recorded voice reply; either outcome resets the activity's
 * recordStatus to 0. On success, the local recording is renamed after the server's fileUploadId. A
 * voice message built from that id and the recorded duration is then posted through the activity's
 * postComment. On failure, a short toast shows a fixed message followed by the server's ack.
 */
package com.ralrilia.chat;

import android.util.Log;
import android.widget.Toast;

import com.cx.ralrilia.http.JsonResponseHandler;
import com.cx.ralrilia.util.AppUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

final class SoundUploadResponseHandler extends JsonResponseHandler
{

    /**
     * The int is the recording duration, passed unchanged to buildVoiceMessage on success.
     */
    SoundUploadResponseHandler(MyRepliesListActivityNew myRepliesListActivityNew, int i)
    {
        super();
        activity = myRepliesListActivityNew;
        recordDuration = i;
    }

    @Override
    public final void onFailure(Throwable throwable, JSONObject jsonobject)
    {
        super.onFailure(throwable, jsonobject);
        activity.recordStatus = 0;
        try
        {
            // Duration 0 is Toast.LENGTH_SHORT; a missing "ack" skips the toast entirely.
            Toast.makeText(activity.getApplicationContext(), (new StringBuilder("\u53D1\u9001\u5931\u8D25"))
            		.append(jsonobject.getString("ack")).toString(), 0).show();
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
    }

    @Override
    public final void onSuccess(JSONObject jsonobject)
    {
        super.onSuccess(jsonobject);
        activity.recordStatus = 0;
        try
        {
            String s = jsonobject.getString("fileUploadId");
            // The file is placed under tempAudioFile and named from the upload id; for example, id
            // 42 gives "soundMessage42.spx".
            File file = new File(activity.tempAudioFile, (new StringBuilder("soundMessage"))
            		.append(s).append(".spx").toString());
            activity.audioFile.renameTo(file);
            String audioContent = AppUtils.buildVoiceMessage(s, recordDuration);
            //发送语音回复
            activity.postComment(AppUtils.buildMixMessage(null, null, audioContent));
        }
        catch(JSONException jsonexception)
        {
            jsonexception.printStackTrace();
        }
        // The response is logged after the try block, so it is written even when "fileUploadId"
        // was missing.
        Log.i("msg", jsonobject.toString());
    }

    private final int recordDuration;
    final MyRepliesListActivityNew activity;
}
