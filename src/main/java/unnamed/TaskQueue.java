/*
 * Runs DbTask jobs one at a time on a single background thread, which the first enqueue starts.
 * enqueue pushes a task under the stack's lock and notifies; the worker waits on that lock while
 * the stack is empty.
 */
package unnamed;

import java.util.Stack;

public class TaskQueue {

  public static final String TAG = "TaskQueue";

  public static TaskQueue instance;
  private static WorkerThread worker;
  private static boolean running;
  private static Stack<DbTask> tasks;

  private TaskQueue() {
    tasks = new Stack<>();
    worker = new WorkerThread();
    // The worker runs one step below normal thread priority.
    worker.setPriority(Thread.NORM_PRIORITY - 1);
  }

  public static TaskQueue getInstance() {
    return instance != null ? instance : (instance = new TaskQueue());
  }

  public void enqueue(DbTask task) {
    if (tasks == null) {
      return;
    }
    synchronized (tasks) {
      tasks.push(task);
      tasks.notifyAll();
      if (worker.getState() == Thread.State.NEW) {
        running = true;
        worker.start();
      }
    }
  }


  protected class WorkerThread extends Thread {
    @Override
    public void run() {
      try {
        while (running) {

          int count = tasks.size();

          if (count == 0) {
            synchronized (tasks) {
              if (tasks.isEmpty())
                tasks.wait();
            }

          } else if (count > 0) {
            DbTask task = null;

            synchronized (tasks) {
              if (!tasks.isEmpty())
                task = tasks.remove(0);
            }

            if (task != null) {
              task.execute();
            }

          }
          // An interrupt, or an InterruptedException thrown from wait, ends the loop and the
          // thread; enqueue only starts a worker that is still in the NEW state.
          if (Thread.interrupted()) {
            break;
          }

        }
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }

  }
}
