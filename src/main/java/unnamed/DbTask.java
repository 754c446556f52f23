/*
 * execute just calls run, so subclasses put their work in run.
 */
package unnamed;

/**
 * A unit of work that TaskQueue's worker thread runs through execute().
 */
public abstract class DbTask {

  public abstract void run();

  public void execute() {
    run();
  }
}
