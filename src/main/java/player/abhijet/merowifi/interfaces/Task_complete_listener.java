/*
 * Completion callback whose single method receives a Task_complete_listener as its argument.
 */
package player.abhijet.merowifi.interfaces;

public interface Task_complete_listener {
  public void on_task_complete(Task_complete_listener listener);

}
