package L0;

import java.util.concurrent.Executor;

/** Stand-in for the consent holder's executor: runs the task at once, on the caller's thread. */
public class y_2 implements Executor {

    @Override
    public void execute(Runnable task) {
        task.run();
    }
}
