package testutil;

import android.content.Intent;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/** The services the app asked to start, which Robolectric records instead of starting them. */
public final class StartedServices {
    private StartedServices() {
    }

    /** The next intent the app started this service with, passing over other services' intents; null if none yet. */
    public static Intent next(Class<?> service) {
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) {
                return i;
            }
        }
        return null;
    }
}
