package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One background thread for slow work (loading icons, reading package details), run in order. */
public class BackgroundTasks {
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
}
