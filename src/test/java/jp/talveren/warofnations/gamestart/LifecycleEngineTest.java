package jp.talveren.warofnations.gamestart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import unnamed.PendingCompletion;

/**
 * The start-up engine as MapViewActivity's configureAppStart sets it up: an action runs once every
 * event it waits for was raised by some component, once per prepared start, and lifecycle calls
 * reach the components in the order they were added.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LifecycleEngineTest {

    /** Raises the events the test names, as the start-up components do. */
    static class Source extends LifecycleComponent {
        void raise(String event) {
            notifyListener(event);
        }
    }

    /** Records its lifecycle calls and the actions it was asked to run. */
    static class Recorder extends LifecycleComponent {
        final String name;
        final List<String> log;

        Recorder(String name, List<String> log) {
            this.name = name;
            this.log = log;
        }

        @Override
        public void onCreate() {
            log.add(name + ".create");
        }

        @Override
        public void onStart() {
            log.add(name + ".start");
        }

        @Override
        public void onCustomEvent(String action) {
            log.add(name + ":" + action);
        }
    }

    @Test
    public void actionRunsOnceAllItsEventsArrivedAndAgainOnlyAfterPrepare() throws Exception {
        List<String> log = new ArrayList<String>();
        LifecycleEngine engine = new LifecycleEngine(true);
        Source source = new Source();
        Recorder gameStarter = new Recorder("starter", log);
        engine.addComponent(source);
        engine.addDependentComponent(gameStarter,
                new PendingCompletion("GameStarterLifecylceComponent.loadGame",
                        "ServerPickerLifecycleComponent.onServerConfigured",
                        "MapViewLifecycleComponent.scenesCreated",
                        "PermissionsLifecycleComponent.handledWriteStoragePermission"),
                new PendingCompletion("GameStarterLifecylceComponent.setGameData",
                        "AuthenticateLifecycleComponent.loginSuccessful"));
        engine.prepare();

        source.raise("MapViewLifecycleComponent.scenesCreated");
        source.raise("ServerPickerLifecycleComponent.onServerConfigured");
        assertTrue(log.isEmpty());
        source.raise("PermissionsLifecycleComponent.handledWriteStoragePermission");
        assertEquals(Collections.singletonList("starter:GameStarterLifecylceComponent.loadGame"), log);

        // An event that arrives again does not run the action a second time.
        source.raise("ServerPickerLifecycleComponent.onServerConfigured");
        source.raise("AuthenticateLifecycleComponent.loginSuccessful");
        assertEquals(2, log.size());
        assertEquals("starter:GameStarterLifecylceComponent.setGameData", log.get(1));

        // A restarted start-up waits for the events anew.
        engine.prepare();
        source.raise("AuthenticateLifecycleComponent.loginSuccessful");
        assertEquals(3, log.size());
        assertEquals("starter:GameStarterLifecylceComponent.setGameData", log.get(2));
    }

    @Test
    public void componentsGetLifecycleCallsInTheOrderTheyWereAdded() {
        List<String> log = new ArrayList<String>();
        LifecycleEngine engine = new LifecycleEngine(true);
        engine.addComponent(new Recorder("picker", log));
        engine.addDependentComponent(new Recorder("permissions", log),
                new PendingCompletion("PermissionsLifecycleComponent.handledWriteStoragePermission",
                        "ServerPickerLifecycleComponent.onServerConfigured"));
        engine.addComponent(new Recorder("starter", log));
        engine.prepare();
        engine.dispatchCreate();
        engine.dispatchStart();
        assertEquals(List.of("picker.create", "permissions.create", "starter.create",
                "picker.start", "permissions.start", "starter.start"), log);
    }
}
