/*
 * Turns incoming push messages into system notifications, and marks the push service as beta in
 * non-production environments. registerPushFilter adds a listener that forwards each raw message
 * to PushHelper and parses it as JSON. It then builds a view intent to the message's url tagged
 * with its id, sets up a notification channel on Android O and later, and posts the notification.
 * Every message is accepted, even one that fails to parse, because errors are logged and the
 * filter still returns true.
 */
package com.rentenia.android.sellermp.init;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.dianping.base.push.pushservice.PushHelper;
import com.dianping.base.push.pushservice.util.ROMUtils;
import com.rentenia.android.logger.KLLogger;
import com.rentenia.android.sellermp.AppTaskUtils;
import com.rentenia.android.sellermp.R;
import com.rentenia.android.sellermp.env.EnvTypeStore;
import com.rentenia.android.sellermp.utils.NonNullStrings;
import com.meituan.android.talmetia.TalmeTiaProxy;
import com.meituan.android.singleton.AppContextHolder;
import com.talmetia.android.wrapper.push.PushFilter;
import com.talmetia.android.wrapper.push.PushManager;

import org.json.JSONException;
import org.json.JSONObject;

public class PushNotifications {
  /**
   * Shown when the message's title is missing or empty.
   */
  private static final String DEFAULT_TITLE = "示例商家";

  public static void registerPushFilter() {
    PushManager.getInstance().addListener(new PushFilter() {
      @Override
      public boolean accept(final String message) {
        final Context context = AppContextHolder.getContext();
        // The message is forwarded before parsing, so PushHelper sees every message, even
        // malformed ones.
        PushHelper.onMessageReceived(context, message);
        try {
          KLLogger.getInstance().debug("pushMessage " + NonNullStrings.nullToEmpty(message));

          JSONObject json = new JSONObject(message);
          String title = json.optString("title");
          String content = json.optString("content");
          String url = json.optString("url");
          String pushMsgId = json.optString("pushmsgid");
          // Messages with the same pushmsgid hash to the same id, so a repeat replaces the earlier
          // notification. Messages without an id all share id 0 and likewise replace one another.
          int notifyId = TextUtils.isEmpty(pushMsgId) ? 0 : pushMsgId.hashCode();

          Uri uri = Uri.parse(url).buildUpon()
              .appendQueryParameter("msgId", pushMsgId)
              .build();

          final Intent intent = new Intent();
          intent.setPackage(context.getPackageName());
          intent.setAction(Intent.ACTION_VIEW);
          intent.setData(uri);
          intent.putExtra("pushMsgId", pushMsgId);
          intent.putExtra("message", message);
          intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP
              | Intent.FLAG_ACTIVITY_SINGLE_TOP);

          // Request code 0 is used with FLAG_UPDATE_CURRENT. An intent that matches an existing
          // pending intent (same action, data and package) updates that one's extras instead of
          // creating a new one.
          final PendingIntent pintent = PendingIntent.getActivity(context, 0, intent,
              PendingIntent.FLAG_UPDATE_CURRENT);

          // If this lookup fails, nm stays null, and the channel creation and notify call below
          // are skipped.
          NotificationManager nm = null;
          try {
            nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
          } catch (Exception e) {
            KLLogger.getInstance().error(e, "push get NotificationManager");
          }

          String channelId = context.getPackageName();
          // On O and later, importance starts at IMPORTANCE_DEFAULT. Below O it stays 0 and is
          // never read, because the channel is only built on O.
          int importance = 0;
          String category = null;
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            importance = NotificationManager.IMPORTANCE_DEFAULT;
          }
          // A missing "channelInfo" makes getJSONObject throw; the catch logs it and keeps the
          // defaults (category stays null), so the notification is still posted.
          try {
            if (ROMUtils.isChannelInfoSupported()) {
              JSONObject channelInfo = json.getJSONObject("channelInfo");
              importance = channelInfo.optInt("importance", NotificationManager.IMPORTANCE_DEFAULT);
              category = channelInfo.optString("category", null);
            }
          } catch (JSONException e) {
            KLLogger.getInstance()
                .error(e, "收到push，处理JSON出错,exception {0}",
                    NonNullStrings.nullToEmpty(e.toString()));
          }
          if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = context.getString(R.string.app_name);

            // The channel id is the package name, so all pushes share this one channel.
            NotificationChannel channel =
                new NotificationChannel(channelId, name, importance);

            if (null != nm) {
              nm.createNotificationChannel(channel);
            }
          }
          final NotificationCompat.Builder builder =
              new NotificationCompat.Builder(context, channelId);

          builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
          // Category is set under the same check that allowed it to be read from channelInfo.
          if (ROMUtils.isChannelInfoSupported()) {
            builder.setCategory(category);
          }
          Notification notification =
              builder.setSmallIcon(R.mipmap.ic_push_notification_logo)
                  .setLargeIcon(BitmapFactory.decodeResource(context.getResources(),
                      R.mipmap.ic_launcher))
                  .setContentTitle(TextUtils.isEmpty(title) ? DEFAULT_TITLE : title)
                  .setContentText(content)
                  .setContentIntent(pintent)
                  .setAutoCancel(true)
                  .build();
          if (null != nm) {
            nm.notify(notifyId, notification);
          }
        } catch (Exception e) {
          KLLogger.getInstance()
              .error(e, "收到push，发送通知出错,message {0}",
                  NonNullStrings.nullToEmpty(message));
        }
        return true;
      }
    });
  }

  /**
   * Push is marked beta only when beta is available and the cached environment is non-production;
   * if either check fails, the push store is left untouched.
   */
  public static void setBetaIfNeeded() {
    if (!AppTaskUtils.isBetaAvailable()) {
      return;
    }
    if (!EnvTypeStore.getInstance().isCachedEnvNonProd()) {
      return;
    }
    TalmeTiaProxy.INSTANCE.getService("push").put("isBeta", true);
  }

}
