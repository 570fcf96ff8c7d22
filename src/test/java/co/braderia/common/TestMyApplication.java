package co.braderia.common;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's side of the app's Application under Robolectric (which uses a Test-prefixed class
 * beside the manifest's Application): media can be opened as on a device, and the emulated process
 * is not ended when Robolectric calls onTerminate after each test (no device calls it).
 */
public class TestMyApplication extends MyApplication {
    @Override
    public void onCreate() {
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource dataSource) {
                return new ShadowMediaPlayer.MediaInfo();
            }
        });
        super.onCreate();
    }

    @Override
    public void onTerminate() {
    }
}
