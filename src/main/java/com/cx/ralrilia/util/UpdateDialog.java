/*
 * Handles two jobs. An instance method shows an update prompt whose positive button starts the
 * update service with the download url. Static helpers create, read and write whole text files.
 * writeFile goes through ensureFile, so missing folders are made before writing. readFile returns
 * null instead of throwing, and all three helpers only print I/O errors.
 */
package com.cx.ralrilia.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.cx.ralrilia.service.UpdateAppServiCe;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The new-version dialog, and the file helpers that the response cache reads and writes with.
 */
public final class UpdateDialog
{
  /**
   * Shows the change log; "update" starts UpdateAppServiCe, which downloads the APK from url.
   */
  public final Dialog show(final Activity activity, final String url, String log)
  {
    Dialog dialog = new AlertDialog.Builder(activity).setTitle("发现新版本").setMessage(log)
        .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface d, int which) {
            // The url goes into the Intent as the "appUrl" extra; clicking the button also closes
            // the dialog.
            activity.startService(new Intent(activity, UpdateAppServiCe.class).putExtra("appUrl", url));
          }
        })
        .setNegativeButton("以后再说", null).create();
    dialog.show();
    return dialog;
  }

  /**
   * The file at path, created with its folders if it is not there yet.
   */
  public static File ensureFile(String path)
  {
    File file = new File(path);
    try {
      // A bare file name has no parent, so mkdirs is skipped for it.
      if (file.getParentFile() != null)
        file.getParentFile().mkdirs();
      // Leaves an existing file untouched. On failure the exception is printed and the File is
      // still returned, so the caller sees the error only when it opens the file.
      file.createNewFile();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return file;
  }

  /**
   * The whole file as text, or null when it cannot be read.
   */
  public static String readFile(String path, String charset)
  {
    try {
      InputStream in = new FileInputStream(path);
      try {
        // The buffer is sized to the file's length at this moment; bytes appended later are not
        // read.
        byte[] data = new byte[(int)new File(path).length()];
        int n = 0;
        // read may return fewer bytes than asked, so this loops until the buffer is full or the
        // stream ends early. Only the n bytes read are decoded.
        while (n < data.length) {
          int r = in.read(data, n, data.length - n);
          if (r < 0)
            break;
          n += r;
        }
        return new String(data, 0, n, charset);
      } finally {
        in.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
      // A missing file and an unknown charset name both end here, since both are IOExceptions.
      return null;
    }
  }

  /**
   * Replaces the file at path with content; a null content writes nothing.
   */
  public static void writeFile(String content, String path, String charset)
  {
    if (content == null)
      return;
    try {
      // FileOutputStream truncates the file, so any old content beyond the new text does not
      // survive.
      OutputStream out = new FileOutputStream(ensureFile(path));
      try {
        out.write(content.getBytes(charset));
      } finally {
        out.close();
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
