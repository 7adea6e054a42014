// Stand-in for the RxGcm library's background receiver type (push service; the library is not
// served here). The app names a class implementing this in RxGcm.Notifications.onBackgroundNotification;
// the push service makes one per message that arrives while no activity of the app is started.
package rx_gcm;

import rx.Observable;

public interface GcmReceiverUIBackground {

    void onNotification(Observable<Message> oMessage);
}
