package com.yc.pedometer.remind;

import android.service.notification.NotificationListenerService;

/**
 * The notification access the app asks for, so that phone notifications can reach the band.
 * The device tab restarts it on resume.
 */
public class StatusbarMsgNotificationListener extends NotificationListenerService {
}
