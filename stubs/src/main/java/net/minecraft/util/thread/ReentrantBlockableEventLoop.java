// Stand-in for Minecraft 1.20.1.
package net.minecraft.util.thread;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** One named thread that runs the tasks given to it in order; a task given on that thread runs at once. */
public abstract class ReentrantBlockableEventLoop implements Executor {
    private final ExecutorService thread;
    private volatile Thread owner;

    protected ReentrantBlockableEventLoop(String name) {
        thread = Executors.newSingleThreadExecutor(task -> {
            owner = new Thread(task, name);
            owner.setDaemon(true);
            return owner;
        });
    }

    @Override
    public void execute(Runnable task) {
        if (Thread.currentThread() == owner) {
            task.run();
        } else {
            thread.execute(() -> {
                try {
                    task.run();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            });
        }
    }
}
