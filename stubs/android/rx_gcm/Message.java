// Stand-in for the RxGcm library's push message (push service; the library is not served here).
// The sender id and the payload as the push service delivered them; a notification's title and text
// travel in the payload under the keys "title" and "body".
package rx_gcm;

import android.app.Application;
import android.os.Bundle;

public class Message {

    private final String from;
    private final Bundle payload;
    private final Application application;

    public Message(String from, Bundle payload, Application application) {
        this.from = from;
        this.payload = payload;
        this.application = application;
    }

    public String getFrom() {
        return from;
    }

    public Bundle getPayload() {
        return payload;
    }

    public Application getApplication() {
        return application;
    }
}
