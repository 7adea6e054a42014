// Stand-in for the Dropbox chooser's bus event (the Dropbox app is another app, and the SDK is not
// served here): posted on MainBus when the chooser could not be shown, because no app on the phone
// answers DbxChooser.ACTION_CHOOSE.
package com.dropbox.chooser.android;

public class DropboxEvent {
}
