package unnamed;

/** Posts work to the background thread of BackgroundTasks. */
public class BackgroundExecutor {
    public static final BackgroundExecutor pool = new BackgroundExecutor();

    public void post(Runnable task) {
        BackgroundTasks.executor.execute(task);
    }
}
