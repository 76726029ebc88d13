/*
 * Static helpers shared across the app: dialogs and toasts, storage paths and downloads, contact
 * loading, and JSON chat-message encoding and decoding. The build*Message methods produce JSON
 * strings keyed by a "type" field, which toDisplayText and parseMessage read back into a preview
 * string or a ViewHolder. Two static fields hold UI state: progressDialog is touched only by
 * showProgress and dismissProgress, while dialog is set by showLogoutDialog and then read by the
 * two View click listeners in this package. loadContacts fills a list from phone contacts and then
 * appends SIM entries, and contactsToJson serializes such a list.
 */
package com.cx.ralrilia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Vibrator;
import android.provider.ContactsContract;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cx.ralrilia.model.ViewHolder;
import com.cx.ralrilia.model.ContactInfo;
import com.ralrilia.chat.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppUtils
{
  /**
   * Shared listener that does nothing; used as a positive button listener, it leaves the click to
   * simply close the dialog.
   */
  public static DialogInterface.OnClickListener emptyClickListener = new NoOpClickListener();
  /**
   * Maps server error codes to string resource IDs; stays null until the first showErrorDialog
   * call builds it, and is not rebuilt afterwards.
   */
  static HashMap errorCodeMessages = null;
  /**
   * The single dialog tracked by showProgress and dismissProgress; null whenever none is showing
   * through them.
   */
  private static ProgressDialog progressDialog = null;

  /**
   * Column order is relied on by index in loadContacts and loadSimContacts: 0 display name, 1
   * phone number, 2 photo id, 3 contact id.
   */
  private static final String[] contactProjection = { "display_name", "data1", "photo_id", "contact_id" };

  /**
   * Makes the first paramInt characters of the text a clickable span; paramInt must not exceed the
   * text length or setSpan throws. Flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE, and the LinkMovementMethod
   * is what lets the TextView pass taps to the span.
   */
  public static void setLinkSpan(TextView paramTextView, String paramString, int paramInt, ClickableSpan paramClickableSpan) {
    SpannableString localSpannableString = new SpannableString(paramString);
    localSpannableString.setSpan(paramClickableSpan, 0, paramInt, 33);
    paramTextView.setText(localSpannableString);
    paramTextView.setMovementMethod(LinkMovementMethod.getInstance());
  }

  /**
   * The second argument is the message and the third is the title; the OK button has no listener,
   * so it only closes the dialog.
   */
  public static void showAlert(Context paramContext, String paramString1, String paramString2) {
    new AlertDialog.Builder(paramContext).setTitle(paramString2).setMessage(paramString1).setPositiveButton(R.string.str_ok, null).show();
  }

  /**
   * Only null and the zero-length string count as empty; a string of spaces does not.
   */
  public static boolean isEmpty(String paramString) {
    return (paramString == null) || (paramString.equals(""));
  }

  public static boolean isNotEmpty(String paramString) {
    return !isEmpty(paramString);
  }

  /**
   * Builds the code table lazily on the first call, then shows a dialog with the mapped message; a
   * code not in the table, such as 403, falls back to error_msg_unknow.
   */
  public static void showErrorDialog(Context paramContext, int paramInt) {
    if (errorCodeMessages == null) {
      HashMap localHashMap = new HashMap();
      localHashMap.put(Integer.valueOf(401), Integer.valueOf(R.string.error_msg_401));
      localHashMap.put(Integer.valueOf(402), Integer.valueOf(R.string.error_msg_402));
      localHashMap.put(Integer.valueOf(407), Integer.valueOf(R.string.error_msg_407));
      localHashMap.put(Integer.valueOf(408), Integer.valueOf(R.string.error_msg_408));
      localHashMap.put(Integer.valueOf(500), Integer.valueOf(R.string.error_msg_500));
      localHashMap.put(Integer.valueOf(600), Integer.valueOf(R.string.error_msg_600));
      localHashMap.put(Integer.valueOf(601), Integer.valueOf(R.string.error_msg_601));
      localHashMap.put(Integer.valueOf(602), Integer.valueOf(R.string.error_msg_602));
      localHashMap.put(Integer.valueOf(603), Integer.valueOf(R.string.error_msg_603));
      localHashMap.put(Integer.valueOf(604), Integer.valueOf(R.string.error_msg_604));
      localHashMap.put(Integer.valueOf(605), Integer.valueOf(R.string.error_msg_605));
      localHashMap.put(Integer.valueOf(606), Integer.valueOf(R.string.error_msg_606));
      localHashMap.put(Integer.valueOf(607), Integer.valueOf(R.string.error_msg_607));
      localHashMap.put(Integer.valueOf(608), Integer.valueOf(R.string.error_msg_608));
      localHashMap.put(Integer.valueOf(609), Integer.valueOf(R.string.error_msg_609));
      localHashMap.put(Integer.valueOf(610), Integer.valueOf(R.string.error_msg_610));
      localHashMap.put(Integer.valueOf(614), Integer.valueOf(R.string.error_msg_614));
      localHashMap.put(Integer.valueOf(701), Integer.valueOf(R.string.error_msg_701));
      localHashMap.put(Integer.valueOf(702), Integer.valueOf(R.string.error_msg_702));
      localHashMap.put(Integer.valueOf(703), Integer.valueOf(R.string.error_msg_703));
      localHashMap.put(Integer.valueOf(704), Integer.valueOf(R.string.error_msg_704));
      localHashMap.put(Integer.valueOf(705), Integer.valueOf(R.string.error_msg_705));
      localHashMap.put(Integer.valueOf(706), Integer.valueOf(R.string.error_msg_706));
      localHashMap.put(Integer.valueOf(801), Integer.valueOf(R.string.error_msg_801));
      localHashMap.put(Integer.valueOf(802), Integer.valueOf(R.string.error_msg_802));
      localHashMap.put(Integer.valueOf(803), Integer.valueOf(R.string.error_msg_803));
      localHashMap.put(Integer.valueOf(804), Integer.valueOf(R.string.error_msg_804));
      localHashMap.put(Integer.valueOf(805), Integer.valueOf(R.string.error_msg_805));
      localHashMap.put(Integer.valueOf(806), Integer.valueOf(R.string.error_msg_806));
      localHashMap.put(Integer.valueOf(808), Integer.valueOf(R.string.error_msg_808));
      localHashMap.put(Integer.valueOf(824), Integer.valueOf(R.string.error_msg_824));
      localHashMap.put(Integer.valueOf(826), Integer.valueOf(R.string.error_msg_826));
      localHashMap.put(Integer.valueOf(827), Integer.valueOf(R.string.error_msg_827));
      localHashMap.put(Integer.valueOf(828), Integer.valueOf(R.string.error_msg_828));
      localHashMap.put(Integer.valueOf(829), Integer.valueOf(R.string.error_msg_829));
      localHashMap.put(Integer.valueOf(832), Integer.valueOf(R.string.error_msg_832));
      localHashMap.put(Integer.valueOf(833), Integer.valueOf(R.string.error_msg_833));
      localHashMap.put(Integer.valueOf(834), Integer.valueOf(R.string.error_msg_834));
      localHashMap.put(Integer.valueOf(835), Integer.valueOf(R.string.error_msg_835));
      localHashMap.put(Integer.valueOf(836), Integer.valueOf(R.string.error_msg_836));
      localHashMap.put(Integer.valueOf(837), Integer.valueOf(R.string.error_msg_837));
      localHashMap.put(Integer.valueOf(838), Integer.valueOf(R.string.error_msg_838));
      localHashMap.put(Integer.valueOf(839), Integer.valueOf(R.string.error_msg_839));
      localHashMap.put(Integer.valueOf(840), Integer.valueOf(R.string.error_msg_840));
      localHashMap.put(Integer.valueOf(841), Integer.valueOf(R.string.error_msg_841));
      localHashMap.put(Integer.valueOf(842), Integer.valueOf(R.string.error_msg_842));
      localHashMap.put(Integer.valueOf(843), Integer.valueOf(R.string.error_msg_843));
      localHashMap.put(Integer.valueOf(844), Integer.valueOf(R.string.error_msg_844));
      localHashMap.put(Integer.valueOf(845), Integer.valueOf(R.string.error_msg_845));
      localHashMap.put(Integer.valueOf(846), Integer.valueOf(R.string.error_msg_846));
      localHashMap.put(Integer.valueOf(847), Integer.valueOf(R.string.error_msg_847));
      localHashMap.put(Integer.valueOf(849), Integer.valueOf(R.string.error_msg_849));
      localHashMap.put(Integer.valueOf(850), Integer.valueOf(R.string.error_msg_850));
      localHashMap.put(Integer.valueOf(851), Integer.valueOf(R.string.error_msg_851));
      localHashMap.put(Integer.valueOf(852), Integer.valueOf(R.string.error_msg_852));
      errorCodeMessages = localHashMap;
    }

    int i = R.string.error_msg_unknow;
    if (errorCodeMessages.containsKey(Integer.valueOf(paramInt))) {
      i = ((Integer)errorCodeMessages.get(Integer.valueOf(paramInt))).intValue();
    }
    new AlertDialog.Builder(paramContext).setTitle(R.string.error_title).setMessage(i).setPositiveButton(R.string.str_ok, emptyClickListener).show();
  }

  /**
   * Focus must be taken before showSoftInput, which acts on the focused view; flag 0 requests no
   * special behavior.
   */
  public static void focusAndShowKeyboard(EditText paramEditText, Activity paramActivity) {
    paramEditText.setFocusable(true);
    paramEditText.requestFocus();
    ((InputMethodManager)paramActivity.getSystemService("input_method")).showSoftInput(paramEditText, 0);
  }

  /**
   * Returns the external storage root path, or null when the state is not mounted, so callers must
   * handle null.
   */
  public static String getSdCardPath()
  {
    boolean bool = Environment.getExternalStorageState().equals("mounted");
    String str = null;
    if (bool) {
      str = Environment.getExternalStorageDirectory().toString();
    }
    return str;
  }

  /**
   * Only one tracked dialog exists at a time: any earlier one is dismissed before the new one,
   * which has no title, is shown.
   */
  public static void showProgress(Context paramContext, String paramString) {
    if (progressDialog != null)
    {
      dismissProgress();
    }
    progressDialog = ProgressDialog.show(paramContext, null, paramString, false);
  }

  public static void dismissProgress() {
    if (progressDialog != null) {
      progressDialog.dismiss();
      progressDialog = null;
    }
  }

  /**
   * Works on a dialog the caller owns instead of the shared field: the old one is dismissed and
   * the new one is returned, so the caller must keep the returned reference to dismiss it later.
   */
  public static ProgressDialog replaceProgressDialog(ProgressDialog paramProgressDialog, Context paramContext, String paramString1, String paramString2) {
    if (paramProgressDialog != null) {
      dismissProgressDialog(paramProgressDialog);
    }
    return ProgressDialog.show(paramContext, paramString1, paramString2, false);
  }

  public static void dismissProgressDialog(ProgressDialog paramProgressDialog) {
    if (paramProgressDialog != null)
      paramProgressDialog.dismiss();
  }

  /**
   * Decodes only the bounds first to learn the image size, then decodes a downscaled copy and
   * scales and center-crops it to exactly paramInt1 by paramInt2. Both targets must be positive or
   * the divisions throw.
   */
  public static Bitmap loadThumbnail(String paramString, int paramInt1, int paramInt2)
  {
    BitmapFactory.Options localOptions = new BitmapFactory.Options();
    localOptions.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(paramString, localOptions);
    localOptions.inJustDecodeBounds = false;
    int i = localOptions.outHeight;
    int j = localOptions.outWidth;
    // Example: a 2000x1500 file with a 200x200 target gives 10 and 7, so inSampleSize becomes 7.
    int k = j / paramInt1;
    int m = i / paramInt2;
    // sample by the smaller of the two scale factors
    if (k > m)
      k = m;
    // When the image is smaller than the target in either dimension the factor is 0, so it is
    // raised to 1 to decode at full size.
    if (k <= 0)
      k = 1;
    localOptions.inSampleSize = k;
    Bitmap localBitmap = BitmapFactory.decodeFile(paramString, localOptions);
    // Option 2 lets ThumbnailUtils recycle the intermediate bitmap, so only the returned thumbnail
    // stays usable.
    return ThumbnailUtils.extractThumbnail(localBitmap, paramInt1, paramInt2, 2);
  }

  /**
   * Accepts exactly 11 characters: 13 plus any digit, 15 plus any digit other than 4, or 18 plus
   * one character of its class, followed by eight digits. The input must not be null.
   */
  public static boolean isMobileNumber(String paramString)
  {
    return Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$").matcher(paramString).matches();
  }

  /**
   * Adding 0.5 before the cast rounds to the nearest pixel for non-negative values: 10.3dp at
   * density 2.0 gives 20.6 + 0.5 = 21.1, so 21.
   */
  public static int dpToPx(Context paramContext, float paramFloat)
  {
    return (int)(0.5F + paramFloat * paramContext.getResources().getDisplayMetrics().density);
  }

  /**
   * Duration 0 is the short length, and gravity 17 centers the toast on both axes.
   */
  public static void showToast(Context paramContext, String paramString) {
    Toast localToast = Toast.makeText(paramContext, paramString, 0);
    localToast.setGravity(17, 0, 0);
    localToast.show();
  }

  /**
   * Same as showToast, but takes a string resource ID.
   */
  public static void showToastRes(Context paramContext, int paramInt) {
    Toast localToast = Toast.makeText(paramContext, paramInt, 0);
    localToast.setGravity(17, 0, 0);
    localToast.show();
  }

  /**
   * Creates the files folder under external storage only when it is mounted and otherwise does
   * nothing; the mkdirs result is not checked.
   */
  public static void ensureAppDirectory()
  {
    if ("mounted".equals(Environment.getExternalStorageState())) {
      File localFile = new File(Environment.getExternalStorageDirectory(), "flashchat" + File.separator + "files");
      if (!localFile.exists())
        localFile.mkdirs();
    }
  }

  /**
   * In the pattern the first value is a delay, then on and off times alternate: wait 400 ms,
   * vibrate 200, pause 100, vibrate 200. Repeat index -1 plays it once.
   */
  public static void vibrate2(Context paramContext) {
    Vibrator localVibrator = (Vibrator)paramContext.getApplicationContext().getSystemService("vibrator");
    long[] arrayOfLong = { 400L, 200L, 100L, 200L };
    localVibrator.vibrate(arrayOfLong, -1);
  }

  /**
   * Encodes a voice message: a null file id is stored as empty, the duration as a string, and
   * createTime in whole seconds (12345 ms gives 12). On JSONException it returns a fixed non-JSON
   * text instead of null.
   */
  public static String buildVoiceMessage(String paramString, int paramInt) {
    JSONObject localJSONObject1 = new JSONObject();
    try {
      localJSONObject1.put("type", "record");
      String str = paramString != null ? paramString : "";
      localJSONObject1.put("fileId", str);
      localJSONObject1.put("msg", "[语音]");
      localJSONObject1.put("time", paramInt + "");
      localJSONObject1.put("createTime", System.currentTimeMillis() / 1000L);
      return localJSONObject1.toString();
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      return "无法识别对象";
    }
  }

  /**
   * Same shape as buildVoiceMessage with type image; the file id, original URL and thumbnail URL
   * each become an empty string when null, under the keys parseMessage reads.
   */
  public static String buildImageMessage(String paramString1,String paramString2, String paramString3)
  {
    JSONObject localJSONObject1 = new JSONObject();
    try {
      localJSONObject1.put("type", "image");
      localJSONObject1.put("msg", "[图片]");
      String str = paramString1 != null ? paramString1 : "";
      localJSONObject1.put("fileId", str);
      paramString2 = paramString2 != null ? paramString2 : "";
      localJSONObject1.put("orientUrl", paramString2);
      paramString3 = paramString3 != null ? paramString3 : "";
      localJSONObject1.put("thumbUrl", paramString3);

      localJSONObject1.put("createTime", System.currentTimeMillis() / 1000L);
      return localJSONObject1.toString();
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      return "无法识别对象";
    }
  }

  /**
   * The list's toString, such as [x, y], is inserted unquoted, so the result is valid JSON only
   * when each element's text is itself JSON. Unlike the other builders, it adds no createTime.
   */
  public static String buildMultiImageMessage(ArrayList paramArrayList) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("type", "multImage");
      localJSONObject.put("msg", "[图片]");
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      return "无法识别对象";
    }
    // the list is spliced in as raw text before the closing brace
    String str1 = localJSONObject.toString();
    // Dropping the last character removes the closing brace, so the list can be appended as one
    // more field.
    String str2 = str1.substring(0, -1 + str1.length());
    return str2 + "," + "\"list\":" + paramArrayList + "}";
  }

  /**
   * Wraps each id in an object under atUserId; each id must be a String or the cast throws. An
   * empty list gives an empty array. Returns null on JSONException, unlike the message builders.
   */
  public static String buildAtUserListMessage(ArrayList paramArrayList) {
    JSONObject localJSONObject1 = new JSONObject();
    try {
      JSONArray localJSONArray = new JSONArray();
      Iterator localIterator = paramArrayList.iterator();
      while (localIterator.hasNext()) {
        String str = (String)localIterator.next();
        JSONObject localJSONObject2 = new JSONObject();
        localJSONObject2.put("atUserId", str);
        localJSONArray.put(localJSONObject2);
      }
      localJSONObject1.put("atUserList", localJSONArray);
      String str2 = localJSONObject1.toString();
      return str2;
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    return null;
  }

  /**
   * Collects the non-null parts in the order first, third, second, then splices them in as raw
   * text the same way buildMultiImageMessage does, so each part should already be JSON text.
   */
  public static String buildMixMessage(String paramString1, String paramString2, String paramString3)
  {
    ArrayList localArrayList = new ArrayList();
    if (paramString1 != null)
      localArrayList.add(paramString1);
    if (paramString3 != null)
      localArrayList.add(paramString3);
    if (paramString2 != null)
      localArrayList.add(paramString2);
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("type", "mix");
      localJSONObject.put("createTime", System.currentTimeMillis() / 1000L);
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
      return "无法识别对象";
    }
    String str1 = localJSONObject.toString();
    String str2 = str1.substring(0, -1 + str1.length());
    return str2 + "," + "\"list\":" + localArrayList + "}";
  }

  /**
   * Builds the text type, whose msg field toDisplayText and parseMessage read back; on
   * JSONException it returns the same fixed fallback text as the other builders.
   */
  public static String buildTextMessage(String paramString) {
    JSONObject localJSONObject = new JSONObject();
    try {
      localJSONObject.put("type", "text");
      localJSONObject.put("msg", paramString);
      localJSONObject.put("createTime", System.currentTimeMillis() / 1000L);
      return localJSONObject.toString();
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }return "无法识别对象";
  }

  /**
   * Returns the input (with &quot; unescaped) when it is not JSON. Types other than the four
   * handled, such as "mix", also return the whole JSON text.
   */
  public static String toDisplayText(String paramString)
  {
    try {
      // Unescapes &quot; before parsing, so HTML-escaped JSON still parses; any JSONException,
      // including a missing type, leaves this unescaped text as the result.
      paramString = paramString.replace("&quot;", "\"");
      JSONObject localJSONObject = new JSONObject(paramString);
      String str1 = localJSONObject.getString("type");
      if (str1.equals("text")) {
        paramString = localJSONObject.getString("msg");
      } else if (str1.equals("record")) {
        paramString = "[语音信息]";
      } else if (str1.equals("image")) {
        paramString = "[图片信息]";
      } else if (str1.equals("multImage")) {
        paramString = "[图片信息]";
      }
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }
    return paramString;
  }

  /**
   * Starts with the raw input as title and key text, so non-JSON input comes back as plain text.
   * Fields set before a JSONException stay set: a record without time keeps its record key and
   * file id but the raw title.
   */
  public static ViewHolder parseMessage(String paramString)
  {
    ViewHolder localViewHolder = new ViewHolder();
    localViewHolder.setTitle(paramString);
    localViewHolder.setKey("text");
    try {
      JSONObject localJSONObject = new JSONObject(paramString);
      String str1 = localJSONObject.getString("type");
      localViewHolder.setKey(str1);
      if (str1.equals("text")) {
        localViewHolder.setTitle(localJSONObject.getString("msg"));
        if (!localJSONObject.isNull("createTime")) {
          // createTime is read as a double, truncated to whole seconds and scaled to milliseconds;
          // formatting uses the default time zone.
          Date localDate2 = new Date(1000L * (long)localJSONObject.getDouble("createTime"));
          SimpleDateFormat localSimpleDateFormat2 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
          localViewHolder.setLabel(localSimpleDateFormat2.format(localDate2));
        }
      }
      else if (str1.equals("image")) {
        // For images, state holds the file id, subtitle the original URL and date the thumbnail
        // URL; getString throws when a key is missing, which ends parsing here.
        localViewHolder.setState(localJSONObject.getString("fileId") == null ? "" : localJSONObject.getString("fileId"));
        localViewHolder.setSubtitle(	localJSONObject.getString("orientUrl") == null?"": localJSONObject.getString("orientUrl"));
        localViewHolder.setDate(localJSONObject.getString("thumbUrl") == null ? "" : localJSONObject.getString("thumbUrl"));


        if (!localJSONObject.isNull("createTime")) {
          Date localDate1 = new Date(1000L * (long)localJSONObject.getDouble("createTime"));
          SimpleDateFormat localSimpleDateFormat1 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
          localViewHolder.setLabel(localSimpleDateFormat1.format(localDate1));
        }
        // msg replaces the raw-JSON default title only when it is present and not null.
        if (!localJSONObject.isNull("msg"))
          localViewHolder.setTitle(localJSONObject.getString("msg"));
      }
      else if (str1.equals("record")) {
        // For voice messages, state holds the file id and message holds the duration text.
        localViewHolder.setState(localJSONObject.getString("fileId"));
        localViewHolder.setMessage(localJSONObject.getString("time"));

        if (!localJSONObject.isNull("createTime")) {
          Date localDate3 = new Date(1000L * (long)localJSONObject.getDouble("createTime"));
          SimpleDateFormat localSimpleDateFormat3 = new SimpleDateFormat(
            "yyyy-MM-dd HH:mm:ss");
          localViewHolder.setLabel(localSimpleDateFormat3.format(localDate3));
        }
        if (!localJSONObject.isNull("msg"))
          localViewHolder.setTitle(localJSONObject.getString("msg"));
      }
      else if (str1.equals("multImage")) {
        // For multImage and mix, the title becomes the list's JSON text for the caller to parse.
        localViewHolder.setTitle(localJSONObject.getString("list"));
      }
      else if (str1.equals("mix")) {
        localViewHolder.setTitle(localJSONObject.getString("list"));
      }
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }return localViewHolder;
  }

  /**
   * Sends a GET and writes the body to the file only on status 200, returning true then. Any other
   * status returns false without opening the file, and an exception also yields false.
   */
  public static Boolean downloadFile(String paramString, File paramFile) {
    long l1 = 0L;
    long l2 = 0L;
    Boolean localBoolean = Boolean.valueOf(false);
    HttpGet localHttpGet = new HttpGet(paramString);
    HttpClient localHttpClient = new DefaultHttpClient();
    try {
      HttpResponse localHttpResponse = localHttpClient.execute(localHttpGet);
      if (localHttpResponse.getStatusLine().getStatusCode() == 200) {
        HttpEntity localHttpEntity = localHttpResponse.getEntity();
        InputStream localInputStream = localHttpEntity.getContent();
        FileOutputStream localFileOutputStream = new FileOutputStream(paramFile);
        // Content length is -1 when unknown, so the completeness check below can only fail when
        // the server announced a size.
        l2 = localHttpEntity.getContentLength();
        // Copies in 1 KB chunks and counts bytes; for example, 3000 received of 5000 announced
        // makes the check below return false and delete the file.
        byte[] arrayOfByte = new byte[1024];
        while (true) {
          int i = localInputStream.read(arrayOfByte);
          if (i == -1)
            break;
          localFileOutputStream.write(arrayOfByte, 0, i);
          l1 += i;
        }
        localFileOutputStream.flush();
        localFileOutputStream.close();
        localInputStream.close();
        localBoolean = Boolean.valueOf(true);
      }
    }
    catch (Exception localException) {
      localException.printStackTrace();
    }
    // fewer bytes than announced: drop the partial file
    if (l1 < l2) {
      localBoolean = Boolean.valueOf(false);
      if ((paramFile.isFile()) && (paramFile.exists()))
        paramFile.delete();
    }
    return localBoolean;
  }

  /**
   * Holds the logout dialog so this package's click listeners can dismiss it; each
   * showLogoutDialog call replaces it.
   */
  static Dialog dialog;
  /**
   * Shows the confirm dialog, which touching outside also closes; confirm calls
   * LoginActivity.startLoginActivity and then dismisses, while cancel only dismisses.
   */
  public static void showLogoutDialog(Activity paramActivity)
  {
    View localView = LayoutInflater.from(paramActivity).inflate(R.layout.layout_login_dialog, null);
    dialog = new Dialog(paramActivity, R.style.MyDialogStyle);
    dialog.setContentView(localView);
    dialog.setCanceledOnTouchOutside(true);
    dialog.show();

    Button localButton1 = (Button)localView.findViewById(R.id.tv_makesure);
    Button localButton2 = (Button)localView.findViewById(R.id.tv_cancle);
    localButton1.setOnClickListener(new LogoutClickListener(paramActivity));
    localButton2.setOnClickListener(new DismissClickListener2());
  }

  /**
   * Returns the voice cache folder under external storage when it is mounted, otherwise under the
   * system root directory; the mkdirs result is not checked, so the folder may still be missing.
   */
  public static File getSoundCacheDir() {
    File localFile;
    if (Environment.getExternalStorageState().equals("mounted")) {
      localFile = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/soundmsg");
      if ((!localFile.exists()) || (!localFile.isDirectory()))
        localFile.mkdirs();
    }
    else {
      localFile = new File(Environment.getRootDirectory(), "flashchat/Cache/soundmsg");
      if ((!localFile.exists()) || (!localFile.isDirectory()))
        localFile.mkdirs();
    }
    return localFile;
  }

  /**
   * Same as getSoundCacheDir, for the picture cache folder.
   */
  public static File getPictureCacheDir()
  {
    File localFile;
    if (Environment.getExternalStorageState().equals("mounted")) {
      localFile = new File(Environment.getExternalStorageDirectory(), "flashchat/Cache/picture");
      if ((!localFile.exists()) || (!localFile.isDirectory()))
        localFile.mkdirs();
    }
    else {
      localFile = new File(Environment.getRootDirectory(), "flashchat/Cache/picture");
      if ((!localFile.exists()) || (!localFile.isDirectory()))
        localFile.mkdirs();
    }
    return localFile;
  }

  /**
   * Upper bounds are inclusive: 100 maps to the first icon, 1000 to the second and 1001 to the
   * third; zero and negative values get the first icon.
   */
  public static int getLevelIcon(int paramInt)
  {
    if (paramInt <= 100)
      return R.drawable.dj_mn0;
    if ((paramInt > 100) && (paramInt <= 1000))
      return R.drawable.dj_mn1;
    if ((paramInt > 1000) && (paramInt <= 5000))
      return R.drawable.dj_mn2;
    if ((paramInt > 5000) && (paramInt <= 20000))
      return R.drawable.dj_mn3;
    if ((paramInt > 20000) && (paramInt <= 50000))
      return R.drawable.dj_mn4;
    if ((paramInt > 50000) && (paramInt <= 100000))
      return R.drawable.dj_mn5;
    if ((paramInt > 100000) && (paramInt <= 500000))
      return R.drawable.dj_ns;
    if ((paramInt > 500000) && (paramInt <= 1000000))
      return R.drawable.dj_nw;
    if (paramInt > 1000000)
      return R.drawable.dj_nh;
    return R.drawable.dj_mn0;
  }

  /**
   * Below 10000 it returns the plain digits, including any negative value. Larger counts are
   * divided by 10^4, 10^7 or 10^8 and shown with two decimals and a unit suffix; for example,
   * 123456 gives 12.35 with the first suffix. String.format uses the default locale, so the
   * decimal separator can vary.
   */
  public static String formatCount(int paramInt)
  {
    String str = null;
    if (paramInt < 10000) {
      str = paramInt + "";
    }
    else if ((paramInt >= 10000) && (paramInt < 10000000)) {
      double d3 = paramInt / 10000.0D;
      str = String.format("%.2f", Double.valueOf(d3)) + "万";
    }
    else if ((paramInt >= 10000000) && (paramInt < 100000000)) {
      double d2 = paramInt / 10000000.0D;
      str = String.format("%.2f", Double.valueOf(d2)) + "千万";
    }
    else if (paramInt >= 100000000) {
      double d1 = paramInt / 100000000.0D;
      str = String.format("%.2f", Double.valueOf(d1)) + "亿";
    }
    return str;
  }

  /**
   * Reads every phone-number row and keeps numbers that, after spaces are removed, are 11
   * characters starting with 1; then it appends SIM entries. Duplicates within or across sources
   * are kept.
   */
  public static List loadContacts(Context paramContext)
  {
    ArrayList localArrayList = new ArrayList();
    Cursor localCursor = paramContext.getContentResolver().query(
      ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);

    if (localCursor != null) {
      while (localCursor.moveToNext()) {
        String str1 = localCursor.getString(1);
        if (!TextUtils.isEmpty(str1)) {
          // Example: a number written as three, four and four digits separated by spaces becomes
          // 11 digits and is kept, while one with a leading + and country code is longer and
          // skipped.
          String str2 = str1.replaceAll(" ", "");
          str2 = str2.trim();
          if ((str2.length() != 11) || (!str2.substring(0, 1).equals("1")))
            continue;
          String str3 = localCursor.getString(0);
          // ContactInfo's time fields are reused here: createTime receives the photo id and
          // updateTime the contact id.
          Long localLong1 = localCursor.getLong(3);
          Long localLong2 = localCursor.getLong(2);
          ContactInfo localContactInfo = new ContactInfo();
          localContactInfo.setNickname(str3);
          localContactInfo.setName(str2);
          localContactInfo.setCreateTime(localLong2);
          localContactInfo.setUpdateTime(localLong1);
          localArrayList.add(localContactInfo);
        }
      }
      localCursor.close();
    }
    loadSimContacts(localArrayList, paramContext);
    return localArrayList;
  }

  /**
   * Queries the SIM contacts provider with the same column list and filter, setting only nickname
   * and number. Returns the same list it was given, unchanged when the query yields no cursor.
   */
  private static List loadSimContacts(List paramList, Context paramContext) {
    Cursor localCursor = paramContext.getContentResolver().query(Uri.parse("content://icc/adn"), contactProjection, null, null, null);

    if (localCursor != null) {
      while (localCursor.moveToNext()) {
        String str1 = localCursor.getString(1);
        if (!TextUtils.isEmpty(str1)) {
          String str2 = str1.replaceAll(" ", "");
          str2 = str2.trim();
          if ((str2.length() != 11) || (!str2.substring(0, 1).equals("1")))
            continue;
          String str3 = localCursor.getString(0);

          ContactInfo localContactInfo = new ContactInfo();
          localContactInfo.setNickname(str3);
          localContactInfo.setName(str2);
          paramList.add(localContactInfo);
        }
      }
      localCursor.close();
      return paramList;
    }
    return paramList;
  }

  /**
   * Serializes the number as phoneNum and the display name as phoneName; returns null on
   * JSONException.
   */
  public static String contactsToJson(List paramList)
  {
    JSONObject localJSONObject = new JSONObject();
    try {
      JSONArray localJSONArray = new JSONArray();
      Iterator localIterator = paramList.iterator();
      while (localIterator.hasNext()) {
        ContactInfo localContactInfo = (ContactInfo)localIterator.next();
        JSONObject localJSONObject2 = new JSONObject();
        localJSONObject2.put("phoneNum", localContactInfo.getName());
        localJSONObject2.put("phoneName", localContactInfo.getNickname());
        localJSONArray.put(localJSONObject2);
      }
      localJSONObject.put("phoneNumList", localJSONArray);
      String str = localJSONObject.toString();
      return str;
    }
    catch (JSONException localJSONException) {
      localJSONException.printStackTrace();
    }return null;
  }

  public static String stripAfterAt(String paramString)
  {
    if (paramString != null) {
      int i = paramString.indexOf("@");
      if (i > 0)
        paramString = paramString.substring(0, i);
    }
    return paramString;
  }

  /**
   * Returns true as soon as any network reports CONNECTED, and false when there is no manager, no
   * network info or no connected network.
   */
  public static boolean isNetworkConnected(Context paramContext)
  {
    boolean bool1 = false;
    ConnectivityManager localConnectivityManager = (ConnectivityManager)paramContext.getSystemService("connectivity");
    if (localConnectivityManager != null) {
      NetworkInfo[] arrayOfNetworkInfo = localConnectivityManager.getAllNetworkInfo();
      if (arrayOfNetworkInfo != null) {
        int i = 0;
        while (i < arrayOfNetworkInfo.length) {
          if (arrayOfNetworkInfo[i].getState() == NetworkInfo.State.CONNECTED)
            return true;
          i++;
        }
      }
    }
    return bool1;
  }

  /**
   * Leaves strings of up to 8 characters unchanged. Otherwise it tries prefixes from 8 characters
   * up and cuts at the first whose GBK encoding exceeds 8 bytes. Ten 2-byte characters reach 16
   * bytes at 8 characters, so 8 remain; ten ASCII letters pass at 8 and cut at 9 bytes, so 9
   * remain; nine ASCII letters stay whole.
   */
  public static String truncateToGbkBytes(String paramString)
  {
    if (paramString != null) {
      int i = paramString.length();
      if (i > 8)
        try {
          int j = 8;
          while (j < i) {
            String str = paramString.substring(0, j);
            int k = str.getBytes("GBK").length;
            if (k > 8) {
              paramString = paramString.substring(0, j);
              break;
            }
            j++;
          }
        }
        catch (UnsupportedEncodingException localUnsupportedEncodingException) {
          localUnsupportedEncodingException.printStackTrace();
        }
    }
    return paramString;
  }

  /**
   * Broadcasts the media-scanner intent with this file's URI so the system indexes that one file.
   */
  public static void scanMediaFile(File paramFile, Context paramContext) {
    Intent localIntent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");

    localIntent.setData(Uri.fromFile(paramFile));
    paramContext.sendBroadcast(localIntent);
  }

  /**
   * Shows the fixed no-network text through showToast, so it is short and centered.
   */
  public static void showNoNetworkToast(Context paramContext)
  {
    showToast(paramContext, "网络没连接");
  }
}
