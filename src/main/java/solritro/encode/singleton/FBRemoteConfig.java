package solritro.encode.singleton;

import a5.k_2;

import android.content.Context;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import solritro.encode.tetnguyendan.R;

/**
 * Lazily created singleton. getFBRemoteConfig returns null until init has run.
 */
public class FBRemoteConfig {
    private static FBRemoteConfig ourInstance;
    private FirebaseRemoteConfig firebaseRemoteConfig;
    /**
     * 3600 seconds, which is one hour. It is passed into the settings object built in init.
     */
    private long CONFIG_EXPIRE_SECOND = 3600;
    private k_2 firebaseRemoteConfigSettings;

    public static FBRemoteConfig getInstance() {
        if (ourInstance == null) {
            ourInstance = new FBRemoteConfig();
        }
        return ourInstance;
    }

    public void init(Context context) {

        firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();

        firebaseRemoteConfigSettings = new k_2.b_2()
                .d(CONFIG_EXPIRE_SECOND)
                .c();
        firebaseRemoteConfig.t(firebaseRemoteConfigSettings);
        firebaseRemoteConfig.u(R.xml.remote_config_defaults);
        firebaseRemoteConfig.i()
                .c(task -> {
                    // The follow-up call runs only when this check on the task result passes.
                    if (task.m()) {
                        firebaseRemoteConfig.g();
                    }
                });
    }

    public FirebaseRemoteConfig getFBRemoteConfig(){
        return firebaseRemoteConfig;
    }
}
