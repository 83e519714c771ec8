/*
 * Receives push messages through Firebase Cloud Messaging and passes each to the base handler,
 * with no handling of its own.
 */
package com.galletia.Age_Calc;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

    }
}
