/*
 * Lazily created single holder for the FirebaseRemoteConfig instance. init must run before
 * getFBRemoteConfig, which otherwise returns null. init applies a one-hour minimum fetch interval,
 * loads in-app defaults from an XML resource, then fetches, and activates the fetched values only
 * when the fetch succeeds.
 */
package solritro.encode.singleton;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import solritro.encode.tetnguyendan.R;

public class FBRemoteConfig {
    private static FBRemoteConfig ourInstance;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * Seconds, so 3600 allows at most one fetch per hour.
     */
    private long CONFIG_EXPIRE_SECOND = 3600;
    private FirebaseRemoteConfigSettings firebaseRemoteConfigSettings;

    public static FBRemoteConfig getInstance() {
        if (ourInstance == null) {
            ourInstance = new FBRemoteConfig();
        }
        return ourInstance;
    }

    public void init(Context context) {

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        firebaseRemoteConfigSettings = new FirebaseRemoteConfigSettings.Builder()
                .setMinimumFetchIntervalInSeconds(CONFIG_EXPIRE_SECOND)
                .build();
        firebaseRemoteConfig.setConfigSettingsAsync(firebaseRemoteConfigSettings);
        firebaseRemoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
        firebaseRemoteConfig.fetch()
                .addOnCompleteListener(task -> {
                    if (task.isSuccessful()) {
                        // Fetched values reach the getters only after activate; a failed fetch
                        // leaves the defaults or earlier activated values in use.
                        firebaseRemoteConfig.activate();
                    }
                });
    }

    public FirebaseRemoteConfig getFBRemoteConfig(){
        return firebaseRemoteConfig;
    }
}
