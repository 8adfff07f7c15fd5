/*
 * Timer task that CardClickListener schedules every 10 ms; each run calls the activity's
 * postUpdate.
 */
package solbedex.zabaphotomemory;

import java.util.TimerTask;

class TickTask extends TimerTask {
  final CardClickListener listener;
  
  TickTask(CardClickListener clickListener) {
    listener = clickListener;
  }
  
  public void run() {
    listener.activity.postUpdate();
  }
  
}
